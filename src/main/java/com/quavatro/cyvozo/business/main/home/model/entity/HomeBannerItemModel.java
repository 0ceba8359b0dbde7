package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/** One banner: its image and the link a tap opens. */
public class HomeBannerItemModel implements ProguardKeep, Serializable {
    public int id;
    public String title;
    public String image;
    public String link;
}
