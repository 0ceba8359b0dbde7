/*
 * Robolectric tests of CtLoginActivity as JVerificationInterface.loginAuth starts it. open sets
 * the shadow SIM operator and line number, turns on the privacy state, and calls loginAuth with a
 * listener that records "code content". It then builds the activity from the intent loginAuth
 * started. Tests click the view with id 1007, read the recorded results, and decode the token part
 * of a success.
 */
package cn.jiguang.verifysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

/** The SDK's own screen as loginAuth opens it: results go to loginAuth's listener. */
@RunWith(RobolectricTestRunner.class)
public class CtLoginActivityTest {
    private final List<String> results = new ArrayList<>();

    /**
     * The operator code picks the carrier flow. 46001 gives CU tokens and 46003 gives CT tokens,
     * as the token prefixes the tests expect confirm.
     */
    private CtLoginActivity open(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(simOperator);
        shadowOf(tm).setLine1Number("13800138000");
        JVerificationInterface.setCustomUIWithConfig(new JVerifyUIConfig.Builder().setPrivacyState(true).build());
        JVerificationInterface.loginAuth(app, false, (code, content, operator) -> results.add(code + " " + content), null);
        // getNextStartedActivity returns the intent loginAuth fired, so the built activity gets
        // that intent's extras.
        return Robolectric.buildActivity(CtLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String token(String result) {
        // Drops the first five characters of a recorded result and decodes the rest as URL-safe
        // Base64. The tests expect operator, number and package joined by bars.
        return new String(Base64.decode(result.substring(5), Base64.URL_SAFE));
    }

    /**
     * Depth-first search for the first CheckBox under view, returning null when there is none. The
     * privacy box is found by its type.
     */
    private static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox box = checkBox(((ViewGroup) view).getChildAt(i));
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    @Test
    public void cuLoginGivesTheNumbersTokenAtMostThreeTimes() {
        View login = open("46001").findViewById(1007);
        // Four clicks give only three results, and the login view is disabled after the third.
        for (int i = 0; i < 4; i++) {
            login.performClick();
        }
        assertEquals(3, results.size());
        assertEquals("CU|13800138000|com.galleza.meetstar", token(results.get(0)));
        assertFalse(login.isEnabled());
    }

    @Test
    public void ctLoginNeedsThePrivacyBoxWhichARebuildKeeps() {
        CtLoginActivity activity = open("46003");
        // With the box cleared, a click reports nothing. After a landscape configuration change,
        // the box found again must still be unchecked.
        checkBox(activity.getWindow().getDecorView()).setChecked(false);
        activity.findViewById(1007).performClick();
        assertTrue(results.isEmpty());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        CheckBox box = checkBox(activity.getWindow().getDecorView());
        assertFalse(box.isChecked());
        box.setChecked(true);
        activity.findViewById(1007).performClick();
        assertEquals("CT|13800138000|com.galleza.meetstar", token(results.get(0)));
    }

    @Test
    public void backAndCloseReport6002() {
        CtLoginActivity activity = open("46001");
        activity.onBackPressed();
        // Back and close each report 6002, so the two calls give two identical entries.
        activity.close();
        assertEquals(List.of("6002 login activity closed.", "6002 login activity closed."), results);
    }
}
