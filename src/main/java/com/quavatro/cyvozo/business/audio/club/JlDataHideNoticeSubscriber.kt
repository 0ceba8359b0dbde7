/*
 * Derives the JL data hide-notice flag from a switch config and passes it to
 * SwitchConfigManager.setJlHideNotice.
 */
package com.quavatro.cyvozo.business.audio.club

import app.core.common.network.env.ChannelHelper
import app.core.common.util.lang.collection.ListUtil
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.Subscriber

class JlDataHideNoticeSubscriber : Subscriber<SwitchConfigModel?>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
    }

    override fun onNext(switchConfig: SwitchConfigModel?) {
        val data = switchConfig?.data
        // The flag is true only if data is present, isHideNotice is set, and channelCodeArray is
        // empty or contains the current channel code; a list naming only other channels yields
        // false.
        val hideNotice = data != null && data.isHideNotice &&
                (ListUtil.isEmpty(data.channelCodeArray) || data.channelCodeArray.contains(ChannelHelper.getChannelCode()))
        SwitchConfigManager.setJlHideNotice(hideNotice)
    }
}
