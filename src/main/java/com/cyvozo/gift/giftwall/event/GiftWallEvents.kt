package com.cyvozo.gift.giftwall.event

// EventBus events the room posts to the gift wall.

/** Gifts changed: an invalid gift reloads the list of the current tab, anything else the gifts. */
class RoomGiftWallDataRefreshEvent(var isGiftInvalid: Boolean = false)

/** The room's gift list changed: reload the gifts. */
class RoomGiftWallUpdate
