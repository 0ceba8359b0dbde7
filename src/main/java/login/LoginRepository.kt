/*
 * Holds the login and recommendation network calls. Each call creates a LoginService proxy through
 * ApiFactory and awaits one suspend endpoint. QQ login also stores an expiry in preferences and
 * builds an RSA-encrypted token before posting, while the other calls pass their arguments
 * straight through.
 */
package login

import base.util.GlobalContext
import base.util.codec.Hex
import base.util.crypto.RsaUtils
import com.quavatro.cyvozo.business.login.FastPhoneLoginParam
import com.quavatro.cyvozo.business.login.QQLoginParam
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel
import com.quavatro.cyvozo.entity.account.LoginResultModel
import link.recommend.LinkHelper
import login.track.data.store.LoginStats
import mechanism.device.DeviceInfo
import mechanism.device.PhoneInfoConfig
import mechanism.prefs.PrefsManager
import net.api.ApiFactory
import java.nio.charset.Charset

object LoginRepository {

    /**
     * Joins openid, expireTime and the device key with '#', encrypts the UTF-8 bytes with the
     * public key read from the rsa_public_key.pem asset, and returns the result as hex. For
     * example, openid "abc" and expireTime "3600" give the plaintext "abc#3600#" followed by the
     * device key. Any exception, including a missing asset, returns an empty string instead, and
     * qqLogin sends that value as the token.
     */
    fun encryptLoginToken(openid: String, expireTime: String): String {
        val plainText = "$openid#$expireTime#${DeviceInfo.getDeviceKey()}"
        return try {
            val publicKey = RsaUtils.loadPublicKey(GlobalContext.getApplication().resources.assets.open("rsa_public_key.pem"))
            val encryptByte = RsaUtils.encrypt(plainText.toByteArray(Charset.forName("UTF-8")), publicKey)
            Hex.encodeHexString(encryptByte)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun saveLoginExpireTime(expireTime: Long) {
        // Overwrites any earlier expiry stored under the same key.
        PrefsManager.getInstance().putLong("login_expire_time", expireTime)
        PrefsManager.getInstance().apply()
    }

    suspend fun getRecommendList(): LiveRecommendResultModel {
        return ApiFactory.create(LoginService::class.java).getRecommend(LinkHelper.getRecommendLink())
    }

    suspend fun fastPhoneLogin(token: String): LoginResultModel {
        return ApiFactory.create(LoginService::class.java).fastPhoneLogin(FastPhoneLoginParam(token))
    }

    suspend fun qqLogin(platform: String, openid: String, accessToken: String, loginExpireTime: Long, expireTime: String): LoginResultModel {
        // The expiry is saved before the request, so it stays stored even if the request then
        // throws.
        saveLoginExpireTime(loginExpireTime)
        // The string expireTime is sent to the server and mixed into the encrypted token. The
        // Long loginExpireTime is only stored.
        val encryptLoginToken = encryptLoginToken(openid, expireTime)
        return ApiFactory.create(LoginService::class.java).qqLogin(
            QQLoginParam(
                openid,
                encryptLoginToken,
                platform,
                expireTime,
                PhoneInfoConfig.userAgent,
                accessToken,
                LoginStats.getLoginType()
            )
        )
    }


    suspend fun weChatLogin(param: WeChatLoginParam): LoginResultModel {
        return ApiFactory.create(LoginService::class.java).weChatLogin(param)
    }
}
