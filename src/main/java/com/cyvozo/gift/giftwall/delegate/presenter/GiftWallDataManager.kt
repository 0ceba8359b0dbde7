/*
 * Fetches gift wall data through HttpSender and pushes each successful response to the attached
 * GiftWallContract. Setters store the source and live id that later loads read, so setLiveId must
 * come before start() for the tip configs to be requested for that live. Tip configs are kept here
 * for getTipConfig lookups rather than handed to the view. Failed or empty responses are only
 * logged.
 */
package com.cyvozo.gift.giftwall.delegate.presenter

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigListModel
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftListModel
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftListParam
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftTipConfigParam
import com.cyvozo.gift.giftwall.delegate.model.req.ReqPackersParam
import com.cyvozo.gift.giftwall.delegate.model.req.ReqScoreGiftListParam
import com.cyvozo.gift.giftwall.delegate.model.req.ReqSpecialGiftParam
import com.cyvozo.gift.giftwall.delegate.model.req.ReqUserLevelLetterParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.HttpSender
import com.quavatro.cyvozo.network.http.param.ParamEntity
import lib.gift.module.wall.contract.GiftWallContract

/**
 * Loads the gift wall's data from the server and hands each answer to the attached view; answers
 * arriving while no view is attached are dropped.
 */
class GiftWallDataManager {
    private var view: GiftWallContract? = null
    private var giftSource = 0
    private var liveId: String? = null
    private var roomInfo: Any? = null
    private var tipConfigs: List<GiftTipConfigModel> = emptyList()

    fun setGiftSource(giftSource: Int) {
        this.giftSource = giftSource
    }

    fun setLiveId(liveId: String?) {
        this.liveId = liveId
    }

    fun setRoomInfo(roomInfo: Any?) {
        this.roomInfo = roomInfo
    }

    fun attachView(view: GiftWallContract?) {
        this.view = view
    }

    /** Loads what the wall needs once: the tip configs and the user's level letters. */
    fun start() {
        // Each answer replaces the cached list; a null configs field clears it to empty.
        load(ReqGiftTipConfigParam(liveId), GiftTipConfigListModel::class.java) { tipConfigs = it.configs ?: emptyList() }
        load(ReqUserLevelLetterParam(), GiftUserLevelLetterList::class.java) { view?.setUserLevelLetterData(it) }
    }

    fun loadGifts() = load(ReqGiftListParam(giftSource), GiftListModel::class.java) { view?.setData(it.gifts) }

    fun loadScoreGifts() = load(ReqScoreGiftListParam(giftSource), GiftListModel::class.java) { view?.setScoreData(it) }

    fun loadPackers() = load(ReqPackersParam(), PackersListModel::class.java) { view?.setPackersData(it) }

    fun loadSpecialGifts(liveId: String) = load(ReqSpecialGiftParam(liveId), SpecialGiftListModel::class.java) { view?.setSpecialData(it.tabs) }

    /** The tip configured for the gift, null when it has none. */
    fun getTipConfig(giftId: Int): GiftTipConfigModel? = tipConfigs.firstOrNull { it.giftId == giftId.toLong() }

    private fun <T> load(param: ParamEntity, model: Class<T>, onData: (T) -> Unit) {
        // The callbacks reach the view through view?, so an answer arriving after the view is
        // detached does nothing.
        HttpSender.get(param, model).subscribe { rsp ->
            val data = rsp.data
            // A failure flag and null data both count as failed, so onData only ever receives
            // non-null data.
            if (rsp.success && data != null) {
                onData(data)
            } else {
                IKLog.d("giftWall load ${param.path().urlKey} failed: ${rsp.errorMessage}")
            }
        }
    }
}
