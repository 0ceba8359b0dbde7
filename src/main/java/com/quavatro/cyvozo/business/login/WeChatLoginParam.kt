/*
 * Carries the WeChat login fields; dev_name defaults to PhoneInfoConfig.userAgent, read at
 * construction, while visitor_id and cancel_unregister_uid default to 0.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.ProguardKeep

import lib.app.common.device.config.PhoneInfoConfig

data class WeChatLoginParam(
        val platform: String,
        val code: String,
        val secret: String,
        val dev_name: String = PhoneInfoConfig.userAgent,
        val visitor_id: Int = 0,
        val cancel_unregister_uid: Int = 0
) : ProguardKeep
