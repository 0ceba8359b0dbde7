package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackLoginClose": its fields are posted to the server. */
public class TrackLoginClose implements ProguardKeep {
}
