package app.main.core.business.audio.event;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Posted on EventBus from the share sheet for the room screen.
 */
public class FansPushEvent {
    public final LiveModel liveModel;

    public FansPushEvent(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
