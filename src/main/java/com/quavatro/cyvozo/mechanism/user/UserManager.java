/*
 * Holds the account in three fields that are mirrored to preferences as JSON. Each setter and
 * logout rewrites all three keys through save, and restore reads them back, so restore must run at
 * start before the getters reflect an earlier run. Login status comes from the login result alone:
 * a nonzero uid with a non-empty session.
 */
package com.quavatro.cyvozo.mechanism.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;

import app.prefs.PrefsManager;

/**
 * The logged-in account: login result (uid, session), login type and user, kept in preferences
 * and restored at start.
 */
public class UserManager {
    public static final UserManager instance = new UserManager();
    private static final Gson GSON = new Gson();

    private LoginResultModel loginResult;
    private LoginTypeModel loginType;
    private UserModel user;

    public static UserManager getInstance() {
        return instance;
    }

    /** Reads the account saved by an earlier run. */
    public void restore() {
        PrefsManager prefs = PrefsManager.getInstance();
        // A missing key gives a null string, which Gson turns into null, so that field stays
        // unset.
        loginResult = GSON.fromJson(prefs.getString("user_login_result", null), LoginResultModel.class);
        loginType = GSON.fromJson(prefs.getString("user_login_type", null), LoginTypeModel.class);
        user = GSON.fromJson(prefs.getString("user_model", null), UserModel.class);
    }

    private void save() {
        PrefsManager.getInstance()
                .putString("user_login_result", loginResult == null ? null : GSON.toJson(loginResult))
                .putString("user_login_type", loginType == null ? null : GSON.toJson(loginType))
                .putString("user_model", user == null ? null : GSON.toJson(user))
                .apply();
    }

    /** The login result, an empty one when nobody is logged in. */
    public LoginResultModel current() {
        // A new empty model is made on each logged-out call and never stored, so changes to it are
        // lost.
        return loginResult == null ? new LoginResultModel() : loginResult;
    }

    public void setLoginResult(LoginResultModel result) {
        loginResult = result;
        save();
    }

    public void setLoginType(LoginTypeModel type) {
        loginType = type;
        save();
    }

    public LoginTypeModel getLoginType() {
        return loginType;
    }

    public int getUid() {
        return loginResult == null ? 0 : loginResult.uid;
    }

    public String getSession() {
        return loginResult == null ? null : loginResult.session;
    }

    public boolean isLogin() {
        // Example: uid 0 with any session, or uid 12 with a null or empty session, counts as
        // logged out.
        return getUid() != 0 && getSession() != null && !getSession().isEmpty();
    }

    public boolean isNewUser() {
        return loginResult != null && loginResult.first_login;
    }

    public UserModel getUserModel() {
        return user;
    }

    public void setUserModel(UserModel model) {
        user = model;
        save();
    }

    /**
     * Same as setUserModel, so it also saves all three fields.
     */
    public void setUser(UserModel model) {
        setUserModel(model);
    }

    public void logout() {
        loginResult = null;
        loginType = null;
        user = null;
        save();
    }

    /** True when someone is logged in; otherwise opens the login dialog and answers false. */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
                "com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity"));
        context.startActivity(intent);
        // Answers false at once, before the dialog shows, so the caller should stop its action
        // rather than wait on the result.
        return false;
    }
}
