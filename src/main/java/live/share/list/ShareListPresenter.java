/*
 * Fetches share items from the remote source and forwards them to a ShareListCallback on the
 * Android main thread. Errors and null or empty lists become onEmpty. release unsubscribes every
 * load started so far.
 */
package live.share.list;

import com.quavatro.cyvozo.logger.IKLog;

import app.live.main.business.audio.sharelist.data.ShareItem;
import app.live.main.business.audio.sharelist.data.ShareListRemoteSource;
import app.live.main.business.audio.sharelist.data.ShareListSource;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ShareListPresenter {
    public ShareListSource source;
    public CompositeSubscription subscriptions;
    public ShareListCallback listener;

    public ShareListPresenter(ShareListCallback listener) {
        this.listener = listener;
        source = new ShareListRemoteSource();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Unsubscribing stops pending loads from reaching the callback once its owner goes away; the
     * null check guards against a cleared field.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    public void load() {
        Subscription sub = source.getShareItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<ShareItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and reach the listener as onEmpty.
                        IKLog.e("onError:" + e.toString());
                        listener.onEmpty();
                    }

                    @Override
                    public void onNext(ArrayList<ShareItem> items) {
                        // The callback gets onLoaded only for a list with at least one item.
                        if (items != null && !items.isEmpty()) {
                            listener.onLoaded(items);
                        } else {
                            listener.onEmpty();
                        }
                    }
                });
        subscriptions.add(sub);
    }
}
