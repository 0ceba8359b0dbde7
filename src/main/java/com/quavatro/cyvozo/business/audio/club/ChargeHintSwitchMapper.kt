/*
 * Extracts the charge-hint switch model from a ModelResponse, and passes null through when the
 * response itself is null.
 */
package com.quavatro.cyvozo.business.audio.club

import app.core.common.network.http.ModelResponse
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import rx.functions.Func1

object ChargeHintSwitchMapper : Func1<ModelResponse<ChargeHintSwitchModel>, ChargeHintSwitchModel?> {
    override fun call(response: ModelResponse<ChargeHintSwitchModel>?): ChargeHintSwitchModel? = response?.getModel()
}
