package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackNotifyFansClick": its fields are posted to the server. */
public class TrackNotifyFansClick implements ProguardKeep {
}
