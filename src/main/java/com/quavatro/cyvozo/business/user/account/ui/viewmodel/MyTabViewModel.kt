/*
 * Loads data for a "my" tab screen. Each request method launches a coroutine in viewModelScope,
 * awaits a MineRepository call, and posts the result into its own SingleLiveEvent only when the
 * result is non-null and reports success. Null or unsuccessful results are dropped without notice.
 * An exception thrown during a request goes to a per-request exception handler that logs it under
 * mTAG. The four requests are independent and may run at the same time; only the user-info request
 * also tracks a loading flag.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import androidx.lifecycle.viewModelScope

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.user.account.entity.MineSwitchConfigModel
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog

import app.module.core.user.repository.MineRepository
import app.module.core.widget.base.arch.controller.IViewController

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MyTabViewModel constructor(iViewController: IViewController) : BaseViewModel(iViewController) {
    private val mTAG = "MyTabTag"

    /**
     * These are var, so assigning a new event object would leave existing observers attached to
     * the old one.
     */
    var mineSwitchConfigData = SingleLiveEvent<MineSwitchConfigModel>()
    var unionSwitchConfigData = SingleLiveEvent<UnionSwitchModel>()
    var userStaticInfoData = SingleLiveEvent<UserResultModel>()//本人信息
    var userRelationshipData = SingleLiveEvent<UserNumrelationsModel>()//本人关系数据


    // 辅助变量
    var isLoadingUserInfo = false


    /**
     * Passing CoroutineExceptionHandler as the key places this element in the handler slot of the
     * coroutine context. An exception thrown inside the launch is therefore logged here instead of
     * being rethrown to the thread. The model reference only supplies the log tag.
     */
    class MineSwitchConfigExceptionHandler(key: CoroutineContext.Key<*>, private val model: MyTabViewModel) :
            AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTAG, "CoroutineExceptionHandler requestMineSwitchConfig", exception.message)
        }
    }

    /**
     * 请求我的页配置数据
     */
    fun requestMineSwitchConfig() {
        viewModelScope.launch(MineSwitchConfigExceptionHandler(CoroutineExceptionHandler, this)) {
            // The result is nullable; a null result, or one whose success() is false, leaves the
            // previous event value unchanged.
            val result: ApiDataResult<MineSwitchConfigModel>? = MineRepository.getSwitchConfig("ms_mine_switch")

            result?.let {
                if (it.success()) {
                    mineSwitchConfigData.value = it.data
                }
            }
        }
    }

    class UnionSwitchConfigExceptionHandler(key: CoroutineContext.Key<*>, private val model: MyTabViewModel) :
            AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTAG, "CoroutineExceptionHandler requestUnionSwitchConfig", exception.message)
        }
    }

    /**
     * 请求工会配置数据
     */
    fun requestUnionSwitchConfig() {
        viewModelScope.launch(UnionSwitchConfigExceptionHandler(CoroutineExceptionHandler, this)) {
            val result: ApiDataResult<UnionSwitchModel>? = MineRepository.getUnionSwitchConfig()

            result?.let {
                if (it.success()) {
                    unionSwitchConfigData.value = it.data
                }
            }
        }
    }

    class UserInfoExceptionHandler(key: CoroutineContext.Key<*>, private val model: MyTabViewModel) :
            AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The flag is reset here because, when the repository call throws, the assignment
            // after it in requestUserInfo never runs.
            model.isLoadingUserInfo = false
            IKLog.d(model.mTAG, "CoroutineExceptionHandler requestUnionSwitchConfig", exception.message)
        }
    }

    fun requestUserInfo(uid: Int) {
        isLoadingUserInfo = true
        viewModelScope.launch(UserInfoExceptionHandler(CoroutineExceptionHandler, this)) {
            val result: UserResultModel? = MineRepository.getUserInfo(uid)
            // The flag is cleared before the result is checked, so it reads false even when the
            // response was unsuccessful.
            isLoadingUserInfo = false
            result?.let {
                // User results call isSuccess() on the model itself rather than success() on an
                // ApiDataResult wrapper, and the whole model is posted.
                if (it.isSuccess()) {
                    userStaticInfoData.value = it
                }
            }
        }
    }

    class UserRelationshipExceptionHandler(key: CoroutineContext.Key<*>, private val model: MyTabViewModel) :
            AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTAG, "CoroutineExceptionHandler requestUserRelationship", exception.message)
        }
    }

    /**
     * 请求用户关系
     */
    fun requestUserRelationship(uid: Int) {
        viewModelScope.launch(UserRelationshipExceptionHandler(CoroutineExceptionHandler, this)) {
            val result: UserNumrelationsModel? = MineRepository.getUserRelationship(uid)
            result?.let {
                if (it.isSuccess()) {
                    userRelationshipData.value = it
                }
            }
        }
    }
}
