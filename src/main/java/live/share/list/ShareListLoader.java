package live.share.list;

import com.quavatro.cyvozo.logger.IKLog;

import app.live.main.business.audio.sharelist.data.ShareItem;
import app.live.main.business.audio.sharelist.data.ShareListLocalSource;
import app.live.main.business.audio.sharelist.data.ShareListRepository;

import java.util.ArrayList;

import p.k_2;
import p.l_2;

/**
 * Same flow as ShareListPresenter, but reads ShareListLocalSource and logs at debug level.
 */
public class ShareListLoader {
    public ShareListRepository source;
    public p.v.b subscriptions;
    public ShareListListener listener;

    public ShareListLoader(ShareListListener l) {
        listener = l;
        source = new ShareListLocalSource();
        subscriptions = new p.v.b();
    }

    public void load() {
        l_2 sub = source.getShareItems()
                .H(p.m.b.a.c())
                .Y(new k_2<ArrayList<ShareItem>>() {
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
                        // Logs the whole list, which may still be null at this point.
                        IKLog.d("onNext:" + items);
                        // Null or empty goes to onEmpty, so onLoaded only ever sees a non-empty
                        // list.
                        if (items != null && !items.isEmpty()) {
                            listener.onLoaded(items);
                        } else {
                            listener.onEmpty();
                        }
                    }
                });
        subscriptions.a(sub);
    }
}
