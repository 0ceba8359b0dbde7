package com.quavatro.cyvozo.business.audio.club

import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber

class ChargeHintSwitchSubscriber : Subscriber<ChargeHintSwitchModel?>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
    }

    /**
     * Stores even null, replacing the last value, then notifies so observers read the new one.
     */
    override fun onNext(t: ChargeHintSwitchModel?) {
        SwitchConfigManager.chargeHintSwitch = t
        IKLog.d("getChargeHintSwitchConfig", "isOpen: ${t?.isOpen ?: false}")
        SwitchConfigManager.observable.notifyChanged(null)
    }
}
