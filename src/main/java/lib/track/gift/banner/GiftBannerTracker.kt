package lib.track.gift.banner

import com.quavatro.cyvozo.tracker.Trackers

/** Track events of the gift banner: shown and clicked (banner id, progress percent, gift id). */
object GiftBannerTracker {

    class TrackGiftBannerShow(@JvmField val banner_id: String?, @JvmField val percent: String?, @JvmField val gift_id: String?)

    class TrackGiftBannerClick(@JvmField val banner_id: String?, @JvmField val percent: String?, @JvmField val gift_id: String?, @JvmField val position: String?)

    @JvmStatic
    fun trackShow(bannerId: String?, percent: String?, giftId: String?) {
        Trackers.getInstance().sendTrackData(TrackGiftBannerShow(bannerId, percent, giftId))
    }

    /** position: 1 the left part was clicked, 2 the right part, "" the heart-gift tip. */
    @JvmStatic
    fun trackClick(bannerId: String?, percent: String?, giftId: String?, position: String?) {
        Trackers.getInstance().sendTrackData(TrackGiftBannerClick(bannerId, percent, giftId, position))
    }
}
