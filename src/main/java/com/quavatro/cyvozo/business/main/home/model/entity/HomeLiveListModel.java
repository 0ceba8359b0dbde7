package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.ui.recycleview.helper.PageCard;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/** The rooms of a tag (lives) or the recent page cards (cards). */
public class HomeLiveListModel extends BaseModel {
    public ArrayList<LiveModel> lives;
    public ArrayList<PageCard> cards;
}
