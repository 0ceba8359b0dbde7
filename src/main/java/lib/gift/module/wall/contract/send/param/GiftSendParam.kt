package lib.gift.module.wall.contract.send.param

import com.cyvozo.gift.giftwall.delegate.model.GiftModel

/**
 * A send the gift wall asks the room to make. giftType: 0 single send, 1 continuous send, 2 a
 * repeat from continue-send; comboCode ties the sends of one combo together.
 */
class GiftSendParam(
    val giftId: Int,
    val name: String?,
    val type: Int,
    val count: Int,
    val bundle: Int,
    val giftType: Int,
    val gt: Int,
    val comboCode: String,
    val source: Int,
    val gift: GiftModel?,
    val tabId: Int
)
