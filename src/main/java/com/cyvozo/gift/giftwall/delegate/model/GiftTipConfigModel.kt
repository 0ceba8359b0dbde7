/*
 * Gson-mapped tip configuration for gifts. Each GiftTipConfigModel ties a gift_id to an optional
 * info block, and the list model wraps the configs array of a response.
 */
package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The tip (heart-gift banner) configured for one gift. */
class GiftTipConfigModel : Serializable {
    var id: Int = 0
    /**
     * A Long, so GiftWallDataManager widens its Int gift id before comparing.
     */
    @SerializedName("gift_id")
    var giftId: Long = 0
    /**
     * A nullable Boolean, so an absent field stays null rather than becoming false.
     */
    @SerializedName("deliverable")
    var isDeliverable: Boolean? = null
    @SerializedName("info")
    var giftTipConfigInfoModel: GiftTipConfigInfoModel? = null
}

class GiftTipConfigInfoModel : Serializable {
    @SerializedName("can_show")
    var isTipCanShow: Boolean = false
    @SerializedName("image_url")
    var imageUrl: String? = null
    @SerializedName("highlight_text")
    var highlightText: String? = null
    @SerializedName("highlight_text_color")
    var highlightTextColor: String? = null
    var text: String? = null
    @SerializedName("background_url")
    var backgroundUrl: String? = null
    @SerializedName("jump_url")
    var jumpUrl: String? = null
}

class GiftTipConfigListModel : com.quavatro.cyvozo.common.plugin.model.BaseModel() {
    var configs: List<GiftTipConfigModel>? = null
}
