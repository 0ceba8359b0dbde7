package com.cyvozo.gift.giftwall.delegate.model

/** EventBus event: an H5 banner for the first page of a hidden wall. */
class RoomGiftWallH5Banner(var h5_url: String? = null)
