/*
 * Exercises the login screen end to end against an in-process StubServer, whose base URL reaches
 * the app through a system property. Each test opens the screen with a chosen SIM operator and
 * drives one login path: one-tap phone, QQ, WeChat or a prepared LoginResultModel. It then pumps
 * the main looper until UserManager or the server state shows the outcome. Started screens are
 * read back from the shadow activity's queue, and tracking events from the server's track store.
 * Setup presets privacy consent and logs out, so every test starts logged out on a fresh screen.
 */
package com.quavatro.cyvozo.business.login.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.galleza.meetstar.R;
import com.galleza.meetstar.wxapi.WXEntryActivity;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.ui.PhoneVerifyActivity;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.network.HtmlUrl;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.jiguang.verifysdk.CtLoginActivity;
import de.greenrobot.event.EventBus;
import frame.main.core.service.event.CloseActivityEvent;
import frame.main.core.util.helper.DigestUtil;
import lib.core.app.base.utils.pref.Prefs;
import server.StubServer;

/** The login screen against the in-process server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogActivityTest {
    private StubServer server;
    private ActivityController<LoginDialogActivity> controller;
    private LoginDialogActivity activity;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port. The app finds it through the system property,
        // which tearDown clears again.
        server = StubServer.start(0);
        System.setProperty("cyvozo.base_url", server.baseUrl());
        // Consent is preset and any earlier login dropped, so each test begins logged out with
        // agreement already given.
        Prefs.getBoolean("IS_AGREE_PRIVACY", false).set(true);
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        // controller is assigned only in open, so every test has to call open before tearDown
        // runs.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("cyvozo.base_url");
    }

    private void open(String simOperator) {
        // The operator and line number are set before the activity is built, so its creation
        // already sees them. Tests that use the one-tap page pass a non-empty operator code; the
        // others pass an empty one.
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(simOperator);
        shadowOf(tm).setLine1Number("13800138000");
        controller = Robolectric.buildActivity(LoginDialogActivity.class).setup();
        activity = controller.get();
    }

    private static void await(BooleanSupplier done) {
        // Runs up to 200 rounds of idling the main looper plus a 20 ms sleep, about 4 s in all.
        // Server answers arrive on other threads and are posted back to the looper. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps after the fast-click filter's 500 ms. */
    private void tap(int id) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        activity.findViewById(id).performClick();
    }

    /** The next screen started whose class or route starts with what (null when none). */
    private Intent started(String what) {
        // Drains the started-activity queue as it goes. Intents it checks and skips are gone, so a
        // later call sees only screens started after the match.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Explicit intents are matched by class name and routed ones by their data URI.
            // String.valueOf turns a null data string into "null", so startsWith never throws.
            if (String.valueOf(i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString()).startsWith(what)) {
                return i;
            }
        }
        return null;
    }

    private Map<String, Object> serverUser(String field, Object value) {
        // Scans the server's users for the first one whose field equals value, or returns null
        // when none does.
        return server.state().users.values().stream().filter(u -> value.equals(u.get(field))).findFirst().orElse(null);
    }

    @Test
    public void oneTapPhoneLoginLogsTheSimsNumberIn() {
        open("46001");
        // The one-tap page is built from the intent the login screen started, and then its view
        // with id 1007 is clicked.
        CtLoginActivity page = Robolectric.buildActivity(CtLoginActivity.class, started(CtLoginActivity.class.getName())).setup().get();
        page.findViewById(1007).performClick();
        await(() -> UserManager.getInstance().getUserModel() != null);
        assertEquals("一键登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertNotNull(serverUser("phone", "13800138000"));
        // a first login stays with the photo choice open
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTakePhotoDialog);
        assertFalse(activity.isFinishing());
    }

    private void qqAuthorise() {
        tap(R.id.btn_qq_first);
        ShadowActivity.IntentForResult request;
        // Skips any earlier started-for-result intents until the one carrying the QQ login request
        // code turns up.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (request.requestCode != com.tencent.tauth.Tencent.REQUEST_LOGIN);
        // The SDK's AuthActivity is built on that request, and its result code and intent are fed
        // back to the login screen as its activity result.
        AuthActivity qq = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        // The loading dialog must be showing right after the result. The wait ends when the screen
        // sets the field to null once the server has answered.
        assertTrue(activity.loadingDialog.isShowing());
        await(() -> activity.loadingDialog == null);
    }

    @Test
    public void qqLoginCreatesTheUserThenABlockedUserGoesToPhoneVerify() {
        open("");
        qqAuthorise();
        await(() -> UserManager.getInstance().getUserModel() != null);
        int uid = UserManager.getInstance().getUid();
        assertEquals("login_type_qq", UserManager.getInstance().getLoginType().type);

        // the account has a phone and this device is new to it: the server's message, then the check
        server.state().user(uid).put("phone", "13900139000");
        // Only another device is marked as known for this uid, so this device counts as new.
        server.state().store("login").put("devices:" + uid, new java.util.HashSet<>(java.util.Set.of("other")));
        qqAuthorise();
        assertEquals("新设备登录，请验证手机号", ShadowToast.getTextOfLatestToast());
        // The verify route carries the account's phone and country code 86.
        assertEquals("cyvozo://login/new_device_verify?phone=13900139000&country_code=86", started("cyvozo://login").getDataString());

        // Once the account is blocked, the login screen finishes and hands the uid to
        // PhoneVerifyActivity as relieve_uid.
        server.state().user(uid).put("blocked", true);
        qqAuthorise();
        await(activity::isFinishing);
        assertEquals(uid, started(PhoneVerifyActivity.class.getName()).getIntExtra("relieve_uid", 0));
    }

    private static void weChatAnswers(String code) {
        // Builds the SDK's auth response with the given code and launches WXEntryActivity on it
        // directly, the way the app is entered after authorising.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        String pkg = "com.tencent.mm";
        // Besides the response bundle, the intent carries the SDK message extras. The content, SDK
        // version and package are the same values passed to the checksum call.
        Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://sendresp").putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", pkg).putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a("weixin://sendresp", 0x28000000, pkg));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void weChatLoginWithoutWeChatShowsTheTipAndTheAuthAnswerLogsIn() {
        open("");
        tap(R.id.btn_weixin_first);
        // The tap shows a dialog. The test then answers as if authorisation had come back anyway.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        weChatAnswers("wx-code-1");
        await(() -> UserManager.getInstance().getUserModel() != null);
        assertEquals("login_type_wx", UserManager.getInstance().getLoginType().type);
        // A first WeChat login keeps the screen open.
        assertFalse(activity.isFinishing());

        // the same WeChat account again is not new: on to the live room, the screen closes
        weChatAnswers("wx-code-1");
        await(activity::isFinishing);
        assertEquals("cyvozo://room/enter", started("cyvozo://room").getDataString());
    }

    private LoginResultModel serverLogin(String secret) {
        // Logs a server account straight into UserManager. With a null secret it digests fixed
        // text around the session and uid, the form the screen accepts; otherwise it uses the
        // given text unchanged.
        LoginResultModel model = new LoginResultModel();
        model.uid = server.state().userFor("qq:rules");
        model.session = server.state().newSession(model.uid);
        model.secret = secret != null ? secret
                : DigestUtil.digest("IKLOGIN#RsDyXjH#" + model.session + "#" + model.uid + "#MsJzKdY");
        UserManager.getInstance().setLoginResult(model);
        return model;
    }

    @Test
    public void handleLoginModelChecksTheSecretThenTakesThePhoneBranch() throws Exception {
        open("");
        // A wrong secret must start nothing: after one second of looper time, no screen of any
        // kind is queued.
        activity.handleLoginModel(serverLogin("wrong"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(started(""));

        LoginResultModel model = serverLogin(null);
        // With bind_phone set to 1, the screen goes to the phone-bind route instead of loading the
        // user info.
        model.bind_phone = 1;
        activity.handleLoginModel(model);
        assertEquals("cyvozo://login/phone?from=LOGIN_PHONE_BIND", started("cyvozo://login").getDataString());
        // the bind succeeded: on to the user info
        EventBus.getDefault().post(new LoginPhoneBindEvent(true));
        await(() -> UserManager.getInstance().getUserModel() != null);
    }

    private String webPage() {
        Intent intent = started(InKeWebActivity.class.getName());
        return ((WebKitParam) intent.getSerializableExtra("webkit_param")).url;
    }

    @Test
    public void linksButtonsKeysAndEvents() {
        open("");
        tap(R.id.txt_terms);
        assertEquals(HtmlUrl.URL_PRIVACY.getUrl(), webPage());
        tap(R.id.txt_secret);
        assertEquals(HtmlUrl.URL_SECRET.getUrl(), webPage());
        tap(R.id.tvContactUs);
        assertEquals(H5Url.LOGIN_HELP.getUrl(), webPage());
        // Tracking is sent asynchronously, so the feedback click is awaited in the server's track
        // store.
        await(() -> server.state().store("track").containsKey("TrackLoginFeedbackClick"));
        // onKeyDown consumes volume keys and returns true.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        serverLogin(null);
        // A failed bind logs the session set up just above out again.
        EventBus.getDefault().post(new LoginPhoneBindEvent(false));
        assertFalse(UserManager.getInstance().isLogin());
        // A CloseActivityEvent posted on the bus finishes the screen.
        EventBus.getDefault().post(new CloseActivityEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeTracksAndFinishes() {
        open("");
        tap(R.id.iv_close);
        assertTrue(activity.isFinishing());
        await(() -> server.state().store("track").containsKey("TrackLoginClose"));
    }

    @Test
    public void onLoginErrorShowsTheServerMessageUnlessEmptyOrMinusOne() {
        open("");
        // Code -1 and an empty message both show the same fallback text, and code 709 shows
        // nothing. Four calls therefore leave three toasts: fallback, "busy", fallback.
        activity.onLoginError(-1, "timeout", null);
        assertEquals("pv", ShadowToast.getTextOfLatestToast());
        activity.onLoginError(500, "busy", null);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        activity.onLoginError(500, "", null);
        assertEquals("pv", ShadowToast.getTextOfLatestToast());
        activity.onLoginError(709, "quiet", null);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void fastLoginResultOtherThan6000And6002ToastsAndTracks() {
        open("46001");
        // With 6002 no toast may appear. With 6001 and a message, the failure toast appears and
        // TrackLoginResult reaches the server's track store.
        cn.jiguang.verifysdk.d.a session = cn.jiguang.verifysdk.d.b.a(activity, "CU");
        session.a(6002);
        assertNull(ShadowToast.getLatestToast());
        session.a(6001, "fetch loginToken failed");
        assertEquals("一键登录失败，请尝试其他登录方式", ShadowToast.getTextOfLatestToast());
        await(() -> server.state().store("track").containsKey("TrackLoginResult"));
    }
}
