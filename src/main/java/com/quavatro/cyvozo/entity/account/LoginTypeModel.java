package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * How the user logged in: "login_type_wx", "login_type_qq", ...
 */
public class LoginTypeModel implements ProguardKeep {
    public String type;

    public LoginTypeModel(String type) {
        this.type = type;
    }
}
