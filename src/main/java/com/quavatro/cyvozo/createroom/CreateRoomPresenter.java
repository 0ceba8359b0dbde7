package com.quavatro.cyvozo.createroom;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import lib.main.core.network.url.UrlRoute;

/**
 * Creates (or gets again) the user's room. Loading is hidden before the answer goes to the view;
 * a refusal the user must read (ERROR_NEED_DIALOG) goes to the error dialog, other failures to
 * showCreateRoomError.
 */
public class CreateRoomPresenter {

    /** The server refuses creation for this account (not logged in). */
    static final int ERROR_NEED_DIALOG = 1001;

    private final CreateRoomView view;
    private final FromEntity from;

    public CreateRoomPresenter(CreateRoomView view, FromEntity from) {
        this.view = view;
        this.from = from;
    }

    @UrlRoute.Path(urlKey = "App/api/live/create", builder = InkeDefaultURLBuilder.class)
    static class CreateRoomParam extends ParamEntity {
    }

    public static class CreateRoomModel extends BaseModel {
        public LiveModel live;
    }

    public void createRoom() {
        view.showLoading();
        HttpSender.post(new CreateRoomParam(), CreateRoomModel.class).subscribe(rsp -> {
            view.hideLoading();
            if (rsp.success && rsp.getData() != null && rsp.getData().live != null) {
                view.onCreateRoomSuccess(rsp.getData().live, from);
            } else if (rsp.getErrorCode() == ERROR_NEED_DIALOG) {
                view.showErrorDialog(rsp.errorMessage);
            } else {
                view.showCreateRoomError(rsp.getErrorCode(), rsp.errorMessage);
            }
        });
    }
}
