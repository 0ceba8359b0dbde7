/*
 * Receives the share list result: either a non-empty list or an empty signal.
 */
package live.share.list;

import app.main.core.business.audio.share.ShareItem;

import java.util.ArrayList;

public interface ShareListCallback {
    void onLoaded(ArrayList<ShareItem> data);

    void onEmpty();
}
