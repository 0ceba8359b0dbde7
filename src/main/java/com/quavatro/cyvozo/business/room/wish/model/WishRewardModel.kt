package com.quavatro.cyvozo.business.room.wish.model

/**
 * A wish reward shown to the user: its photos, text and warning.
 */
data class WishRewardModel(
    var rewardPhotos: List<String>? = null,
    var rewardContent: String? = null,
    var warnHint: String? = null
)
