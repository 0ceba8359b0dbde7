/*
 * Gson-mapped payload that pairs a user id with a privilege model, exposed through plain getters
 * and setters.
 */
package com.quavatro.cyvozo.business.user.privilege;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

import com.google.gson.annotations.SerializedName;

public class UpdatePrivilegeInfo extends BaseModel {
    /**
     * The JSON keys are fixed here, so renaming the field leaves the wire format unchanged.
     */
    @SerializedName("privilege_info")
    private PrivilegeModel privilege_info;
    /**
     * Being a primitive int, uid reads as 0 when the key is missing from the JSON.
     */
    @SerializedName("uid")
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
