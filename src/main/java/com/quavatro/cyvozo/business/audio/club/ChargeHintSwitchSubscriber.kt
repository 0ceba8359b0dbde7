/*
 * Handles the charge-hint switch result by storing the model in
 * SwitchConfigManager.chargeHintSwitch, logging it, and then notifying the manager's observers.
 */
package com.quavatro.cyvozo.business.audio.club

import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber

class ChargeHintSwitchSubscriber : Subscriber<ChargeHintSwitchModel?>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
    }

    override fun onNext(model: ChargeHintSwitchModel?) {
        SwitchConfigManager.chargeHintSwitch = model
        IKLog.d("getChargeHintSwitchConfig", "isOpen: ${model?.isOpen ?: false}")
        // This runs after the assignment, so observers that read chargeHintSwitch see the new
        // model.
        SwitchConfigManager.observable.notifyChanged(null)
    }
}
