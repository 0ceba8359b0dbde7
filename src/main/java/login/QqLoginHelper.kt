/*
 * Runs QQ login through the Tencent SDK and turns its JSON reply into a VerifyResultModel for
 * onSuccess. login opens the SDK flow with scope "all" and a shared listener. The hosting activity
 * must forward its onActivityResult here so the same listener receives the reply. Each outcome is
 * tracked with the activity's login source.
 */
package login

import android.content.Intent
import android.text.TextUtils
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.tencent.tauth.Tencent
import mechanism.thirdpart.qq.JsonListener
import mechanism.thirdpart.qq.QQAccount
import mechanism.track.LoginTracker
import org.json.JSONException
import org.json.JSONObject

/**
 * 腾讯登录
 */
abstract class QqLoginHelper(val activity: SelectLoginActivity) : LoginHandler {
    /**
     * Created once per helper with the app key from QQAccount. This same instance later receives
     * the token and openid.
     */
    private val tencent = Tencent.createInstance(QQAccount.getInstance().qqAppKey, activity)

    private val tencentListener = object : JsonListener() {
        override fun onResult(json: JSONObject?) {

            // A null reply counts as failure with code -1.
            json ?: kotlin.run {
                onFail(-1, "")
                LoginTracker.trackLogin("qq", -1, "error", activity.getLoginSource());
                return
            }

            try {

                // getString throws JSONException when a key is absent, and the catch below turns
                // that into onFail(-1, "").
                val accessToken = json.getString("access_token")

                val expireTime = json.getString("expires_in")

                val openid = json.getString("openid")

                // The SDK session is updated only when all three values are non-empty, but
                // onSuccess runs either way with the strings that were read.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expireTime) && !TextUtils.isEmpty(openid)) {
                    tencent.setAccessToken(accessToken, expireTime)
                    tencent.openId = openid
                }
                LoginTracker.trackLogin("qq", 0, null, activity.getLoginSource());

                onSuccess(VerifyResultModel(qqToken = accessToken, qqOpenId = openid))
            } catch (e: JSONException) {
                e.printStackTrace()
                onFail(-1, "")
                LoginTracker.trackLogin("qq", -1, e.toString(), activity.getLoginSource());
            }
        }
    }


    override fun login() {
        tencent.login(
            activity,
            "all",
            tencentListener
        )
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener)
    }
}
