package com.quavatro.cyvozo.base.ui.recycleview.helper;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.io.Serializable;

/** One card of a home list: its type, the grid spans it takes and the room it shows. */
public class PageCard implements ProguardKeep, Serializable {
    public int type;
    public int span = 1;
    public LiveModel live;
}
