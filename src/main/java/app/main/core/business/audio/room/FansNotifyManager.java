package app.main.core.business.audio.room;

import com.quavatro.cyvozo.mechanism.http.HttpSender;

import app.main.core.business.audio.share.presenter.AudioRoomSharePresenter;

/**
 * Whether the user may still notify their fans today (the server counts the notices left).
 */
public class FansNotifyManager {
    private static final FansNotifyManager INSTANCE = new FansNotifyManager();
    private int remain;

    public static FansNotifyManager getInstance() {
        return INSTANCE;
    }

    public boolean canNotifyFans() {
        return remain > 0;
    }

    public void load() {
        HttpSender.get(new AudioRoomSharePresenter.InfoParam("notify", ""), AudioRoomSharePresenter.NoticeModel.class)
                .subscribe(response -> {
                    if (response.success) {
                        update(response.getModel().remain);
                    }
                });
    }

    public void update(int remain) {
        this.remain = remain;
    }
}
