package com.quavatro.cyvozo.business.user.privilege;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

import f.f.b.t.c_2;

/**
 * Pairs a uid with its PrivilegeModel; setters check nothing, so an unset model stays null and uid
 * stays 0.
 */
public class UpdatePrivilegeInfo extends BaseModel {
    @c_2("privilege_info")
    private PrivilegeModel privilege_info;
    @c_2("uid")
    private int uid;

    public PrivilegeModel getPrivilege_info() {
        return this.privilege_info;
    }

    public int getUid() {
        return this.uid;
    }

    public void setPrivilege_info(PrivilegeModel privilege_info) {
        this.privilege_info = privilege_info;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
