/*
 * Callbacks for invite results and for taps on a live item, together with the entity it came from.
 */
package app.main.core.room;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The view of RoomActionPresenter.
 */
public interface RoomActionView {
    void onInviteResult(boolean success, String message);

    void onInviteResultCallback(boolean success, String message);

    void onLiveItemClick(LiveModel liveModel, FromEntity fromEntity);
}
