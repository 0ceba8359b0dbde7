/*
 * CreateRoomPresenter calls showLoading before the request; once the answer arrives on the main
 * thread it calls hideLoading, then exactly one of success, error dialog or error.
 */
package com.quavatro.cyvozo.createroom;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/** CreateRoomPresenter's view. */
public interface CreateRoomView {

    void showLoading();

    void hideLoading();

    void showCreateRoomError(int error_code, String error_msg);

    void onCreateRoomSuccess(LiveModel liveModel, FromEntity from);

    void showErrorDialog(String errMsg);
}
