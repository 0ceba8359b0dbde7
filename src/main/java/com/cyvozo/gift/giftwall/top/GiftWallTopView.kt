/*
 * Stacks at most one overlay view above a hint text in a frame. addOverlay swaps out any earlier
 * overlay before adding the new one. The hint starts hidden until a caller sets its visibility.
 */
package com.cyvozo.gift.giftwall.top

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvozo.gift.R

/** The top of the gift wall: the room's overlay view, or the hint to select a gift. */
class GiftWallTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val selectGiftView = TextView(context)
    private var overlay: View? = null

    init {
        selectGiftView.id = R.id.tvGiftWallSelectGift
        selectGiftView.setText(R.string.gift_wall_select_gift)
        selectGiftView.setTextColor(0xFFFFFFFF.toInt())
        selectGiftView.visibility = View.GONE
        addView(selectGiftView)
    }

    /**
     * Removing first keeps a single overlay in the frame. The new view is added last, so it draws
     * above the hint.
     */
    fun addOverlay(view: View) {
        removeOverlay()
        overlay = view
        addView(view)
    }

    fun removeOverlay() {
        overlay?.let { removeView(it) }
        overlay = null
    }

    fun setSelectGiftViewVisibility(visibility: Int) {
        selectGiftView.visibility = visibility
    }
}
