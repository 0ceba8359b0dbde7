package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackLiveGiftBannerClick": its fields are posted to the server. */
public class TrackLiveGiftBannerClick implements ProguardKeep {
    public String type;
}
