/*
 * Records, in a single shared instance, the wall-clock time of the latest successful login.
 */
package com.quavatro.cyvozo.business.login.model.manager;

import app.prefs.PrefsManager;

/** Keeps when the last login succeeded. */
public class LoginDataManager {
    private static final LoginDataManager INSTANCE = new LoginDataManager();

    public static LoginDataManager getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess() {
        // Stored as a string of epoch milliseconds, replacing any earlier value under the same
        // key.
        PrefsManager.getInstance().putString("last_login_time", String.valueOf(System.currentTimeMillis())).apply();
    }
}
