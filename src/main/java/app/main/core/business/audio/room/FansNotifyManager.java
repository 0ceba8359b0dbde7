/*
 * Caches two server counts in a singleton, the remaining notices and the fans, and answers
 * canNotifyFans from them. Both start at 0, so the answer is false until load or update stores
 * positive values.
 */
package app.main.core.business.audio.room;

import com.quavatro.cyvozo.mechanism.http.HttpSender;

import app.main.core.business.audio.share.presenter.AudioRoomSharePresenter;

/**
 * Whether the user may notify their fans: they have fans and notices left today (the server counts
 * both).
 */
public class FansNotifyManager {
    private static final FansNotifyManager INSTANCE = new FansNotifyManager();
    private int remain;
    private int fans;

    public static FansNotifyManager getInstance() {
        return INSTANCE;
    }

    public boolean canNotifyFans() {
        return remain > 0 && fans > 0;
    }

    public void load() {
        // The response's count field is stored as fans. On a failed response the old counts stay,
        // and AudioRoomSharePresenter.loadNotifyFansInfo stores the same counts through update.
        HttpSender.get(new AudioRoomSharePresenter.InfoParam("notify", ""), AudioRoomSharePresenter.NoticeModel.class)
                .subscribe(response -> {
                    if (response.success) {
                        update(response.getModel().remain, response.getModel().count);
                    }
                });
    }

    public void update(int remain, int fans) {
        this.remain = remain;
        this.fans = fans;
    }
}
