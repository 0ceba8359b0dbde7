package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackShareAction": its fields are posted to the server. */
public class TrackShareAction implements ProguardKeep {
    public String type;
    public String stage;
    public String obj_id;
    public String obj_uid;
    public String role;
    public String platform;
    public String method;
    public String timestamp;
    public String enter;
    public String live_type;
}
