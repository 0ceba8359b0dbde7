/*
 * Keeps one app-wide list of the current room's admins, filled by load and read by isAdmin. load
 * asks the server for a live's admins. Only a successful answer that carries a list replaces the
 * whole list; otherwise the previous admins stay. The callback runs for every answer delivered,
 * successful or not, so callers can refresh from whatever the list now holds.
 */
package com.quavatro.cyvozo.business.room.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;
import java.util.List;

import lib.main.core.network.url.UrlRoute;

/**
 * The admins of the current room, as the server lists them.
 */
public class AdminManagerImpl {
    private static final AdminManagerImpl INSTANCE = new AdminManagerImpl();

    public final List<UserModel> admins = new ArrayList<>();

    public static AdminManagerImpl getInstance() {
        return INSTANCE;
    }

    public boolean isAdmin() {
        return isAdmin(UserManager.getInstance().getUid());
    }

    /**
     * This is a linear scan by id; an empty list, such as before any load, means no one is an
     * admin.
     */
    public boolean isAdmin(int uid) {
        for (UserModel admin : admins) {
            if (admin.id == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the list with the server's; runs onLoaded on the main thread when it arrives.
     */
    public void load(String liveId, Runnable onLoaded) {
        AdminListParam param = new AdminListParam();
        param.live_id = liveId;
        HttpSender.get(param, AdminListModel.class).subscribe(response -> {
            if (response.success && response.getModel() != null && response.getModel().admins != null) {
                // Clearing first keeps duplicates out when the same room is loaded again.
                admins.clear();
                admins.addAll(response.getModel().admins);
            }
            if (onLoaded != null) {
                onLoaded.run();
            }
        });
    }

    public void load(String liveId) {
        load(liveId, null);
    }

    @UrlRoute.Path(urlKey = "App/api/live/admin/list", builder = InkeDefaultURLBuilder.class)
    public static class AdminListParam extends ParamEntity {
        public String live_id;
    }

    public static class AdminListModel extends BaseModel {
        public List<UserModel> admins;
    }
}
