package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackShareClick": its fields are posted to the server. */
public class TrackShareClick implements ProguardKeep {
    public String obj_id;
    public String enter;
}
