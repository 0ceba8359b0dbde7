package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackLiveFansPushClick": its fields are posted to the server. */
public class TrackLiveFansPushClick implements ProguardKeep {
    public String live_id;
}
