package lib.gift.module.wall.slider.packers.item.callback

import com.cyvozo.gift.giftwall.delegate.model.PackersModel

/** A bag item was tapped. */
interface PackersItemCallback {
    fun onPackerSelected(model: PackersModel?)
}
