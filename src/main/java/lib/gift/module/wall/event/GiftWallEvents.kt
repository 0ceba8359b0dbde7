package lib.gift.module.wall.event

// EventBus events about sending gifts and the balance, posted by the room to the gift wall.

/** The balance changed somewhere else (e.g. a charge). */
class BalanceChangeEvent

/** The balance should be read again. */
class BalanceUpdateEvent

/** Drop the gift selected in the bottom bar. */
class GiftClearEvent

/** A combo ended elsewhere: continue-send stops. */
class GiftComboEvent

/** A bag send was answered; code -2 means the bag count ran out. */
class GiftCountEvent(var code: Int = 0)

/** The send finished: the wall resets its bottom bar and hides. */
class GiftSendFinishEvent

/** A gift was sent successfully. */
class GiftSentEvent

/** A send failed with code -1 (error) or -2 (not enough balance). */
class GiftStateEvent(var code: Int = 0)
