package com.quavatro.cyvozo.business.superadmin.contract;

public interface SuperAdminContract {

    /** Told whether the logged-in user is a super admin. */
    interface Callback {
        void setSuperAdmin(boolean isSuperAdmin);
    }
}
