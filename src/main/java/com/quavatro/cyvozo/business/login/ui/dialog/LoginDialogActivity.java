/*
 * Runs a login screen with QQ, WeChat and phone entry points, and first tries a one-tap carrier
 * phone login through the JVerification SDK, whose auth page carries custom buttons that forward
 * taps to this screen's own buttons. Every successful path stores a LoginResultModel in
 * UserManager and reaches handleLoginModel, which compares the returned secret with a digest built
 * from the session and uid, refreshes chat, records the phone state and fetches user info.
 * userInfoCallback then either stops the presenter for new users or opens the live page and
 * finishes. QQ results come back through onActivityResult into QqLoginListener, WeChat codes and
 * phone-bind outcomes arrive as EventBus events, and the loadingDialog field is shared by every
 * flow.
 */
package com.quavatro.cyvozo.business.login.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.model.AccountCtrl;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.business.login.ui.PhoneVerifyActivity;
import com.quavatro.cyvozo.business.login.ui.view.PhoneLoginView;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.network.HtmlUrl;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginClose;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginFeedbackClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import frame.extension.base.config.activity.annotation.Translucent;
import frame.main.core.base.common.JsonUtil;
import frame.main.core.base.common.ResourceUtil;
import frame.main.core.base.common.click.ClickUtil;
import frame.main.core.base.ui.display.DisplayUtil;
import app.live.main.base.ui.toast.ToastUtil;
import frame.main.core.business.login.guide.FirstLoginHelper;
import frame.main.core.business.login.model.ModelResult;
import frame.main.core.business.login.model.data.helper.LoginHelper;
import frame.main.core.business.login.presenter.LoginPresenter;
import frame.main.core.business.login.ui.view.LoginView;
import frame.main.core.business.social.chat.core.manager.ChatManager;
import frame.main.core.network.callback.NetworkCallback;
import frame.main.core.network.callback.result.ResponseResult;
import frame.main.core.service.event.CloseActivityEvent;
import frame.main.core.service.event.MessageDispatcher;
import frame.main.core.service.event.WxAuthEvent;
import frame.main.core.service.location.LocationInfo;
import frame.main.core.service.router.ServiceRouter;
import frame.main.core.service.router.login.PhoneLoginService;
import frame.main.core.service.third.qq.BaseQqListener;
import frame.main.core.service.third.qq.QqConfig;
import frame.main.core.service.track.LoginTracker;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import frame.main.core.util.helper.AccountPreferences;
import frame.main.core.util.helper.DigestUtil;
import frame.main.core.util.helper.KeyboardHelper;
import frame.main.core.util.ui.dialog.DialogUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@Translucent(translucentStatus = true)
public class LoginDialogActivity extends CyvoZoBaseActivity implements View.OnClickListener, LoginView {
    /**
     * Static, so it is shared by every instance; QqLoginListener passes it to the third-party
     * login request through getChannel.
     */
    public static int channel;
    /**
     * Static source tag sent with every tracker call here, and copied into
     * PhoneLoginView.fromSource before the phone login screen opens.
     */
    public static String fromSource;
    /**
     * Constant 0; loginResultCallback sends it to the tracker as the string "0".
     */
    public static int getLoginSource() {
        return 0;
    }

    /**
     * EventBus calls this on the main thread whenever any CloseActivityEvent is posted while this
     * activity is registered.
     */
    public void onEventMainThread(CloseActivityEvent event) {
        finish();
    }

    /**
     * Created in onCreate; it handles the fast phone token and the WeChat auth code, and
     * stopLoginPresenter assumes it is non-null.
     */
    public LoginPresenter presenter;

    /**
     * Null whenever no dialog is showing, because dismissLoadingDialog clears it, so the next
     * showLoadingDialog builds a new one.
     */
    public InkeLoadingDialog loadingDialog;

    public RelativeLayout container;
    public TextView contactUsView;
    public ImageView closeButton;
    public ImageView weixinButton;
    public ImageView qqButton;
    public ImageView phoneButton;

    /**
     * Created in onCreate with the QQ app id; the QQ button and QqLoginListener both rely on it
     * being set by then.
     */
    public Tencent tencent;
    /**
     * Used only as the first argument of the page-show tracking call.
     */
    public String responseType = "resp";

