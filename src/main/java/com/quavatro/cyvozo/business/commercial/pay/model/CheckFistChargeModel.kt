/*
 * Gson model for whether the server reports a first payment, read from first_pay and defaulting to
 * false.
 */
package com.quavatro.cyvozo.business.commercial.pay.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class CheckFistChargeModel(
    @SerializedName("first_pay") var firstPay: Boolean = false
) : BaseModel()
