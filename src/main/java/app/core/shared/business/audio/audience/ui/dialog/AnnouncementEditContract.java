package app.core.shared.business.audio.audience.ui.dialog;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The room announcement editor as the room uses it.
 */
public interface AnnouncementEditContract {
    void show();

    void hide();

    void setCallBack(AnnouncementEditCallBack callBack);

    void setLiveModel(LiveModel liveModel);
}
