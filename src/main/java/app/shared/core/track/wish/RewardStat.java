/*
 * Sends one TrackWishReward record per reward-dialog action through the shared tracker. The show
 * and copy actions carry page 0, and the save action passes the caller's page through unchanged.
 */
package app.shared.core.track.wish;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishReward;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracks the wish reward dialog: shown, photo saved (page from 1), text copied.
 */
public class RewardStat {
    public static void onDialogShow() {
        send("show", 0);
    }

    public static void onSaveClick(int page) {
        send("save", page);
    }

    public static void copyClick() {
        send("copy", 0);
    }

    private static void send(String action, int page) {
        TrackWishReward track = new TrackWishReward();
        track.action = action;
        // page stays 0 for show and copy; only onSaveClick supplies a real value.
        track.page = page;
        Trackers.getInstance().sendTrackData(track);
    }
}
