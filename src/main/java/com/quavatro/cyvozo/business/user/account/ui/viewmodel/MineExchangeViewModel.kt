/*
 * Holds the state for an exchange screen. Each load or exchange method builds a parameter object,
 * sends it through HttpRequester with a typed ApiResponse, and pushes the result into LiveData
 * that the screen observes. Resource data and lucky-point data are fetched independently. The two
 * exchange calls share one loading flag, which is raised before sending and cleared in both the
 * success and the failure callback. Failures never reach the data LiveData; the message is only
 * shown as a toast.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galleza.meetstar.R
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.business.user.entity.GetExchangeResourceResultModel
import com.quavatro.cyvozo.business.user.entity.LuckExchangeResultModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import app.module.core.http.request.HttpRequester
import app.module.core.network.annotation.ApiRequest
import app.module.core.network.callback.ResultCallback
import app.module.core.network.callback.response.ApiResponse
import app.module.core.util.view.toast.ToastUtil
import app.module.core.util.resource.ResUtil

/**
 *  兑换页面相关数据
 */
class MineExchangeViewModel : ViewModel() {


    // 兑换资源信息
    private val _exchangeResourceData = MutableLiveData<ExchangeResourceModel>()

    /**
     * Returns the same backing MutableLiveData rather than a read-only LiveData view, so observers
     * can also write to it.
     */
    val exchangeResourceData: MutableLiveData<ExchangeResourceModel>
        get() {
            return _exchangeResourceData
        }

    /**
     * 加载兑换资源数据
     */
    fun loadExchangeResources() {
        val requester = HttpRequester.get(GetExchangeResoucesParam(),
                ApiResponse(GetExchangeResourceResultModel::class.java),
                object : ResultCallback<ApiResponse<GetExchangeResourceResultModel>>() {
                    override fun onSuccess(rsp: ApiResponse<GetExchangeResourceResultModel>) {
                        // The payload sits one level down inside the response data; if either
                        // level is null, observers receive null.
                        exchangeResourceData.value = rsp.data?.data
                    }

                    // On failure the previous value stays in place and only the message is
                    // toasted.
                    override fun onFail(code: Int, msg: String) {
                        ToastUtil.show(msg)
                    }

                }, 0)
        requester.execute()
    }


    // 幸运点数据
    private val _luckyPointData = MutableLiveData<MyLuckyPointModel>()

    val luckyPointData: MutableLiveData<MyLuckyPointModel>
        get() {
            return _luckyPointData
        }

    /**
     * 加载幸运点数据
     */
    fun loadMyLuckyPoint() {
        val requester =
                HttpRequester.get(GetMyLuckyPointRequestParam(), ApiResponse(MyLuckyPointModel::class.java),
                        object : ResultCallback<ApiResponse<MyLuckyPointModel>>() {
                            override fun onSuccess(rsp: ApiResponse<MyLuckyPointModel>) {
                                // Unlike the resource call, the whole response data object is
                                // published, and it is set even when it is null.
                                luckyPointData.value = rsp.data
                            }

                            override fun onFail(code: Int, msg: String) {
                                ToastUtil.show(msg)
                            }
                        }, 0)
        requester.execute()
    }

    /**
     * One flag is shared by exchangeScore and exchangeLuckyPoint, so whichever callback finishes
     * first sets it back to false, even if the other request is still pending.
     */
    private val _loadingData = MutableLiveData<Boolean>()

    val loadingData: MutableLiveData<Boolean>
        get() {
            return _loadingData
        }

    /**
     * 兑换分数
     */
    fun exchangeScore(decorateId: Int) {
        // It is set before the request is built so the screen can show progress. LiveData.setValue
        // requires the main thread, so this method must be called from it.
        _loadingData.value = true
        val requester = HttpRequester.post(ExchangeScoreParam().apply {
            this.decorate_id = decorateId
        }, ApiResponse<LuckExchangeResultModel>(LuckExchangeResultModel::class.java),
                object : ResultCallback<ApiResponse<LuckExchangeResultModel>>() {
                    override fun onSuccess(rsp: ApiResponse<LuckExchangeResultModel>) {
                        _loadingData.value = false
                        // The server message is shown on every successful response without
                        // checking rsp.success, and no resource or lucky-point data is reloaded.
                        ToastUtil.show(rsp.message)
                    }

                    override fun onFail(code: Int, msg: String) {
                        _loadingData.value = false
                        ToastUtil.show(msg)
                    }
                }, 0)
        requester.execute()
    }

    /**
     * 兑换幸运点
     */
    fun exchangeLuckyPoint() {
        _loadingData.value = true
        val requester =
                HttpRequester.post(ExchangeLuckyPointRequestParam(),
                        ApiResponse<MyLuckyPointModel>(MyLuckyPointModel::class.java),
                        object : ResultCallback<ApiResponse<MyLuckyPointModel>>() {
                            override fun onSuccess(rsp: ApiResponse<MyLuckyPointModel>) {
                                loadingData.value = false
                                // Both the success flag and the nested data must be present. For
                                // example, a response with success true but null inner data falls
                                // to the else branch and only shows its message.
                                if (rsp.success && rsp.data?.data != null) {
                                    // This replaces the same LiveData that loadMyLuckyPoint fills,
                                    // so observers see the updated points without another load.
                                    _luckyPointData.value = rsp.data
                                    ToastUtil.show(ResUtil.getString(R.string.hu))
                                } else {
                                    ToastUtil.show(rsp.message)
                                }
                            }

                            override fun onFail(code: Int, msg: String) {
                                loadingData.value = false
                                ToastUtil.show(msg)
                            }
                        }, 0)
        requester.execute()
    }

    // 获取兑换资源参数
    @ApiRequest.Config(urlKey = "App/api/point/exchange_resources", builder = InkeDefaultURLBuilder::class)
    class GetExchangeResoucesParam : ParamEntity()

    // 兑换分数参数
    @ApiRequest.Config(urlKey = "App/api/point/point_exchange", builder = InkeDefaultURLBuilder::class)
    class ExchangeScoreParam : ParamEntity() {
        /**
         * Defaults to 0 and is overwritten by exchangeScore through apply before sending.
         */
        var decorate_id: Int = 0
    }

    // 获取幸运值参数
    @ApiRequest.Config(
            urlKey = "App/api/bubble/luck_point",
            builder = InkeDefaultURLBuilder::class,
            isRetry = true)
    /**
     * Only this parameter sets isRetry = true; the other three leave it at the annotation's
     * default.
     */
    class GetMyLuckyPointRequestParam : ParamEntity()

    // 兑换幸运值参数
    @ApiRequest.Config(
            urlKey = "App/api/bubble/exchange",
            builder = InkeDefaultURLBuilder::class)
    class ExchangeLuckyPointRequestParam : ParamEntity()
}
