package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackWishReward": its fields are posted to the server. */
public class TrackWishReward implements ProguardKeep {
    public String action;
    public int page;
}
