package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackShareResult": its fields are posted to the server. */
public class TrackShareResult implements ProguardKeep {
    public String status;
    public String errmsg;
    public String obj_id;
    public String obj_uid;
    public String platform;
    public String timestamp;
}