    @Override
    public void finish() {

        super.finish();
    }
    /**
     * A true loginStatus continues to fetchUserInfo; false logs the current user out. A null event
     * is ignored.
     */
    public void onEventMainThread(LoginPhoneBindEvent event) {
        if (event == null) {
            return;
        }
        if (event.loginStatus) {
            fetchUserInfo();
        } else {
            UserManager.getInstance().logout();
        }
    }
    /**
     * Static nested class, so it carries no implicit reference to the activity; the SoftReference
     * lets the activity be collected while QQ still holds the listener, and a cleared reference
     * drops the response.
     */
    public static class QqLoginListener extends BaseQqListener {
        public SoftReference<LoginDialogActivity> activityRef;

        public QqLoginListener(LoginDialogActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onComplete(JSONObject response) {
            LoginDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A null response is treated as an auth failure with code -1, which onLoginError turns
            // into the generic error text.
            if (response == null) {
                activity.onLoginError(-1, null, null);
                LoginTracker.trackAuthResult("qq", -1, "error", fromSource);
                return;
            }

            // getString throws JSONException when a key is absent, which lands in the catch below;
            // the Tencent session is updated only when all three values are non-empty.
            try {
                String token = response.getString("access_token");
                String expiration = response.getString("expires_in");
                String openID = response.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiration) && !TextUtils.isEmpty(openID)) {
                    getTencent(activity).setAccessToken(token, expiration);
                    getTencent(activity).setOpenId(openID);
                }
                LoginTracker.trackAuthResult("qq", 0, null, fromSource);
                // The loading dialog goes up before the request. loginResultCallback runs before
                // observeOn, on whichever thread the request emits, and only the dismiss step
                // afterwards is moved to the main thread.
                showLoadingFor(activity);
                AccountCtrl.loginWithThirdPlatform("qq", openID, token,
                        LocationInfo.getLatitude(),
                        LocationInfo.getLongitude(), null, getChannel())
                        .doOnNext(getLoginResultCallback(activity))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<ModelResult<LoginResultModel>>() {
                            @Override
                            public void call(ModelResult<LoginResultModel> result) {
                                dismissLoadingFor(activity);
                            }
                        })
                        .subscribe(new DefaultSubscriber<>("LoginActivity loginWithThirdPlatformJ()"));
            } catch (JSONException e) {
                // Parse failures report -1 to the user and send the exception text to the tracker.
                e.printStackTrace();
                activity.onLoginError(-1, null, null);
                LoginTracker.trackAuthResult("qq", -1, e.toString(), fromSource);
            }
        }
    }

    /** 腾讯QQ登录回调 */
    public IUiListener qqListener = new QqLoginListener(this);

    /** 当前是否正在进行QQ登录 */
    public boolean qqLoginPending = false;

    /**
     * The result is stored before handleLoginModel, which reads the session and uid back from
     * UserManager to build its digest input.
     */
    @Override
    public void onWxLoginSuccess(LoginResultModel model) {

        UserManager.getInstance().setLoginType(new LoginTypeModel("login_type_wx"));

        UserManager.getInstance().setLoginResult(model);

        LoginHelper.setLoginState(0);

        handleLoginModel(model);
        LoginDataManager.getInstance().onLoginSuccess();
    }

    /**
     * Error 709 returns without a toast and leaves the loading dialog as it is; 2010 with a model
     * goes to the account error handler with the uid.
     */
    @Override
    public void onLoginError(int errorCode, String message, LoginResultModel model) {

        if (errorCode == 709) {
            return;
        }
        if (errorCode == 2010 && model != null) {
            LoginHelper.handleAccountError(this, model.uid);
            return;
        }

        // The server message is shown only when it is non-empty and the code is not -1. For
        // example (-1, "timeout") shows the generic string, (500, "busy") shows "busy" and (500,
        // null) shows the generic string.
        boolean useGenericText = true;
        if (!TextUtils.isEmpty(message)) {
            useGenericText = errorCode == -1;
        }
        message = useGenericText ? ResourceUtil.getString(R.string.pv) : message;
        ToastUtil.show(message);
        dismissLoadingDialog();
    }

    @Override
    public void onOpenLive(LiveModel model) {
        openLiveAndFinish(model);
    }

    /**
     * A null model returns at once and leaves any loading dialog showing. Otherwise the uid goes
     * to PhoneVerifyActivity as "relieve_uid" and this screen closes.
     */
    @Override
    public void openPhoneVerify(LoginResultModel model) {

        if (model == null) {
            return;
        }
        dismissLoadingDialog();
        Intent intent = new Intent(this, PhoneVerifyActivity.class);
        intent.putExtra("relieve_uid", model.uid);
        startActivity(intent);
        finish();
    }

    /**
     * Only a fast phone login whose model marks first_login is handed to FirstLoginHelper,
     * skipping handleLoginModel; every other login type goes straight to handleLoginModel.
     */
    @Override
    public void onThirdLoginResult(LoginResultModel model, String loginType) {

        UserManager.getInstance().setLoginType(new LoginTypeModel(loginType));
        UserManager.getInstance().setLoginResult(model);
        LoginHelper.setLoginState(0);

        check:
        {
            final boolean isFastPhone = "login_type_fast_phone".equals(loginType);
            if (!isFastPhone) {
                break check;
            }

            if (!model.first_login) {
                break check;
            }

            new FirstLoginHelper(this, model).start();
            return;
        }

        handleLoginModel(model);
    }

    /**
     * Safe to call repeatedly; clearing the field makes the next show create a fresh dialog.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
            loadingDialog = null;
        }
    }

    /**
     * Acts only when the model is flagged as a new device and carries a phone number.
     */
    public final void showNewDeviceBind(LoginResultModel model) {

        boolean check = model == null || !model.is_new_device;
        if (check) {
            return;
        }

        if (model.phone == null) {
            return;
        }

        // A phone shorter than 7 characters, for example "12345", is reported to Bugly as a caught
        // exception with the model's JSON, and the verify screen still opens afterwards.
        check: {
            check = model.phone.length() < 7;

            if (!check) {
                break check;
            }

            final String message = "tel num is not illegal , LoginResultModel : " + JsonUtil.toJson(model) + "  uid :" + model.uid + " phone :" + model.phone;

            CrashReport.postCatchedException(new IllegalArgumentException(message));
        }

        DMGT.openNewDeviceVerify(this, model.phone, model.country_code);
    }

    /**
     * Called when fetched user info marks a new user; the activity then stays open instead of
     * finishing.
     */
    public final void stopLoginPresenter() {

        presenter.stop();
    }

    /**
     * The JVerification auth page is dismissed first, even when the model is null, so the one-tap
     * page never stays over the result of another login path.
     */
    public final void handleLoginModel(LoginResultModel model) {
        JVerificationInterface.dismissLoginAuthActivity();
        if (model == null) {
            return;
        }

        final String phone = model.phone;
        final String secret = model.secret;
        // The token joins fixed segments with the current session and uid using '#'; the login
        // continues only if the server's secret equals DigestUtil's digest of it. An empty or
        // mismatched secret ends the method with no further step.
        String token = "IKLOGIN" + "#" + "RsDyXjH" + "#"
                + UserManager.getInstance().getSession() + "#" + UserManager.getInstance().getUid() + "#" + "MsJzKdY";

        if (TextUtils.isEmpty(secret)) {
            return;
        }

        if (!secret.equals(DigestUtil.digest(token))) {
            return;
        }

        // These steps run only after the secret check passes; the message dispatched with code
        // 1001 goes to MessageDispatcher listeners.
        ChatManager.getInstance().refresh();
        MessageDispatcher.getInstance().dispatch(1001, 0, 0, null);
        // With no phone, the uid is marked as missing one, and either the bind screen opens
        // ("LOGIN_PHONE_BIND") or user info is fetched directly; with a phone, it is saved against
        // the uid first.
        if (TextUtils.isEmpty(phone)) {
            AccountPreferences.markPhoneMissing(UserManager.getInstance().getUid());
            IKLog.d("login_bind_phone:" + model.isOpenBindPhone());
            if (model.isOpenBindPhone()) {
                ServiceRouter.get(PhoneLoginService.class).openPhoneLogin(this, "LOGIN_PHONE_BIND");
            } else {
                fetchUserInfo();
            }
        } else {
            AccountPreferences.savePhone(phone, UserManager.getInstance().getUid());
            fetchUserInfo();
        }
    }

    /**
     * Does nothing unless UserManager reports a logged-in user with a non-zero uid; the result
     * arrives in userInfoCallback.
     */
    public final void fetchUserInfo() {

        if (!UserManager.getInstance().isLogin() || UserManager.getInstance().getUid() == 0) {
            return;
        }

        UserInfoCtrl.getUserInfo(userInfoCallback, UserManager.getInstance().getUid()).subscribe();
    }

    /**
     * A null result or null data is ignored. Otherwise the user is stored, the loading dialog is
     * closed, and a new user stops the presenter while an existing user goes to openLiveAndFinish
     * with a null model.
     */
    public NetworkCallback<ResponseResult<UserResultModel>> userInfoCallback = new NetworkCallback<ResponseResult<UserResultModel>>() {

        @Override
        public void onSuccess(ResponseResult<UserResultModel> result) {

            if (result == null || result.getData() == null) {
                return;
            }

            final UserResultModel model = result.getData();
            UserManager.getInstance().setUser(model.user);

            dismissLoadingFor(LoginDialogActivity.this);
            if (UserManager.getInstance().isNewUser()) {
                stopLoginPresenter();
            } else {
                openLiveAndFinish(null);
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // Failures reuse onLoginError, so the same 709, 2010 and -1 rules apply, with a null
            // model.
            onLoginError(errCode, errMsg, null);
        }

    };


    /**
     * Taps on the custom views of the auth page are forwarded to this screen's own buttons, so
     * they run the same onClick branches, including the fast-click check.
     */
    private void clickQqButton(Context context, View view) {
        qqButton.performClick();
    }

    private void clickWeixinButton(Context context, View view) {
        weixinButton.performClick();
    }

    private void clickPhoneButton(Context context, View view) {
        phoneButton.performClick();
    }

    /**
     * startFastPhoneLogin runs before the layout is set and before the presenter exists; the rest
     * wires EventBus, the presenter, the views, the underlined legal links and the Tencent
     * instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startFastPhoneLogin();

        setContentView(R.layout.p4);

        registerEventListener();
        presenter = new LoginPresenter(this);

        initView();

        TextView txtTerms = findViewById(R.id.txt_terms);
        txtTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtTerms.getPaint().setAntiAlias(true);
        txtTerms.setOnClickListener(this);
        TextView txtSecret = findViewById(R.id.txt_secret);
        txtSecret.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtSecret.getPaint().setAntiAlias(true);
        txtSecret.setOnClickListener(this);
        tencent = Tencent.createInstance(QqConfig.getInstance().getAppId(), this);
        LoginTracker.trackPageShow(responseType, fromSource);
    }

    /**
     * The close button tracks the close and finishes directly; every other view is routed through
     * onClick.
     */
    public final void initView() {

        container = findViewById(R.id.login_container);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Trackers.getInstance().sendTrackData(new TrackLoginClose());
                finish();
            }
        });
        contactUsView = findViewById(R.id.tvContactUs);
        contactUsView.setOnClickListener(this);
        weixinButton = findViewById(R.id.btn_weixin_first);
        weixinButton.setOnClickListener(this);
        qqButton = findViewById(R.id.btn_qq_first);
        qqButton.setOnClickListener(this);
        phoneButton = findViewById(R.id.btn_phone_first);
        phoneButton.setOnClickListener(this);
    }

    /**
     * Bottom margin in dp shared by the QQ, WeChat and phone buttons on the auth page, keeping the
     * three on one row.
     */
    public int bottomOffsetDp = 65;

    /**
     * When the SDK reports verification as unavailable, nothing is configured and only the regular
     * screen is shown. Otherwise the auth page is styled and launched, and its result goes to
     * onFastLoginResult.
     */
    public final void startFastPhoneLogin() {
        IKLog.i("toFastPhoneLogin");
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        IKLog.i("toFastPhoneLogin verifyEnable=" + verifyEnable);
        if (!verifyEnable) return;
        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig());
        JVerificationInterface.loginAuth(this, false, (code, content, operator) -> onFastLoginResult(code, content, operator), new AuthPageEventListener() {
            @Override
            public void onEvent(int code, String message) {
                IKLog.i("toFastPhoneLogin [onEvent]. [" + code + "]message=" + message);
            }
        });
        IKLog.i("toFastPhoneLogin loginAuth");
    }

    /**
     * On code 6000 the token goes to presenter.fastPhoneLogin and the auth page is closed. Code
     * 6002 is ignored silently, and any other code shows a failure toast and is tracked.
     */
    private void onFastLoginResult(int code, String content, String operator) {
        // on success the message is the login token, which must not be logged
        IKLog.i("toFastPhoneLogin [" + code + "]message=" + (code == 6000 ? "***" : content) + ", operator=" + operator);
        if (code == 6000) {
            presenter.fastPhoneLogin(content);
            ToastUtil.show("一键登录成功");
            JVerificationInterface.dismissLoginAuthActivity();
        } else if (code != 6002) {
            ToastUtil.show("一键登录失败，请尝试其他登录方式");
            LoginTracker.trackLoginFail("shanyan", 0, code, content, fromSource);
        }
    }

    /**
     * Builds the auth page: a nav cancel control in the top-end corner, a title 195dp from the
     * top, and QQ (left, 76dp in), WeChat (centered) and phone (right, 76dp in) buttons placed
     * bottomOffsetDp above the bottom.
     */
    public final JVerifyUIConfig buildAuthUiConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        TextView cancelBtn = new TextView(this);
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setText(ResourceUtil.getString(R.string.a9h));
        cancelBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a5r, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(0, DisplayUtil.dpToPx(LoginDialogActivity.this, 10), DisplayUtil.dpToPx(LoginDialogActivity.this, 15), 0);
        cancelBtn.setLayoutParams(params);

        TextView titleView = new TextView(this);
        titleView.setText("找到属于你的星球");
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = DisplayUtil.dpToPx(getApplicationContext(), 195);
        titleView.setLayoutParams(titleParams);

        TextView qqBtn = new TextView(this);
        qqBtn.setText("QQ");
        qqBtn.setTextColor(Color.WHITE);
        qqBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        qqBtn.setGravity(Gravity.CENTER);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic size
        // is set first.
        Drawable qqTopDrawable = getResources().getDrawable(R.drawable.ads);
        qqTopDrawable.setBounds(0, 0, qqTopDrawable.getIntrinsicWidth(), qqTopDrawable.getIntrinsicHeight());
        qqBtn.setCompoundDrawables(null, qqTopDrawable, null, null);
        RelativeLayout.LayoutParams qqParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        qqParams.setMargins(DisplayUtil.dpToPx(this, 76), 0, 0, DisplayUtil.dpToPx(this, bottomOffsetDp));
        qqParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        qqParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        qqBtn.setLayoutParams(qqParams);

        TextView weixinBtn = new TextView(this);
        weixinBtn.setText("微信");
        weixinBtn.setTextColor(Color.WHITE);
        weixinBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        weixinBtn.setGravity(Gravity.CENTER);
        Drawable weixinTopDrawable = getResources().getDrawable(R.drawable.ahm);
        weixinTopDrawable.setBounds(0, 0, weixinTopDrawable.getIntrinsicWidth(), weixinTopDrawable.getIntrinsicHeight());
        weixinBtn.setCompoundDrawables(null, weixinTopDrawable, null, null);
        RelativeLayout.LayoutParams wxparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        wxparams.setMargins(0, 0, 0, DisplayUtil.dpToPx(this, bottomOffsetDp));
        wxparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        wxparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weixinBtn.setLayoutParams(wxparams);

        TextView phoneBtn = new TextView(this);
        phoneBtn.setText("手机");
        phoneBtn.setTextColor(Color.WHITE);
        phoneBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        phoneBtn.setGravity(Gravity.CENTER);
        Drawable phoneTopDrawable = getResources().getDrawable(R.drawable.abg);
        phoneTopDrawable.setBounds(0, 0, phoneTopDrawable.getIntrinsicWidth(), phoneTopDrawable.getIntrinsicHeight());
        phoneBtn.setCompoundDrawables(null, phoneTopDrawable, null, null);
        RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneParams.setMargins(0, 0, DisplayUtil.dpToPx(this, 76), DisplayUtil.dpToPx(this, bottomOffsetDp));
        phoneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        phoneParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        phoneBtn.setLayoutParams(phoneParams);

        // Image paths name resources by string, and the two privacy links use the same URLs that
        // txt_terms and txt_secret open.
        builder.setAuthBGImgPath("login_bg")
                .setNavTransparent(true)
                .setNavText("")
                .setStatusBarColorWithNav(true)
                .setNavReturnBtnHidden(true)
                .setLogoWidth(204)
                .setLogoHeight(99)
                .setLogoHidden(false)
                .setLogoOffsetY(84)
                .setLogoImgPath("logo_login")
                .setNumberColor(0xFFFFFFFF)
                .setNumberSize(20)
                .setNumFieldOffsetY(284)
                .setSloganTextColor(0xFFBC89FF)
                .setSloganOffsetY(383)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFF8E42F3)
                .setLogBtnImgPath("inke_btn_fast_login")
                .setLogBtnWidth(190)
                .setLogBtnHeight(40)
                .setLogBtnTextSize(14)
                .setLogBtnOffsetY(334)
                .setAppPrivacyOne(ResourceUtil.getAppContext().getString(org.cocos2dx.lib.R.string.app_name) +
                        getString(R.string.qj), HtmlUrl.URL_PRIVACY.getUrl())
                .setAppPrivacyTwo(ResourceUtil.getAppContext().getString(R.string.qi), HtmlUrl.URL_SECRET
                        .getUrl())
                .setAppPrivacyColor(0xFFB8B8BE, 0xFFFFFFFF)
                .setPrivacyState(true)
                .setPrivacyOffsetY(18);

        // These setters are invoked by reflection; if one cannot be found or called, the page
        // keeps its default color.
        applyPrivacyNavColor(builder, Color.WHITE);
        applyPrivacyTitleColor(builder, Color.BLACK);

        builder.addCustomView(qqBtn, true, this::clickQqButton)
            .addCustomView(weixinBtn, false, this::clickWeixinButton)
            .addCustomView(phoneBtn, false, this::clickPhoneButton)
            .addCustomView(titleView, true, null)
            .addNavControlView(cancelBtn, new JVerifyUIClickCallback() {
                @Override
                public void onClicked(Context context, View view) {
                    // The cancel control opens the login help page through contactUsView's click
                    // handler rather than closing the page.
                    getContactUsView(LoginDialogActivity.this).performClick();
                }
            });

        return builder.build();
    }

    /**
     * getDeclaredMethod searches only the builder's own class, not its superclasses; any failure
     * is printed and the unchanged builder is returned.
     */
    public final JVerifyUIConfig.Builder applyPrivacyNavColor(JVerifyUIConfig.Builder builder, int color) {
        Method method;
        try {
            method = builder.getClass().getDeclaredMethod("setPrivacyNavColor", int.class);
            method.setAccessible(true);
            method.invoke(builder, color);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Same reflection pattern as applyPrivacyNavColor, for the privacy page title color.
     */
    public final JVerifyUIConfig.Builder applyPrivacyTitleColor(JVerifyUIConfig.Builder builder, int color) {
        Method method;
        try {
            method = builder.getClass().getDeclaredMethod("setPrivacyNavTitleTextColor", int.class);
            method.setAccessible(true);
            method.invoke(builder, color);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return builder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result shows a toast, is tracked as a QQ failure only while a QQ login is
        // pending, and request code 32973 is also tracked under "weibo".
        check:{
            if (resultCode != RESULT_CANCELED) {
                break check;
            }

            ToastUtil.show("授权失败");

            if (qqLoginPending) {
                LoginTracker.trackAuthResult("qq", -1, Integer.toString(requestCode), fromSource);
            }

            if (requestCode != 32973) {
                break check;
            }
            LoginTracker.trackAuthResult("weibo", -1, "error", fromSource);
        }

        // Only a successful result during a pending QQ login is handed to the Tencent SDK, which
        // reports to qqListener.
        check:{
            if (resultCode != RESULT_OK) {
                break check;
            }

            if (!qqLoginPending) {
                break check;
            }
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

    }

    @Override
    public void onClick(View v) {
        // The pending flag is cleared on every click, including fast clicks rejected below, and
        // set again only by the QQ branch.
        qqLoginPending = false;
        if (ClickUtil.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            // The current user is logged out before QQ authorization starts with the "all" scope;
            // the result returns through onActivityResult.
            case R.id.btn_qq_first:
                KeyboardHelper.hideSoftInput(LoginDialogActivity.this, container.getWindowToken());
                LoginTracker.trackLoginClick("qq");
                qqLoginPending = true;
                UserManager.getInstance().logout();
                tencent.login(this, "all", qqListener);
                break;

            case R.id.btn_weixin_first:
                KeyboardHelper.hideSoftInput(LoginDialogActivity.this, container.getWindowToken());
                UserManager.getInstance().logout();
                LoginTracker.trackLoginClick("weixin");
                // Without WeChat installed a tip is shown and no auth request is sent; the logout
                // above has already run.
                if (!WXAccount.getInstance(this).isInstalled()) {

                    DialogUtil.showTip(this, ResourceUtil.getString(R.string.a3p));
                    return;
                }
                WXAccount.getInstance(this).login();
                break;

            case R.id.btn_phone_first:
                LoginTracker.trackLoginClick("phone");
                // fromSource is copied into PhoneLoginView's static field so the phone screen
                // tracks with the same source.
                PhoneLoginView.fromSource = fromSource;
                ServiceRouter.get(PhoneLoginService.class).openPhoneLogin(this, "FROM_LOGIN_DIALOG");
                break;

            case R.id.txt_terms:
                WebKitParam webKitParam = new WebKitParam(
                        HtmlUrl.URL_PRIVACY.getUrl(), false,
                        ResourceUtil.getString(R.string.qj));
                webKitParam.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(LoginDialogActivity.this, webKitParam, true);
                break;

            case R.id.txt_secret:
                WebKitParam param = new WebKitParam(
                        HtmlUrl.URL_SECRET.getUrl(), false,
                        ResourceUtil.getString(R.string.qi));
                param.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(LoginDialogActivity.this, param, true);
                break;


            case R.id.rel_root:
                finish();
                break;
            case R.id.tvContactUs:
                // Opens the login help page and tracks the feedback click; the auth page's cancel
                // control ends up here too.
                InKeWebActivity.openLinkNoLimit(this, new WebKitParam(H5Url.LOGIN_HELP.getUrl(), false), true);
                Trackers.getInstance().sendTrackData(new TrackLoginFeedbackClick());
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled normally; every other key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 微信授权回调
     */
    public void onEventMainThread(WxAuthEvent event) {
        if (event == null) {
            return;
        }
        // Only a "get_weixin_code" event with data reaches the presenter, with the code read from
        // the response bundle and empty extra params; any other event shows the failure toast.
        if (event.type.equals("get_weixin_code") && event.data != null) {
            LoginTracker.trackAuthResult("weixin", 0, null, fromSource);
            String code = event.data.getString("_wxapi_sendauth_resp_token");
            presenter.thirdPartyLogin("weixin", code, AccountCtrl.createExtraParams("", ""));
        } else {
            ToastUtil.show(ResourceUtil.getString(R.string.qe));
        }

        // Failure tracking happens only for null data, so a non-matching type that carries data
        // shows the toast without being tracked.
        if (event.data == null) {
            LoginTracker.trackAuthResult("weixin", -1, ResourceUtil.getString(R.string.qe), fromSource);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, for example to QQ or WeChat authorization, closes any loading
        // dialog.
        dismissLoadingDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated here in case it was removed; the guard in registerEventListener
        // makes this a no-op otherwise.
        registerEventListener();
        hideSoftInput(this);

    }

    public final void registerEventListener() {
        // Both onCreate and onResume call this, and greenrobot EventBus rejects registering the
        // same subscriber twice, hence the check.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    public final void removeEventListener() {
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, clears pending mHandler work and releases the WeChat account
        // helper.
        removeEventListener();
        dismissLoadingDialog();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        WXAccount.getInstance(this).release();
    }

    public final void openLiveAndFinish(LiveModel model) {
        // userInfoCallback passes a null model here; the screen always closes after the route
        // call.
        DMGT.openLive(this, model);
        LoginDialogActivity.this.finish();
    }


    /**
     * These static accessors let the static QqLoginListener and anonymous callbacks reach instance
     * members through an explicit activity reference.
     */
    public static TextView getContactUsView(LoginDialogActivity activity) {
        return activity.contactUsView;
    }

    public static Tencent getTencent(LoginDialogActivity activity) {
        return activity.tencent;
    }

    public static int getChannel() {
        return channel;
    }

    public static Action1<ModelResult<LoginResultModel>> getLoginResultCallback(final LoginDialogActivity activity) {
        return activity.loginResultCallback;
    }

    /**
     * 第三方登录
     */
    public Action1<ModelResult<LoginResultModel>> loginResultCallback = new Action1<ModelResult<LoginResultModel>>() {
        // A null result does nothing here; the next doOnNext still dismisses the loading dialog.
        @Override
        public void call(final ModelResult<LoginResultModel> result) {
            if (result != null) {
                LoginResultModel resultModel = result.getData();
                final int errorNo = result.getErrorCode();
                final String errMsg = result.getErrorMessage();
                // Error 0 with data counts as success: the QQ login type and result are stored,
                // success is tracked with first_login as 1 or 0, then handleLoginModel runs. Error
                // 0 with no data is reported as a failure.
                if (errorNo == 0) {
                    if (resultModel == null) {
                        LoginTracker.trackLoginFail("qq", -1, errorNo, errMsg, fromSource);
                        onLoginError(errorNo, errMsg, resultModel);
                        return;
                    }

                    LoginDataManager.getInstance().onLoginSuccess();
                    UserManager.getInstance().setLoginType(new LoginTypeModel("login_type_qq"));
                    UserManager.getInstance().setLoginResult(resultModel);
                    LoginHelper.setLoginState(0);

                    LoginTracker.trackLoginSuccess("qq", resultModel.first_login ? 1 : 0, 0, null, fromSource
                            , String.valueOf(getLoginSource()));
                    dispatchLoginSuccess(LoginDialogActivity.this, resultModel);
                } else {
                    LoginTracker.trackLoginFail("qq", 0, errorNo, errMsg, fromSource);
                    // 1403 opens phone verification. Any other error shows the error, then checks
                    // for a new device; with 2010, for example, the account error handler runs and
                    // the new-device check still follows.
                    if (errorNo == 1403) {
                        openPhoneVerify(resultModel);
                    } else {
                        onLoginError(errorNo, errMsg, resultModel);
                        dispatchNewDeviceCheck(LoginDialogActivity.this, resultModel);
                    }

                }
            }
        }
    };

    public static void dispatchLoginSuccess(LoginDialogActivity activity, LoginResultModel resultModel) {
        activity.handleLoginModel(resultModel);
    }

    public static void dispatchNewDeviceCheck(LoginDialogActivity activity, LoginResultModel resultModel) {
        activity.showNewDeviceBind(resultModel);
    }



    public static void dispatchStopPresenter(LoginDialogActivity activity) {
        activity.stopLoginPresenter();
    }

    public static void dispatchOpenLive(LoginDialogActivity activity, LiveModel model) {
        activity.openLiveAndFinish(model);
    }

    public static void showLoadingFor(LoginDialogActivity activity) {
        activity.showLoadingDialog();
    }

    public static void dismissLoadingFor(LoginDialogActivity activity) {
        activity.dismissLoadingDialog();
    }
    /**
     * An existing dialog is hidden and shown again rather than replaced, so only one
     * InkeLoadingDialog is held at a time.
     */
    public final void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
            loadingDialog.showLoading();
        } else {
            loadingDialog = new InkeLoadingDialog(LoginDialogActivity.this);
            loadingDialog.showLoading();
        }
    }
}
