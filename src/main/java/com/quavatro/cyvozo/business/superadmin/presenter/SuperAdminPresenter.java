/*
 * Sends one super-admin query per checkSuperAdmin call and passes the answer's flag to the view
 * attached through attachView.
 */
package com.quavatro.cyvozo.business.superadmin.presenter;

import com.quavatro.cyvozo.business.superadmin.contract.SuperAdminContract;
import com.quavatro.cyvozo.business.superadmin.model.SuperAdminModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import lib.main.core.network.url.UrlRoute;

/** Asks the server whether the logged-in user is a super admin and tells the attached view. */
public class SuperAdminPresenter {

    private SuperAdminContract.Callback view;

    @UrlRoute.Path(urlKey = "App/api/user/super_admin", builder = InkeDefaultURLBuilder.class)
    static class SuperAdminParam extends ParamEntity {
    }

    /**
     * attachView can be called before or after checkSuperAdmin, because the view is read only when
     * the answer arrives.
     */
    public void attachView(SuperAdminContract.Callback view) {
        this.view = view;
    }

    public void checkSuperAdmin() {
        HttpSender.get(new SuperAdminParam(), SuperAdminModel.class).subscribe(rsp -> {
            // Without an attached view, or on a failed or empty answer, nothing happens; this code
            // does not store the flag in SuperAdminModel's static field.
            if (rsp.success && rsp.getData() != null && view != null) {
                view.setSuperAdmin(rsp.getData().is_super_admin);
            }
        });
    }
}
