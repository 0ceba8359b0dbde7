package com.cyvozo.gift.giftwall.delegate.model

import java.io.Serializable

/** The progress of a progress gift: counter of max, full when they are equal. */
class ProgressGiftStateModel(var id: Int = 0, var counter: Int = 0, var max: Int = 0, var icon: String? = null) : Serializable
