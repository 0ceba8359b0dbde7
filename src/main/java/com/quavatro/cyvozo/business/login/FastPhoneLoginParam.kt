/*
 * Carries a phone-login token, the package name from GlobalContext by default, and
 * cancel_unregister_uid defaulting to 0.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.ProguardKeep

import lib.app.common.env.context.GlobalContext

data class FastPhoneLoginParam(
        val token: String,
        val package_name: String = GlobalContext.getPackageName(),
        val cancel_unregister_uid: Int = 0
) : ProguardKeep
