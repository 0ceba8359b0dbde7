package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackLiveClick": its fields are posted to the server. */
public class TrackLiveClick implements ProguardKeep {
    public String live_id;
    public String live_uid;
    public String from;
    public String live_type;
    public String action;
    public String show_id;
}
