package com.cyvozo.gift.giftwall.delegate.model.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import lib.main.core.network.url.UrlRoute

/** Ends a continuous send: the gift and the combo code its sends shared. */
@UrlRoute.Path(urlKey = "App/api/gift/continue_end", builder = InkeDefaultURLBuilder::class)
class ReqContinueGiftEndParam : ParamEntity() {
    var gift_id: Int = 0
    var combo_code: String = ""
}
