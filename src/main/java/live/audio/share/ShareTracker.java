/*
 * Builds and sends share tracking events: a click, a share action and a share result. Action
 * events write the current time into the shared lastTimestamp, and result events reuse that value.
 * A result is therefore tied to the most recent action only if an action was tracked before it.
 */
package live.audio.share;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareResult;
import com.quavatro.cyvozo.tracker.Trackers;

import com.quavatro.cyvozo.mechanism.user.UserManager;

public class ShareTracker {
    /**
     * Written by trackShareAction and trackShare and read by trackShareResult. It is null until
     * one of the writers runs, and being static it is shared across all rooms and platforms.
     */
    public static String lastTimestamp;

    public static void trackShareClick(String sectionId, String enter) {
        TrackShareClick click = new TrackShareClick();
        click.obj_id = sectionId;
        click.enter = enter;
        Trackers.getInstance().sendTrackData(click);
    }

    /**
     * A creator of mLive matching the logged-in uid takes priority over the admin flag; a null
     * live or creator falls through to the admin check.
     */
    public static String getShareRole(LiveModel mLive, boolean admin) {
        String role;
        if (mLive != null && mLive.creator != null && mLive.creator.id == UserManager.getInstance().getUid()) {
            role = "liver";
        } else if (admin) {
            role = "manager";
        } else {
            role = "user";
        }
        return role;
    }

    public static void trackShareAction(String type, String stage, String sectionId, String uid, String role, String platform, String method) {
        TrackShareAction action = new TrackShareAction();
        action.type = type;
        action.stage = stage;
        action.obj_id = sectionId;
        action.obj_uid = uid;
        action.role = role;
        action.platform = platform;
        action.method = method;
        // Also updates lastTimestamp, so the next trackShareResult carries this same time.
        action.timestamp = lastTimestamp = String.valueOf(System.currentTimeMillis());

        Trackers.getInstance().sendTrackData(action);
    }

    /**
     * A share started from the room sheet: where it was opened (enter), the room, its creator and
     * kind, the platform and the method.
     */
    public static void trackShare(String type, String enter, String sectionId, String uid, String liveType, String platform, String method) {
        TrackShareAction action = new TrackShareAction();
        action.type = type;
        action.enter = enter;
        action.obj_id = sectionId;
        action.obj_uid = uid;
        action.live_type = liveType;
        action.platform = platform;
        action.method = method;
        // Overwrites lastTimestamp in the same way as trackShareAction.
        action.timestamp = lastTimestamp = String.valueOf(System.currentTimeMillis());
        Trackers.getInstance().sendTrackData(action);
    }

    /**
     * The room's kind for tracking: "mlive" for multi-live rooms, "mradio" for "audiopal" rooms,
     * else its live type; an unknown live falls back to the source.
     */
    public static String getLiveType(LiveModel mLive, String source) {
        // A null live returns the caller's source unchanged; for example, getLiveType(null,
        // "feed") gives "feed".
        if (mLive == null) {
            return source;
        }
        if (mLive.isMultiLive()) {
            return "mlive";
        }
        return "audiopal".equals(mLive.sub_live_type) ? "mradio" : mLive.live_type;
    }

    public static void trackShareResult(String status, String error, String sectionId, String uid, String platform) {
        TrackShareResult result = new TrackShareResult();
        result.status = status;
        result.errmsg = error;
        result.obj_id = sectionId;
        result.obj_uid = uid;
        result.platform = platform;
        // This is not the current time: it is the timestamp of the last tracked action, or null if
        // there was none.
        result.timestamp = lastTimestamp;
        Trackers.getInstance().sendTrackData(result);
    }
}
