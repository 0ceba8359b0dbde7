/*
 * Drives the login-selection screen: each login method calls LoginRepository in a coroutine, saves
 * a successful result into UserManager, checks the returned secret, then loads the user's profile
 * and decides the next step. The activity learns every outcome through LiveData: loading, result
 * for failures as (code, message, model), success for code 1403, newDevice, bindPhone,
 * setupProfile and room. handleLoginSuccess reads the token and uid from UserManager, so each path
 * calls saveLoginResult before it. Each coroutine carries its own exception handler that turns a
 * thrown error into a posted failure, and the Rx subscription of the profile request is released
 * in onCleared.
 */
package com.quavatro.cyvozo.business.login.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.app.core.account.util.PhoneInfoCtrl
import base.app.core.account.util.SignUtil
import login.LoginRepository
import login.VerifyResultModel
import base.app.core.business.login.stat.event.report.LoginStats
import base.app.core.business.session.cache.manager.clean.SessionCleaner
import base.app.core.infra.report.ErrorReporter
import base.app.core.infra.track.LoginTracker
import base.app.core.infra.user.UserManager
import base.app.core.infra.util.CalendarUtil
import base.app.core.network.callback.ResultCallback
import base.app.core.network.callback.response.ApiResponse
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.entity.account.LoginResultModel
import com.quavatro.cyvozo.entity.account.LoginTypeModel
import com.quavatro.cyvozo.logger.IKLog
import com.tencent.bugly.crashreport.CrashReport
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

/**
 * SelectLoginActivity viewmodel.
 */
class SelectLoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the subscription of each profile request made by loadUserInfo, so onCleared can drop
     * them together.
     */
    private val disposables = CompositeSubscription()

    /**
     * Login entry point sent with every login report; the caller sets it, and it stays empty until
     * then.
     */
    var source: String = ""

    /**
     * Set true before the QQ request and false when a QQ login or a successful profile load ends.
     */
    private val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent
    /**
     * Failure channel as (error code, message, login result or null); -1 marks a missing result,
     * an exception or a failed secret check, and 10001 a failed fast phone login.
     */
    private val resultData = MutableLiveData<Triple<Int, String?, LoginResultModel?>>()
    val result: LiveData<Triple<Int, String?, LoginResultModel?>> = resultData
    /**
     * Receives the login result only when the QQ or WeChat server answers with dm_error 1403.
     */
    private val successData = MutableLiveData<LoginResultModel>()
    val success: LiveData<LoginResultModel> = successData
    /**
     * Posted from the QQ path when a failed login is flagged as a new device and carries a phone
     * number.
     */
    private val newDeviceData = MutableLiveData<LoginResultModel>()
    val newDevice: LiveData<LoginResultModel> = newDeviceData
    /**
     * Set true when a verified login has no phone and the result asks for binding; the profile is
     * not loaded in that case.
     */
    private val bindPhoneData = MutableLiveData<Boolean>()
    val bindPhone: LiveData<Boolean> = bindPhoneData
    /**
     * Carries open_setup_profile, or 0 when the stored login result is missing, for a first login
     * by phone.
     */
    private val setupProfileData = MutableLiveData<Int>()
    val setupProfile: LiveData<Int> = setupProfileData
    /**
     * Room to enter after login; null means no room, either for a returning user or when the
     * recommendation fetch is empty or fails.
     */
    private val roomData = MutableLiveData<LiveModel?>()
    val room: LiveData<LiveModel?> = roomData

    /**
     * 上报登录埋点
     */
    private fun reportLoginStat(type: String, code: Int, msg: String, isFirstLogin: Boolean) {
        // Sends the type, first login as 1 or 0, the code and message, plus this screen's source
        // and source type.
        LoginTracker.reportLogin(
            type,
            if (isFirstLogin) 1 else 0,
            code,
            msg,
            source,
            SelectLoginActivity.getSourceType().toString()
        )
    }

    /**
     * Runs only when UserManager is logged in with a non-zero uid; otherwise nothing is posted.
     */
    fun loadUserInfo(loginType: String) {
        if (UserManager.ins().isLogin) {
            val uid = UserManager.ins().uid
            if (uid != 0) {
                // Both phone login types count as one-key here, so they take the profile-setup
                // branch instead of the room branch.
                val isOneKeyLogin =
                    loginType == "login_type_fast_phone" || loginType == "login_type_phone"

                val observable = UserInfoCtrl.getUserInfo(object :
                    ResultCallback<ApiResponse<UserResultModel?>>() {
                    override fun onSuccess(response: ApiResponse<UserResultModel?>?) {
                        // A response without data is posted as a failure (-1).
                        if (response?.data != null) {
                            val userModel = response.data
                            UserManager.ins().setUser(userModel?.user)
                            loadingEvent.value = false

                            IKLog.d("login --- loadUserInfo", "loginType: $loginType, loginResult: ${UserManager.ins().getLoginResult()}")

                            // For a first login of type login_type_fast_phone, setupProfile gets
                            // open_setup_profile and roomData is not touched; a returning phone
                            // user falls through to room = null.
                            if (isOneKeyLogin) {
                                // fast login
                                // 设置步骤跳转
                                if (UserManager.ins().isFirstLogin) {
                                    val loginResult = UserManager.ins().getLoginResult()
                                    setupProfileData.value = loginResult?.open_setup_profile ?: 0
                                    return
                                }
                            }

                            // A first login by QQ, WeChat or an empty type fetches a room instead;
                            // the early return leaves roomData to that coroutine.
                            if (!isOneKeyLogin) {
                                // other login
                                // 新人进房
                                if (UserManager.ins().isFirstLogin) {
                                    fetchFirstGotoRoomInfo()
                                    return
                                }
                            }

                            // Posted for every returning user, telling the screen that no room is
                            // to be entered.
                            roomData.value = null
                        } else {
                            loadingEvent.value = false
                            resultData.value = Triple(-1, "", null)
                        }
                    }

                    // The server's code and message are posted unchanged as a failure.
                    override fun onFail(code: Int, msg: String?) {
                        IKLog.d("login --- loadUserInfo", "loginType: $loginType, code: $code, message: $msg")

                        resultData.value = Triple(code, msg, null)
                    }
                }, uid)
                // The request starts only once subscribed; the subscription is kept so onCleared
                // can cancel it.
                disposables.add(observable.subscribe())
            }
        }
    }

    private fun fetchFirstGotoRoomInfo() {
        // Takes the first recommended live; a null or empty list, or an exception caught by the
        // handler, leaves roomData null.
        viewModelScope.launch(FirstGotoRoomExceptionHandler(this)) {
            val result = LoginRepository.getRecommendList()
            roomData.value = result?.lives?.firstOrNull()
            IKLog.d("login --- getFirstGotoRoomInfo", "是否执行进房策略: ${roomData.value != null}, live_id: ${roomData.value ?: "null"}")
        }
    }

    fun loginWithResult(verifyResult: VerifyResultModel, loginType: String) {
        // Dispatches a verifier result by type; missing fields become empty strings, and any other
        // type does nothing.
        when(loginType) {
            "login_type_qq" -> {
                loginByQQ(verifyResult.qqOpenId.orEmpty(), verifyResult.qqToken.orEmpty())
            }
            "login_type_wx" -> {
                loginByWeChat(WeChatLoginParam(
                    verifyResult.weChatPlatform.orEmpty(),
                    verifyResult.weChatCode.orEmpty(),
                    verifyResult.weChatSecret.orEmpty()
                ))
            }
            "login_type_fast_phone" -> {
                loginByFastPhone(verifyResult.jVerifyToken.orEmpty())
            }
        }
    }

    /**
     * 闪验-登录
     */
    fun loginByFastPhone(token: String) {
        // Unlike loginByQQ, this path never touches the loading flag.
        viewModelScope.launch(FastPhoneExceptionHandler(model = this@SelectLoginViewModel)) {
            val result = LoginRepository.fastPhoneLogin(token)

            // 失败
            if (result == null) {
                IKLog.d("fast login failed")
                reportLoginStat("shanyan", 10001, "", false)
                resultData.value = Triple(10001, "", null)
                return@launch
            }

            if (result.isSuccess()) {
                IKLog.d("fast login success")
                reportLoginStat("shanyan", 0, "", result.first_login)
                // Saved before either branch, so both read the new login from UserManager; a first
                // login goes straight to loadUserInfo without the secret check, a returning one
                // through handleLoginSuccess.
                saveLoginResult(result, "login_type_fast_phone")
                // 新用户先请求用户资料信息
                if (result.first_login) {
                    // 设置步骤跳转
                    loadUserInfo("login_type_fast_phone")
                } else {
                    handleLoginSuccess(result)
                }
            } else {
                IKLog.d("login --- by fast login", "error: ${result.dm_error}, msg: ${result.error_msg ?: "null"}")
                reportLoginStat("shanyan", result.dm_error, result.error_msg, false)
                // The failed result itself is passed along so the screen can read its fields.
                resultData.value = Triple(result.dm_error, result.error_msg, result)
            }
        }
    }

    /**
     * QQ-登录
     */
    fun loginByQQ(openId: String, token: String) {
        loadingEvent.value = true
        viewModelScope.launch(QqExceptionHandler(model = this@SelectLoginViewModel)) {
            // Sends the openId and token with expiry times taken from CalendarUtil.
            val result = LoginRepository.qqLogin(
                "qq",
                openId,
                token,
                CalendarUtil.getExpireTimeMillis(),
                CalendarUtil.getWxRefreshTokenExpiresTime()
            )

            if (result != null && result.isSuccess()) {
                saveLoginResult(result, "login_type_qq")
                reportLoginStat("qq", 0, "", result.first_login)
                handleLoginSuccess(result)
            } else {
                // A null result becomes code -1 with an empty message.
                val errorCode = result?.dm_error ?: -1
                val errorMsg = result?.error_msg ?: ""

                LoginTracker.reportLoginError("qq", 0, errorCode, errorMsg, source)
                IKLog.d("login --- by qq", "error: $errorCode, msg: ${result?.error_msg ?: "null"}")

                // Code 1403 is routed to success instead of result; returning here also skips the
                // loading reset at the end of the block.
                if (result != null && result.dm_error == 1403) {
                    successData.value = result
                    return@launch
                }

                // 如果是新手机登录则弹框
                if (result != null && result.is_new_device) {
                    val phone = result.phone
                    if (phone != null) {
                        // 不合法的手机号码
                        if (phone.length < 7) {
                            // A number shorter than seven characters is only reported to crash
                            // reporting with the uid; the new-device event still fires.
                            val errorMessage = ("tel num is not illegal , uid :"
                                    + result.uid)
                            CrashReport.postCatchedException(IllegalArgumentException(errorMessage))
                        }
                        newDeviceData.value = result
                    }
                }

                // Posted even after a new-device event, so both observers fire for one failure.
                resultData.value = Triple(result?.dm_error ?: -1, result?.error_msg ?: "", result)
            }
            // Reached after a success and after every failure except 1403.
            loadingEvent.value = false
        }
    }

    /**
     * 微信-登录
     */
    fun loginByWeChat(param: WeChatLoginParam) {
        viewModelScope.launch(WeChatExceptionHandler(model = this@SelectLoginViewModel)) {
            val result = LoginRepository.weChatLogin(param)

            if (result != null && result.isSuccess()) {
                saveLoginResult(result, "login_type_wx")
                reportLoginStat("weixin", 0, "", result.first_login)
                handleLoginSuccess(result)
            } else {
                val errorCode = result?.dm_error ?: -1

                IKLog.d("login --- by wechat", "error: $errorCode, msg: ${result?.error_msg ?: "null"}")

                // A null result gives -1, so only a real result with dm_error 1403 reaches success
                // here.
                if (errorCode == 1403) {
                    successData.value = result
                    return@launch
                }
                resultData.value = Triple(errorCode, result?.error_msg ?: "", result)
            }
        }
    }

    private fun handleLoginSuccess(result: LoginResultModel) {
        val phoneNum = result.phone
        val secret = result.secret
        val token = UserManager.ins().token
        // The session token and the numeric uid, wrapped in fixed text, are signed here, and the
        // server's secret must equal that signature. An empty or mismatched secret is posted as a
        // failure (-1), and the stored login state is left as saved.
        val loginSecret = "<LOGIN_SALT_PREFIX>#" + token + "#" + UserManager.ins().uid + "#<LOGIN_SALT_SUFFIX>"

        // TextUtils.isEmpty is true for null, so a null secret fails the check too.
        if (!TextUtils.isEmpty(secret) && secret == SignUtil.sign(loginSecret)) {
            // On a verified login, cached login data and session caches are cleared and event 1001
            // is reported before the next step is chosen.
            LoginDataManager.instance().clear()
            SessionCleaner.getInstance().clean()
            ErrorReporter.getInstance().report(1001, 0, 0, null)

            // check login bind phone
            if (TextUtils.isEmpty(phoneNum)) {
                PhoneInfoCtrl.clearPhone(UserManager.ins().uid)
                IKLog.d("login --- login_bind_phone:" + result.isOpenBindPhone())
                if (result.isOpenBindPhone()) {
                    bindPhoneData.value = true
                } else {
                    // A missing login type becomes an empty string, which loadUserInfo treats as a
                    // non-phone login.
                    loadUserInfo(UserManager.ins().loginType?.login_type ?: "")
                }
            } else {
                PhoneInfoCtrl.savePhone(phoneNum, UserManager.ins().uid)
                loadUserInfo(UserManager.ins().loginType?.login_type ?: "")
            }
        } else {
            IKLog.d("login --- verify secret", "secret verification failed")
            resultData.value = Triple(-1, "", result)
        }
    }

    private fun saveLoginResult(result: LoginResultModel, loginType: String) {
        // The type is recorded first, so later reads of UserManager.loginType match this login.
        UserManager.ins().loginType = LoginTypeModel(loginType)
        UserManager.ins().saveLoginResult(result)
        // Status 0 is reported for each saved login.
        LoginStats.reportStatus(0)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending profile subscriptions; the coroutines end with viewModelScope.
        disposables.clear()
    }

    /**
     * Any exception in the room fetch is logged and the room is posted as null.
     */
    private class FirstGotoRoomExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.getFirstGotoRoomInfo", exception.message)
            model.roomData.value = null
        }
    }

    /**
     * The full stack trace becomes the message in both the report and the posted failure, which
     * uses 10001 as for a null result.
     */
    private class FastPhoneExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByFastPhone", exception.message)
            val error = Log.getStackTraceString(exception)

            model.run {
                reportLoginStat("shanyan", 10001, error, false)
                resultData.value = Triple(10001, error, null)
            }
        }
    }

    private class QqExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByQQ", exception.message)
            // On an exception loading is reset and the failure is posted as -1.
            model.loadingEvent.value = false
            model.resultData.value = Triple(-1, exception.message, null)
        }
    }

    private class WeChatExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Unlike the QQ handler, this one leaves the loading flag as it is.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The failure is posted as -1, as for a missing result.
            IKLog.d("Login SelectLoginViewModel.loginByWeChat", exception.message)
            model.resultData.value = Triple(-1, exception.message, null)
        }
    }

}
