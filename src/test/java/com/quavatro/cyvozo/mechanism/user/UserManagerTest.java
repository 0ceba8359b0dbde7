package com.quavatro.cyvozo.mechanism.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void loginCheckOpensLoginDialogOnlyWhenNobodyIsLoggedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager users = UserManager.getInstance();
        users.logout();

        assertFalse(users.checkLogin(activity));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity", opened.getComponent().getClassName());

        LoginResultModel login = new LoginResultModel();
        login.uid = 10001;
        login.session = "s1";
        users.setLoginResult(login);
        users.restore();
        assertEquals(10001, users.getUid());
        assertTrue(users.checkLogin(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
