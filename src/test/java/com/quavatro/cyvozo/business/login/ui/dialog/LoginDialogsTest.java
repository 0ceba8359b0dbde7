/*
 * Checks the privacy consent dialog that PrivacyAgreement shows, and the photo choice dialog a
 * first login opens, both on a plain CyvoZoBaseActivity. The consent tests follow the dialog from
 * its clickable links to the confirm or cancel button. They check that the agreement flag, and
 * whether a new dialog appears, depend on the button pressed. The photo test checks that album and
 * camera both start for a result with request code 2035, and that a click on the dialog's layout
 * also closes it.
 */
package com.quavatro.cyvozo.business.login.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.login.PrivacyAgreement;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.mechanism.network.HtmlUrl;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialog the app shows at start, and the photo choice of a first login. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {
    /**
     * Built as a field, so JUnit's new instance per test method gives each test its own activity.
     */
    private final CyvoZoBaseActivity activity = Robolectric.buildActivity(CyvoZoBaseActivity.class).setup().get();

    @Before
    public void setUp() {
        // The page URLs compared below need a base URL, but these tests wait on no server answer.
        System.setProperty("cyvozo.base_url", "http://127.0.0.1:8999/");
    }

    /**
     * Returns the first ClickableSpan covering the first occurrence of title in the text.
     */
    private static ClickableSpan span(Spanned text, String title) {
        int start = text.toString().indexOf(title);
        return text.getSpans(start, start + title.length(), ClickableSpan.class)[0];
    }

    @Test
    public void privacyDialogAsksUntilAgreedAndOnlyItsButtonsCloseIt() {
        PrivacyAgreement.showIfNeeded(activity);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.txt_content);
        // The first link title opens URL_SECRET and the second opens URL_PRIVACY, each as the url
        // of the webkit_param extra.
        span((Spanned) content.getText(), "《隐私政策》").onClick(content);
        WebKitParam page = (WebKitParam) shadowOf(activity).getNextStartedActivity().getSerializableExtra("webkit_param");
        assertEquals(HtmlUrl.URL_SECRET.getUrl(), page.url);
        span((Spanned) content.getText(), "《香芋星球服务协议》").onClick(content);
        page = (WebKitParam) shadowOf(activity).getNextStartedActivity().getSerializableExtra("webkit_param");
        assertEquals(HtmlUrl.URL_PRIVACY.getUrl(), page.url);

        // Neither the back key nor an outside touch closes it; it stays showing until a button is
        // pressed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyAgreement.isAgreed());
        // Once consent is agreed, showIfNeeded shows no new dialog, so the latest dialog is still
        // this one.
        PrivacyAgreement.showIfNeeded(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedPrivacyClosesTheApp() {
        PrivacyAgreement.showIfNeeded(activity);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog, finishes the host activity and leaves the agreement unset.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyAgreement.isAgreed());
    }

    @Test
    public void takePhotoDialogOpensAlbumOrCameraWith2035() {
        LoginTakePhotoDialog dialog = new LoginTakePhotoDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.btn_photoalbum).performClick();
        assertFalse(dialog.isShowing());
        // The album button closes the dialog and starts ACTION_PICK. Like the camera, it starts
        // for a result with request code 2035.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(2035, album.requestCode);

        // A new dialog for each choice keeps the three cases apart.
        dialog = new LoginTakePhotoDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2035, camera.requestCode);

        dialog = new LoginTakePhotoDialog(activity);
        dialog.show();
        // A click on the outer layout closes the dialog as well.
        dialog.findViewById(R.id.selectFunctionLayout).performClick();
        assertFalse(dialog.isShowing());
    }
}
