package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/** The server's answer to a user info request. */
public class UserResultModel extends BaseModel {
    public UserModel user;
}
