package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 订单完成请求体
 */
class OrderOverParam(val live_id: String, val order_id: String) : ProguardKeep
