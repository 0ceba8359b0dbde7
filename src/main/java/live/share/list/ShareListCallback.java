package live.share.list;

import app.live.main.business.audio.sharelist.data.ShareItem;

import java.util.ArrayList;

/**
 * Receives the outcome of ShareListPresenter.load: either a non-empty list or onEmpty.
 */
public interface ShareListCallback {
    void onLoaded(ArrayList<ShareItem> data);

    void onEmpty();
}
