package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.io.Serializable

/** One bag item: count pieces of a gift. */
class PackersModel : Serializable {
    var id: Int = 0
    var count: Int = 0
    @SerializedName("gift")
    var giftModel: GiftModel? = null
    /** The number picked in SelectNumView. */
    @Transient
    var selectedNum: Int = 1
}

class PackersListModel : BaseModel() {
    var packers: MutableList<PackersModel>? = null
}
