package frame.main.core.util.helper;

import app.prefs.PrefsManager;

/** What is known of each account's phone, kept in preferences by uid. */
public class AccountPreferences {

    public static void savePhone(String phone, int uid) {
        PrefsManager.getInstance().putString("account_phone_" + uid, phone)
                .putBoolean("account_phone_missing_" + uid, false).apply();
    }

    public static void markPhoneMissing(int uid) {
        PrefsManager.getInstance().putBoolean("account_phone_missing_" + uid, true).apply();
    }
}
