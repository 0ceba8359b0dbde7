package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The server's answer to a login: the account's uid and session, and whether it is new.
 */
public class LoginResultModel extends BaseModel {
    public int uid;
    public String session;
    public boolean first_login;
    public UserModel user;
    public String phone;
    public String country_code;
    public String secret;
    public boolean is_new_device;
    public int open_bind_phone;

    public boolean isOpenBindPhone() {
        return open_bind_phone == 1;
    }
}
