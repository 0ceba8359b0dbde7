package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackRoomFirstCreate": its fields are posted to the server. */
public class TrackRoomFirstCreate implements ProguardKeep {
    public String live_id;
    public String source;
}
