package lib.gift.module.wall.slider.gift

import com.cyvozo.gift.giftwall.delegate.model.GiftModel

/** Reports the pages of the gift pager: page switches and the gift picked on a page. */
interface GiftChangeCallback {
    fun onPageChanged(position: Int, oldPosition: Int)

    /** isAutoSelected is true when the gift became selected, false when it was deselected. */
    fun onGiftChanged(gift: GiftModel?, isAutoSelected: Boolean)
}
