package com.cyvozo.gift.giftwall.delegate.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.io.Serializable

/** One special tab of the wall (gifts of the current live). */
class SpecialGiftModel : Serializable {
    var tab_id: Int = 0
    var tab_name: String? = null
    var gifts: MutableList<GiftModel>? = null
}

class SpecialGiftListModel : BaseModel() {
    var tabs: MutableList<SpecialGiftModel>? = null
}
