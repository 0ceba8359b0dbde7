package com.quavatro.cyvozo.business.superadmin.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/** The server's answer, and the app-wide flag whether the logged-in user is a super admin. */
public class SuperAdminModel extends BaseModel {

    private static boolean superAdmin;

    public boolean is_super_admin;

    public static void setSuperAdmin(boolean isSuperAdmin) {
        superAdmin = isSuperAdmin;
    }

    public static boolean isSuperAdmin() {
        return superAdmin;
    }
}
