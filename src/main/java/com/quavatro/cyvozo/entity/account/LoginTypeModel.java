package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * How the user logged in: "login_type_qq", "login_type_wx" or "login_type_fast_phone".
 */
public class LoginTypeModel extends BaseModel {
    public String type;

    public LoginTypeModel(String type) {
        this.type = type;
    }
}
