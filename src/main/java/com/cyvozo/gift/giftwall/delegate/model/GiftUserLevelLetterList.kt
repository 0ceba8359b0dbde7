package com.cyvozo.gift.giftwall.delegate.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/** The level letters of the user: the letter a gift needs is shown when it is selected. */
class GiftUserLevelLetterList : BaseModel() {
    var letters: List<GiftUserLevelLetter>? = null

    fun letterOf(giftId: Int): String? = letters?.firstOrNull { it.giftId == giftId }?.letter
}

class GiftUserLevelLetter {
    @SerializedName("gift_id")
    var giftId: Int = 0
    var letter: String? = null
}
