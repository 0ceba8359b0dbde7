/*
 * Stores the privacy consent as a boolean preference and, while it is false, shows PrivacyDialog
 * over the given activity. Confirming saves true, so later isAgreed calls pass and showIfNeeded
 * returns at once. Cancelling finishes the activity, and the two link taps open web pages in the
 * app's web activity.
 */
package com.quavatro.cyvozo.business.login;

import android.app.Activity;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.login.ui.dialog.PrivacyDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.network.HtmlUrl;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import lib.core.app.base.utils.pref.Prefs;

/**
 * The user's consent to the privacy policy ("IS_AGREE_PRIVACY", which the track client waits
 * for): the start screen asks with PrivacyDialog until it is given; declining closes the app.
 */
public class PrivacyAgreement {

    public static boolean isAgreed() {
        // Reads false when the key was never written, so a fresh install counts as not agreed.
        return Prefs.getBoolean("IS_AGREE_PRIVACY", false).get();
    }

    public static void showIfNeeded(final Activity activity) {
        if (isAgreed()) {
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.setOnDialogChildViewClickListener(new PrivacyDialog.ChildViewClickListener() {
            @Override
            public void onConfirmClick() {
                Prefs.getBoolean("IS_AGREE_PRIVACY", false).set(true);
            }

            @Override
            public void onCancelClick() {
                activity.finish();
            }

            @Override
            public void onPrivacyPolicyClick() {
                // The policy link opens HtmlUrl.URL_SECRET titled with R.string.qi, while the
                // service agreement below opens URL_PRIVACY titled with R.string.qj.
                InKeWebActivity.openLinkNoLimit(activity, new WebKitParam(HtmlUrl.URL_SECRET.getUrl(), false, activity.getString(R.string.qi)), true);
            }

            @Override
            public void onServiceAgreementClick() {
                InKeWebActivity.openLinkNoLimit(activity, new WebKitParam(HtmlUrl.URL_PRIVACY.getUrl(), false, activity.getString(R.string.qj)), true);
            }
        });
        dialog.show();
    }
}
