/*
 * Response body for gift and score-gift lists; gifts may be null.
 */
package com.cyvozo.gift.giftwall.delegate.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class GiftListModel : BaseModel() {
    var gifts: MutableList<GiftModel>? = null
}
