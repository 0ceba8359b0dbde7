package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The server's answer to a login: the account's uid and session, the bound phone (empty when none),
 * the secret the client checks against the session, and what the server knows of this login.
 */
public class LoginResultModel extends BaseModel {
    public int uid;
    public String session;
    public String phone;
    public String country_code;
    public String secret;
    public boolean first_login;
    public boolean is_new_device;
    /** 1 when the server asks an account without a phone to bind one. */
    public int bind_phone;

    public boolean isOpenBindPhone() {
        return bind_phone == 1;
    }
}
