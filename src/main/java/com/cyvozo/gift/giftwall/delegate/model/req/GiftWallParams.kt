/*
 * Declares one request class per gift wall endpoint. Each annotation binds the class to its path
 * and URL builder, and the constructor properties carry the request values.
 */
package com.cyvozo.gift.giftwall.delegate.model.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import lib.main.core.network.url.UrlRoute

// The requests GiftWallDataManager sends.

@UrlRoute.Path(urlKey = "App/api/gift/list", builder = InkeDefaultURLBuilder::class)
class ReqGiftListParam(var source: Int = 0) : ParamEntity()

@UrlRoute.Path(urlKey = "App/api/gift/score_list", builder = InkeDefaultURLBuilder::class)
class ReqScoreGiftListParam(var source: Int = 0) : ParamEntity()

@UrlRoute.Path(urlKey = "App/api/gift/packers", builder = InkeDefaultURLBuilder::class)
class ReqPackersParam : ParamEntity()

@UrlRoute.Path(urlKey = "App/api/gift/special", builder = InkeDefaultURLBuilder::class)
class ReqSpecialGiftParam(var live_id: String = "") : ParamEntity()

/**
 * Nullable live id: start() sends whatever setLiveId stored, which may be none.
 */
@UrlRoute.Path(urlKey = "App/api/gift/tip_configs", builder = InkeDefaultURLBuilder::class)
class ReqGiftTipConfigParam(var live_id: String? = null) : ParamEntity()

@UrlRoute.Path(urlKey = "App/api/gift/level_letters", builder = InkeDefaultURLBuilder::class)
class ReqUserLevelLetterParam : ParamEntity()

