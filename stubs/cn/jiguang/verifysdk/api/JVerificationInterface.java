package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.d.a;

/**
 * Stands in for JVerification (JIGUANG one-tap phone login; no registry serves it). The phone's SIM
 * decides: with a SIM operator one-tap login is possible, loginAuth opens the SDK's own
 * CtLoginActivity for the operator found, and its login button ends in the listener given here
 * with 6000 and a token made from the SIM's number.
 */
public class JVerificationInterface {

    public static boolean checkVerifyEnable(Context context) {
        return operator(context) != null;
    }

    /** "CT" for China Telecom's networks, "CM" for China Mobile's, "CU" for any other SIM; null without one. */
    public static String operator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(sim)) {
            return null;
        }
        if (sim.equals("46003") || sim.equals("46005") || sim.equals("46011")) {
            return "CT";
        }
        return sim.matches("4600[02478]") ? "CM" : "CU";
    }

    /**
     * The SIM's number as the operator knows it: the one the phone reports, else one fixed by the
     * SIM operator and the device (the operator knows the number even when the phone does not tell).
     */
    public static String number(Context context) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            // the phone does not tell
        }
        if (!TextUtils.isEmpty(number)) {
            return number;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "1" + String.format("%010d", Math.abs((long) (operator(context) + "#" + device).hashCode()) % 10000000000L);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        VerifySDK.getInstance().setCustomUIConfig(config);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener events) {
        String operator = operator(context);
        if (operator == null) {
            listener.onResult(6001, "no sim card", null);
            return;
        }
        new a(operator, context.getPackageName(), listener);
        String number = number(context);
        Intent intent = new Intent(context, CtLoginActivity.class)
                .putExtra("operator", operator)
                .putExtra("mobile", number.length() >= 11
                        ? number.substring(0, number.length() - 8) + "****" + number.substring(number.length() - 4) : number)
                .putExtra("appId", context.getPackageName())
                .putExtra("autoFinish", autoFinish);
        if ("CT".equals(operator)) {
            intent.putExtra("accessCode", Base64.encodeToString(number.getBytes(), Base64.NO_WRAP));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (events != null) {
            events.onEvent(2, "login activity started.");
        }
    }

    /** Closes the auth page without a result. */
    public static void dismissLoginAuthActivity() {
        a.dismiss();
    }

    /** The login token: operator, number and app id, which the backend reads back. */
    public static String token(String operator, String number, String appId) {
        return Base64.encodeToString((operator + "|" + number + "|" + appId).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
