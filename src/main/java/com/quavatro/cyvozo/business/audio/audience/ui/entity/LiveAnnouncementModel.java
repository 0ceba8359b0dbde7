/*
 * A plain data holder on BaseModel whose public fields are read and written directly.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * A room's title, announcement and background.
 */
public class LiveAnnouncementModel extends BaseModel {
    public String title;
    public String announcement;
    public RoomBgInfo bg;
}
