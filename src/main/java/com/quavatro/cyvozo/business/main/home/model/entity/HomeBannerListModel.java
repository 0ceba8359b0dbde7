/*
 * Answer of the banner request; HomePresenter hands its banners list to the view.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class HomeBannerListModel extends BaseModel {
    public ArrayList<HomeBannerItemModel> banners;
}
