package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackLiveGiftBannerShow": its fields are posted to the server. */
public class TrackLiveGiftBannerShow implements ProguardKeep {
    public String type;
}
