/*
 * Carries the QQ login fields as strings, all required except cancel_unregister_uid, which
 * defaults to 0 when omitted.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class QQLoginParam(
        val openid: String,
        val secret: String,
        val platform: String,
        val expire_time: String,
        val dev_name: String,
        val access_token: String,
        val cancel_unregister_uid: Int = 0
) : ProguardKeep
