package lib.app.common.device.config;

import android.os.Build;

/** What the phone is, as the app reports it. */
public class PhoneInfoConfig {
    public static final String userAgent = "Cyvozo/Android " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
}
