/*
 * Fetches remote switch configs and holds the resulting flags. Each load method builds a
 * SwitchConfigParam with its own key and requests the get_raw config endpoint without cache. It
 * then maps the response to its model, switches to the main thread and hands the model to a
 * matching subscriber, which writes back into this object's fields. The charge-hint subscriber
 * notifies the observers registered through addObserver. fetchMineSwitch instead returns its
 * Observable to the caller.
 */
package com.quavatro.cyvozo.business.audio.club

import app.core.common.module.config.observer.ConfigObservable
import app.core.common.network.http.HttpWorkerWrapper
import app.core.common.network.http.ModelResponse
import app.core.common.service.api.annotation.UrlParam
import app.core.common.service.model.response.ApiResponse
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.business.user.account.entity.MineSwitchConfigModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.Observer

object SwitchConfigManager {

    /**
     * ChargeHintSwitchSubscriber shares this object and calls notifyChanged after it updates
     * chargeHintSwitch.
     */
    val observable = ConfigObservable()

    /**
     * Both flags start false and are overwritten by the subscribers of loadSwitchConfig and
     * loadSvgaSwitch.
     */
    var hideNotice = false
    var svgaHideNotice = false

    /**
     * Unlike the load methods, this returns the raw response Observable for the caller to
     * subscribe to and map.
     */
    fun fetchMineSwitch(): Observable<ModelResponse<MineSwitchConfigModel>> {
        val param = SwitchConfigParam().apply {
            key = "ms_mine_switch"
        }
        // The last argument is the cache type; 0 means no cache.
        return HttpWorkerWrapper.get(param, ModelResponse(MineSwitchConfigModel::class.java), null, 0.toByte())
    }

    fun loadSvgaSwitch() {
        val param = SwitchConfigParam().apply {
            key = "ms_svga_switch"
        }
        HttpWorkerWrapper.getApiResponse(param, ApiResponse(SwitchConfigModel::class.java), null, 0.toByte())
            .map(SvgaSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SvgaHideNoticeSubscriber())
    }

    fun loadSwitchConfig() {
        val param = SwitchConfigParam().apply {
            key = "msswitchconfig"
        }
        // The request is asynchronous, so hideNotice still holds its previous value until this
        // result arrives.
        HttpWorkerWrapper.getApiResponse(param, ApiResponse(SwitchConfigModel::class.java), null, 0.toByte())
            .map(SwitchConfigMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SwitchConfigHideNoticeSubscriber())
    }

    fun loadJlDataSwitch() {
        val param = SwitchConfigParam().apply {
            key = "ms_jl_data_switch"
        }
        HttpWorkerWrapper.getApiResponse(param, ApiResponse(SwitchConfigModel::class.java), null, 0.toByte())
            .map(JlDataSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JlDataHideNoticeSubscriber())
    }

    // Does not store the value.
    fun setJlHideNotice(hideNotice: Boolean) {}

    /**
     * ChargeHintSwitchSubscriber sets this field; it stays null until the first result, or becomes
     * null when the mapped model is null.
     */
    var chargeHintSwitch: ChargeHintSwitchModel? = null

    fun loadChargeHintSwitch() {
        val param = SwitchConfigParam().apply {
            key = "ms_charge_hint_switch"
        }
        HttpWorkerWrapper.get(param, ModelResponse(ChargeHintSwitchModel::class.java), null, 0.toByte())
            .map(ChargeHintSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChargeHintSwitchSubscriber())
    }

    fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    fun removeObserver(observer: Observer) {
        observable.deleteObserver(observer)
    }

    /**
     * Every request shares this endpoint, and only key differs between switches.
     */
    @UrlParam(builder = InkeURLBuilder::class, urlKey = "App/api/appconfig/get_raw", isRetry = true)
    class SwitchConfigParam : ParamEntity() {
        var key: String? = null
    }
}
