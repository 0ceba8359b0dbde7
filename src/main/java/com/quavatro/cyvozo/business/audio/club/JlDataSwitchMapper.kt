/*
 * Unwraps the SwitchConfigModel from an ApiResponse for the JL data switch request, and yields
 * null for a null response.
 */
package com.quavatro.cyvozo.business.audio.club

import app.core.common.service.model.response.ApiResponse
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.functions.Func1

object JlDataSwitchMapper : Func1<ApiResponse<SwitchConfigModel>, SwitchConfigModel?> {
    override fun call(apiResponse: ApiResponse<SwitchConfigModel>?): SwitchConfigModel? = apiResponse?.getModel()
}
