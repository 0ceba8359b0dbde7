package com.cyvozo.gift.giftwall.delegate.model

import java.io.Serializable

/**
 * One gift of the wall. type 1 can be sent continuously, type 4 posts the event in extra instead
 * of being sent; from_type tells where the gift comes from (1 and 2 map to gt 4 and 5).
 */
class GiftModel : Serializable {
    var id: Int = 0
    var name: String? = null
    var image: String? = null
    var gold: Int = 0
    var type: Int = 0
    var bundle: Int = 1
    var from_type: Int = 0
    var extra: GiftExtraModel? = null
    var h5_banner_url: String? = null
    var widthRate: Double = 0.0
    var heightRate: Double = 0.0
    @Transient
    var isSelected: Boolean = false
}

/** What a type 4 gift does instead of being sent: its event is posted on the EventBus. */
class GiftExtraModel(@Transient var event: Any? = null) : Serializable
