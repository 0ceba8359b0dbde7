package com.cyvozo.gift.giftwall.delegate

import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam
import lib.gift.module.wall.contract.send.param.GiftSendParam

/** How the room sets up a gift wall (GiftWallView.bind) and hears from it (Callback). */
class GiftWallDelegate {

    /** What the wall asks the room to do. */
    interface Callback {
        fun onShow()

        fun onHide(isAnimated: Boolean)

        fun onSendGift(param: GiftSendParam)

        fun onGiftTypeTap(type: Int, gift: GiftModel)

        fun onContinueGiftEnd(param: ReqContinueGiftEndParam)

        fun onBottomBack()

        fun onBottomStart()

        fun onBottomStop()
    }

    class Builder {
        var callback: Callback? = null
        /** The live the wall belongs to; special gifts load only with one. */
        var mLiveId: String? = null
        var giftSource: Int = 0
        var roomInfo: Any? = null
        var hideTop: Boolean = false
        var noContinueSend: Boolean = false
    }
}
