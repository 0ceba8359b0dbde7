package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 通知开关请求体
 */
class OrderNotificationSwitchParam(val is_open: Int) : ProguardKeep
