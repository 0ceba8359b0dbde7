/*
 * Listener for a loaded share list, or for notice that nothing came.
 */
package live.share.list;

import app.main.core.business.audio.share.ShareItem;

import java.util.ArrayList;

public interface ShareListListener {
    void onLoaded(ArrayList<ShareItem> data);

    void onEmpty();
}
