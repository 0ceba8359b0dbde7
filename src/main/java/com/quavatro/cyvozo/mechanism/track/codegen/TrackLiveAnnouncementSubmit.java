package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackLiveAnnouncementSubmit": its fields are posted to the server. */
public class TrackLiveAnnouncementSubmit implements ProguardKeep {
    public String live_type;
}
