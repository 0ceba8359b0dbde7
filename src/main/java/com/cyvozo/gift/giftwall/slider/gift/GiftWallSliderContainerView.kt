package com.cyvozo.gift.giftwall.slider.gift

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import lib.base.common.infra.image.ImageLoader
import lib.base.common.util.data.collection.ListUtil
import lib.gift.module.wall.slider.gift.GiftChangeCallback

/**
 * One page of the gift pager: an optional H5 banner over a grid of gifts. A tap selects a gift
 * (a second tap on it deselects it) and reports it through the GiftChangeCallback.
 * mPageIndex is the kind of page: 0 gifts, 1 score gifts, 2 special gifts.
 */
class GiftWallSliderContainerView(context: Context, val mPageIndex: Int) : LinearLayout(context) {
    var mSelectedModel: GiftModel? = null
        private set
    private var gifts: List<GiftModel> = emptyList()
    private var callback: GiftChangeCallback? = null
    private val banner = SimpleDraweeView(context)
    private val adapter = GiftItemAdapter { index ->
        val gift = gifts.getOrNull(index) ?: return@GiftItemAdapter
        val select = mSelectedModel?.id != gift.id
        updateSelected(gift, select)
        callback?.onGiftChanged(gift, select)
    }

    init {
        orientation = VERTICAL
        banner.visibility = View.GONE
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        val grid = RecyclerView(context)
        grid.id = R.id.giftWallSliderGrid
        grid.layoutManager = GridLayoutManager(context, 4)
        grid.adapter = adapter
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setGiftChangeCallback(callback: GiftChangeCallback?) {
        this.callback = callback
    }

    /** New gifts keep the selection when the selected gift is still among them. */
    fun setGifts(list: List<GiftModel>?) {
        gifts = list ?: emptyList()
        val selectedId = mSelectedModel?.id
        mSelectedModel = gifts.firstOrNull { it.id == selectedId }
        gifts.forEach { it.isSelected = it === mSelectedModel }
        refresh()
    }

    /** Selects the gift with this id, as a tap on it would. */
    fun selectGift(giftId: Int) {
        val gift = gifts.firstOrNull { it.id == giftId } ?: return
        updateSelected(gift, true)
        callback?.onGiftChanged(gift, true)
    }

    fun updateSelected(gift: GiftModel, isSelected: Boolean) {
        mSelectedModel?.isSelected = false
        val model = gifts.firstOrNull { it.id == gift.id }
        model?.isSelected = isSelected
        mSelectedModel = if (isSelected) model else null
        refresh()
    }

    /** Shows the gift's H5 banner at the width of the page, in its width to height rate. */
    fun showBanner(model: GiftModel) {
        val rate = if (model.widthRate > 0) model.heightRate / model.widthRate else 0.0
        banner.visibility = View.VISIBLE
        banner.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (resources.displayMetrics.widthPixels * rate / 4).toInt())
        ImageLoader.load(banner, model.h5_banner_url, ImageRequest.CacheChoice.DEFAULT)
    }

    private fun refresh() {
        if (ListUtil.isEmpty(gifts)) {
            adapter.setItems(emptyList())
            return
        }
        adapter.setItems(gifts.map { GiftItemAdapter.Item(it, it.gold.toString(), it.isSelected) })
    }
}
