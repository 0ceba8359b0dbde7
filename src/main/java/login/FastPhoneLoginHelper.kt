/*
 * Runs one-tap phone-number login through the JVerification SDK and reports the result through the
 * LoginHandler callbacks that a subclass implements. login hands off to startFastLogin, which
 * checks that verification is available, builds a full custom auth-page config, installs it, and
 * then calls loginAuth. The page shows the number, logo, login button, agreement links and custom
 * views whose clicks forward to the four constructor lambdas. A success result sends the token to
 * onSuccess and closes the page. Any other result except the cancel code shows a toast, is
 * tracked, and reaches onFail.
 */
package login

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.ui.density.DensityUtil
import base.ui.toast.ToastUtil
import base.util.GlobalContext
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener
import com.galleza.meetstar.R
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.network.HtmlUrl
import mechanism.track.LoginTracker
import toolkit.statusbar.StatusBarUtil
import toolkit.view.ViewUtil

/**
 * Subclasses supply onSuccess and onFail. The four lambdas run only from clicks on the auth page's
 * custom views, so switching to QQ, WeChat, phone or contact-us is left to whoever builds this
 * helper.
 */
abstract class FastPhoneLoginHelper(
    val context: Context,
    val qqClickAction: () -> Unit,
    val wechatClickAction: () -> Unit,
    val phoneClickAction: () -> Unit,
    val contactUsAction: () -> Unit
) : LoginHandler {

    override fun login() {
        startFastLogin()
    }

    /**
     * Called only on the success path in startFastLogin.
     */
    private fun dismissAuthPage() {
        JVerificationInterface.dismissLoginAuthActivity()
    }

    /**
     * Creates new views bound to context each time it runs, and startFastLogin calls it once per
     * login attempt.
     */
    private fun buildAuthUiConfig(): JVerifyUIConfig {

        val builder = JVerifyUIConfig.Builder()

        // This height is subtracted from each fixed vertical offset below: the logo, the number,
        // the slogan, the button and the label's top margin. For example, with a status bar of 24
        // the logo offset becomes 134 - 24 = 110.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(ViewUtil.getDecorView(context))
        // The QQ, WeChat and phone views share this 65dp bottom margin, so they sit on the same
        // bottom row.
        val bottomMargin = DensityUtil.dp2px(context, 65f)

        // nav control view
        val contactUsView = TextView(context)
            .apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                text = GlobalContext.getString(R.string.a9h)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.a5r, 0, 0, 0)
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // This view stays in the nav bar at the parent's end edge, because it is
                        // added through addNavControlView rather than addCustomView.
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        setMargins(0, DensityUtil.dp2px(context, 10f), DensityUtil.dp2px(context, 15f), 0)
                    }
            }

        // custom view: other login label
        val otherLoginLabel = TextView(context)
            .apply {
                text = GlobalContext.getString(R.string.pm)
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        // Here the status bar height goes through dp2px together with the
                        // constants. With a height of 24 the margin is dp2px(390 - 145 - 24) =
                        // dp2px(221).
                        topMargin = DensityUtil.dp2px(context, (390f - 145f) - statusBarHeight.toFloat())
                    }
            }

        // custom view: QQ login
        val qqLoginView = TextView(context)
            .apply {
                text = "QQ"
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                // The icon sits above the text. setBounds to its intrinsic size is needed because
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant used for
                // contactUsView, relies on bounds already set on the drawable. A missing drawable
                // leaves a text-only view.
                val drawable = ContextCompat.getDrawable(context, R.drawable.ads)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                setCompoundDrawables(null, drawable, null, null)
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // QQ is 76dp in from the left, WeChat is centered and the phone view is
                        // 76dp in from the right, so the three icons share one bottom row.
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                        setMargins(DensityUtil.dp2px(context, 76f), 0, 0, bottomMargin)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    }
            }

        // custom view: WeChat login
        val wxLoginView = TextView(context)
            .apply {
                text = "微信"
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                val drawable = ContextCompat.getDrawable(context, R.drawable.ahm)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                setCompoundDrawables(null, drawable, null, null)
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        setMargins(0, 0, 0, bottomMargin)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
            }

        // custom view: phone login
        val phoneLoginView = TextView(context)
            .apply {
                text = "手机"
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                val drawable = ContextCompat.getDrawable(context, R.drawable.abg)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                setCompoundDrawables(null, drawable, null, null)
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        setMargins(0, 0, DensityUtil.dp2px(context, 76f), bottomMargin)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    }
            }

        // The background, logo and button images are given as name strings, not R ids. The nav bar
        // is transparent, untitled and has no return button.
        builder.setAuthBGImgPath("login_bg")
            .setNavTransparent(true)
            .setNavText("")
            .setStatusBarColorWithNav(true)
            .setNavReturnBtnHidden(true)
            .apply {
                //logo
                setLogoWidth(204)
                setLogoHeight(99)
                setLogoHidden(false)
                setLogoOffsetY(134 - statusBarHeight)
                setLogoImgPath("logo_login")
            }
            .apply {
                //手机

                setNumberColor(0xFFFFFFFF.toInt())
                setNumberSize(20)
                // From top to bottom the page order is logo at 134, login button at 384 and slogan
                // at 433, with the number at 334. Each value has statusBarHeight subtracted.
                setNumFieldOffsetY(334 - statusBarHeight)

                // ARGB colors are written as Long literals and narrowed with toInt, because values
                // with the top bit set, such as 0xFFBC89FF, exceed Int's literal range. toInt
                // keeps the same 32 bits.
                setSloganTextColor(0xFFBC89FF.toInt())
                setSloganOffsetY(433 - statusBarHeight)


                //登录按钮
                setLogBtnText("本机号码一键登录")
                setLogBtnTextColor(0xFF8E42F3.toInt())
                setLogBtnImgPath("inke_btn_fast_login")
                setLogBtnWidth(190)
                setLogBtnHeight(40)
                setLogBtnTextSize(14)
                setLogBtnOffsetY(384 - statusBarHeight)

                //协议

                setAppPrivacyOne(
                    GlobalContext.getContext().getString(org.cocos2dx.lib.R.string.app_name) + GlobalContext.getContext().getString(R.string.qj),
                    HtmlUrl.URL_PRIVACY.url
                )
                // There are two agreement links, each a label plus a URL from HtmlUrl. The first
                // label joins the app name from the cocos2dx library's resources with a local
                // string.
                setAppPrivacyTwo(
                    GlobalContext.getContext().getString(R.string.qi),
                    HtmlUrl.URL_SECRET.url
                )
                setAppPrivacyColor(0xFFB8B8BE.toInt(), 0xFFFFFFFF.toInt())
                setPrivacyState(true)
                setPrivacyOffsetY(18)

                //导航条
                setPrivacyNavColor(Color.WHITE)
                setPrivacyNavTitleTextColor(Color.BLACK)
            }

            .addCustomView(qqLoginView, true) { _, _ ->
                qqClickAction.invoke()
            }
            .addCustomView(wxLoginView, false) { _, _ ->
                wechatClickAction.invoke()
            }
            .addCustomView(phoneLoginView, false) { _, _ ->
                phoneClickAction.invoke()
            }
            .addCustomView(otherLoginLabel, true, null)
            .addNavControlView(contactUsView) { _, _ ->
                contactUsAction.invoke()
            }

        // The custom-view callbacks ignore their arguments and only invoke the constructor
        // lambdas. The label is added with a null listener.
        return builder.build()
    }

    /**
     * The outcome arrives through the VerifyListener callbacks, not as a return value.
     */
    private fun startFastLogin() {
        IKLog.i("toFastPhoneLogin")

        val verifyEnable = JVerificationInterface.checkVerifyEnable(context)

        IKLog.i("login-tryJVerification verifyEnable=$verifyEnable")

        // When one-tap verification is unavailable, login calls onFail without a toast.
        if (!verifyEnable) {
            // The pair -1 and empty message is the same one QqLoginHelper passes for its own local
            // failures.
            onFail(-1, "")
            return
        }

        val customUIConfig = buildAuthUiConfig()
        // The config is installed in the SDK right before loginAuth, so the page opened by that
        // call uses the views and actions just built.
        JVerificationInterface.setCustomUIWithConfig(customUIConfig)
        JVerificationInterface.loginAuth(context, false, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                IKLog.i("toFastPhoneLogin [$code], message=$content, operator=$operator")
                // Code 6000 is the success branch, where content is taken as the token for
                // jVerifyToken. onSuccess runs before the toast and before the page is dismissed.
                if (code == 6000) {
                    onSuccess(VerifyResultModel(jVerifyToken = content))
                    ToastUtil.show("一键登录成功")
                    dismissAuthPage()
                } else if (code != 6002) { //授权页面取消不弹出提示框
                    ToastUtil.show("一键登录失败，请尝试其他登录方式")
                    LoginTracker.trackLoginFailure(
                        "shanyan", 0, code, content,
                        LoginDialogActivity.fromSource
                    )
                    onFail(code, content.orEmpty())
                }
            }
        }, object : AuthPageEventListener() {
            // Page events are only logged and do not affect the login outcome.
            override fun onEvent(code: Int, message: String?) {
                IKLog.i("toFastPhoneLogin [onEvent]. [" + code + "], message=" + message)
            }
        })

        IKLog.i("toFastPhoneLogin loginAuth")
    }
}
