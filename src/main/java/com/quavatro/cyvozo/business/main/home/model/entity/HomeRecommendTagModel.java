package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/** A home tag: one HomeRecommendView page. */
public class HomeRecommendTagModel implements ProguardKeep, Serializable {
    public int tagid;
    public String tag_name;
}
