package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Track event "TrackGiftBoardShow": its fields are posted to the server. */
public class TrackGiftBoardShow implements ProguardKeep {
    public String board_type;
    public String location;
}
