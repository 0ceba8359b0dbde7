package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackTemplateTypeClick": its fields are posted to the server. */
public class TrackTemplateTypeClick implements ProguardKeep {
    public String live_id;
    public int show_id;
}
