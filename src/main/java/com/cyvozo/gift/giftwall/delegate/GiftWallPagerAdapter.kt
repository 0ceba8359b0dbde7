/*
 * Backs the gift wall's ViewPager with two fixed pages, regular gifts and score gifts, followed by
 * one page per special tab. Live pages are kept in a SparseArray keyed by position from
 * instantiateItem until destroyItem. Updates therefore reach only pages that exist, and the other
 * pages pick up the latest list when they are created. getTabId and getPosition map tab ids to
 * positions and back.
 */
package com.cyvozo.gift.giftwall.delegate

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainerView
import com.quavatro.cyvozo.base.utils.ResourceUtils
import lib.gift.module.wall.slider.gift.GiftChangeCallback

/**
 * The pages of the gift wall: position 0 the gifts (tab id 0), 1 the score gifts (tab id
 * SCORE_TAB_ID), then one page per special tab (its tab_id). Data updates go to the live pages.
 */
class GiftWallPagerAdapter(private val builder: GiftWallDelegate.Builder) : PagerAdapter() {
    private var gifts: MutableList<GiftModel>? = null
    private var scoreGifts: MutableList<GiftModel>? = null
    private var specials: List<SpecialGiftModel> = emptyList()
    private var callback: GiftChangeCallback? = null
    private val pages = SparseArray<GiftWallSliderContainerView>()

    fun setGiftChangeCallback(callback: GiftChangeCallback?) {
        this.callback = callback
    }

    fun getGifts(): MutableList<GiftModel>? = gifts

    fun updateGifts(list: MutableList<GiftModel>?) {
        gifts = list
        pages[0]?.setGifts(list)
    }

    fun updateScoreGifts(list: MutableList<GiftModel>?) {
        scoreGifts = list
        pages[1]?.setGifts(list)
    }

    fun updateSpecialGifts(list: MutableList<SpecialGiftModel>?) {
        specials = list ?: emptyList()
        notifyDataSetChanged()
        // Only positions 2 and up are refreshed here, because pages 0 and 1 get their lists from
        // gifts and scoreGifts, not specials.
        for (i in 0 until pages.size()) {
            val position = pages.keyAt(i)
            if (position >= 2) pages.valueAt(i).setGifts(giftsAt(position))
        }
    }

    fun isScoreTab(position: Int): Boolean = position == 1

    fun getPageTag(position: Int): String = "giftWallPage$position"

    /**
     * Example: with special tab ids [7, 9], position 3 gives 9, and a position past the list gives
     * 0.
     */
    fun getTabId(position: Int): Int = when (position) {
        0 -> 0
        1 -> SCORE_TAB_ID
        else -> specials.getOrNull(position - 2)?.tab_id ?: 0
    }

    /** The position of a tab id; an unknown id gives the first page. */
    fun getPosition(tabId: Int): Int = when (tabId) {
        // Example: with special tab ids [7, 9], id 9 gives position 3 and id 5 gives 0.
        0 -> 0
        SCORE_TAB_ID -> 1
        else -> specials.indexOfFirst { it.tab_id == tabId }.let { if (it < 0) 0 else it + 2 }
    }

    private fun giftsAt(position: Int): List<GiftModel>? = when (position) {
        0 -> gifts
        1 -> scoreGifts
        else -> specials.getOrNull(position - 2)?.gifts
    }

    override fun getCount(): Int = 2 + specials.size

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> ResourceUtils.getString(R.string.gift_wall_tab_gifts)
        1 -> ResourceUtils.getString(R.string.gift_wall_tab_score)
        else -> specials.getOrNull(position - 2)?.tab_name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every position from 2 up is passed as 2, so all special pages are built like the first
        // one.
        val page = GiftWallSliderContainerView(container.context, position.coerceAtMost(2))
        page.tag = getPageTag(position)
        page.setGiftChangeCallback(callback)
        page.setGifts(giftsAt(position))
        container.addView(page)
        pages.put(position, page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        pages.remove(position)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getItemPosition(obj: Any): Int {
        val index = pages.indexOfValue(obj as GiftWallSliderContainerView)
        // A held page whose position is still below the new count keeps its place; a page not in
        // the map or past the end is reported as removed, so the pager drops it.
        return if (index >= 0 && pages.keyAt(index) < count) POSITION_UNCHANGED else POSITION_NONE
    }

    companion object {
        const val SCORE_TAB_ID = 1
    }
}
