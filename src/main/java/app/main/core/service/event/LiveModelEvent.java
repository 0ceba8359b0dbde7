package app.main.core.service.event;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * A live to act on; type 1 opens it.
 */
public class LiveModelEvent {
    public final int type;
    public final LiveModel liveModel;

    public LiveModelEvent(int type, LiveModel liveModel) {
        this.type = type;
        this.liveModel = liveModel;
    }
}
