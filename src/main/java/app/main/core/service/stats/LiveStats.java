/*
 * Builds one TrackLiveClick from the arguments and sends it through Trackers.
 */
package app.main.core.service.stats;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveClick;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracks taps on a live in a list.
 */
public class LiveStats {
    public static void trackLive(String liveId, int creatorId, String from, String liveType, String action, String showId) {
        TrackLiveClick click = new TrackLiveClick();
        click.live_id = liveId;
        // The creator id is sent as text, so 1024 becomes "1024".
        click.live_uid = String.valueOf(creatorId);
        click.from = from;
        click.live_type = liveType;
        click.action = action;
        click.show_id = showId;
        Trackers.getInstance().sendTrackData(click);
    }
}
