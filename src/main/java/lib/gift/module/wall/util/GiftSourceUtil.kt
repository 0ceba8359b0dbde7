package lib.gift.module.wall.util

/** The source a send reports: the wall's gift source, 0 when the builder has none. */
object GiftSourceUtil {
    @JvmStatic
    fun getSource(giftSource: Int?): Int = giftSource ?: 0
}
