package com.quavatro.cyvozo.stats;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomFirstCreate;
import com.quavatro.cyvozo.tracker.Trackers;

/** Room events for the tracker. */
public class RoomTracker {

    /** A user's first room was created; source says where the creation started. */
    public static void trackFirstCreate(String liveId, String source) {
        TrackRoomFirstCreate bean = new TrackRoomFirstCreate();
        bean.live_id = liveId;
        bean.source = source;
        Trackers.getInstance().sendTrackData(bean);
    }
}
