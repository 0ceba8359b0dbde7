/*
 * Starts WeChat authorization through WXAccount and receives the reply as a WxAuthEvent on
 * EventBus, which delivers it to onEventMainThread on the main thread. login registers the helper
 * before sending the request, so the reply event finds a subscriber. release undoes both steps.
 * When WeChat is not installed, only a tip dialog appears and no callback runs.
 */
package login

import base.ui.toast.ToastUtil
import base.util.GlobalContext
import com.galleza.meetstar.R
import com.quavatro.cyvozo.business.login.model.AccountCtrl
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount
import component.view.dialog.DialogUtils
import de.greenrobot.event.EventBus
import mechanism.event.WxAuthEvent
import mechanism.track.LoginTracker

abstract class WeChatLoginHelper(private val activity: SelectLoginActivity) : LoginHandler {


    override fun login() {
        // Guarded because EventBus rejects registering the same subscriber twice, so repeated
        // login calls stay harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val wxAccount = WXAccount.getInstance(activity)
        if (!wxAccount.isWXAppInstalled) {
            DialogUtils.showTip(activity, GlobalContext.getString(R.string.a3p))
            return
        }

        WXAccount.getInstance(activity).sendAuthRequest()
    }

    /**
     * Releases WXAccount, and unregisters this helper from the EventBus only when it is registered.
     */
    fun release() {
        WXAccount.getInstance(activity).release()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    fun onEventMainThread(event: WxAuthEvent?) {
        event?: return
        // Success needs the action "get_weixin_code" and a non-null bundle. The bundle's token
        // becomes weChatCode with the platform "weixin". Any other event only shows a toast, and a
        // missing bundle is also tracked as a failure. onFail is never called from this method.
        if (event.action == "get_weixin_code" && event.bundle != null) {
            LoginTracker.trackLogin("weixin", 0, null, LoginDialogActivity.fromSource);
            val token = event.bundle.getString("_wxapi_sendauth_resp_token")
            val resultModel = VerifyResultModel(
                weChatPlatform = "weixin",
                weChatCode = token,
                weChatSecret = AccountCtrl.buildSecret("", "")
            )
            onSuccess(resultModel)
        } else {
            ToastUtil.show(GlobalContext.getString(R.string.qe))
        }
        event.bundle?: run{
            LoginTracker.trackLogin("weixin", -1, GlobalContext.getString(R.string.qe), activity.getLoginSource());
        }
    }
}
