/*
 * Shows the current user's fans list (UserListView with type "type_fans" and the user's uid) as a
 * single swipe-back page. onCreate closes the screen when the user is not logged in and, if
 * MainActivity is not alive, records the launch source as push; onDestroy then calls
 * DMGT.backToMainIfFromPush.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.os.Bundle;

import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.view.UserListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.route.LaunchSource;

import com.quavatro.cyvozo.mechanism.user.UserManager;

public class PushUserListActivity extends OnePageSwipebackActivity {

    @Override
    public void buildPage() {
        ViewParam param = new ViewParam();
        param.type = "type_fans";
        param.data = UserManager.getInstance().getUid();
        showPage(UserListView.class, param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserManager.getInstance().checkLogin(this)) {//判断是否登录
            finish();
            return;
        } else {
            // The push source is recorded only when the main screen is not already running.
            if(!MainActivity.isAlive){
                LaunchSource.setSource(LaunchSource.FROM_PUSH);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.backToMainIfFromPush(this);
    }

}
