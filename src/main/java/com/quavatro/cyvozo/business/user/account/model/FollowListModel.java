package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/** A page of a user list (fans or follows). */
public class FollowListModel extends BaseModel {
    public ArrayList<UserModel> users;
}
