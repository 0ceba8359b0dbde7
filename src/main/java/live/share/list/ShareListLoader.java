/*
 * Loads share items from the local source and reports them to a listener on the Android main
 * thread. Each load call subscribes anew and keeps the subscription in a composite. An error, a
 * null list and an empty list all arrive as onEmpty.
 */
package live.share.list;

import com.quavatro.cyvozo.logger.IKLog;

import app.live.main.business.audio.sharelist.data.ShareItem;
import app.live.main.business.audio.sharelist.data.ShareListLocalSource;
import app.live.main.business.audio.sharelist.data.ShareListRepository;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ShareListLoader {
    public ShareListRepository source;
    public CompositeSubscription subscriptions;
    public ShareListListener listener;

    public ShareListLoader(ShareListListener listener) {
        this.listener = listener;
        // Fixed to the local repository, whereas ShareListPresenter uses the remote source.
        source = new ShareListLocalSource();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Calling load twice leaves two live subscriptions, so the listener may be called once per
     * call.
     */
    public void load() {
        Subscription sub = source.getShareItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<ShareItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and reaches the listener as onEmpty.
                        IKLog.d("onError:" + e.toString());
                        listener.onEmpty();
                    }

                    @Override
                    public void onNext(ArrayList<ShareItem> items) {
                        IKLog.d("onNext:" + items);
                        // onLoaded only ever receives a list with at least one item.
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
