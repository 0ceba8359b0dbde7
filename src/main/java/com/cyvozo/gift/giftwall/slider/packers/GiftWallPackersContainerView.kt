package com.cyvozo.gift.giftwall.slider.packers

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel
import com.cyvozo.gift.giftwall.delegate.model.PackersModel
import com.cyvozo.gift.giftwall.slider.gift.GiftItemAdapter
import lib.gift.module.wall.slider.packers.item.callback.PackersItemCallback

/** The bag tab: a grid of the user's bag items with their counts; a tap reports the item. */
class GiftWallPackersContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    var mSelectedModel: PackersModel? = null
        private set
    private var packers: List<PackersModel> = emptyList()
    private var callback: PackersItemCallback? = null
    private var builder: GiftWallDelegate.Builder? = null
    private val itemAdapter = GiftItemAdapter { index -> callback?.onPackerSelected(packers.getOrNull(index)) }

    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = itemAdapter
    }

    fun setUp(builder: GiftWallDelegate.Builder?) {
        this.builder = builder
    }

    fun setPackersItemStateCallBack(callback: PackersItemCallback?) {
        this.callback = callback
    }

    /** New bag data keeps the selected item when it is still in the bag. */
    fun setData(model: PackersListModel?) {
        packers = model?.packers ?: emptyList()
        val selected = packers.firstOrNull { it.id == mSelectedModel?.id }
        selected?.selectedNum = mSelectedModel?.selectedNum ?: 1
        mSelectedModel = selected
        refresh()
    }

    fun updateSelected(model: PackersModel) {
        mSelectedModel = packers.firstOrNull { it.id == model.id } ?: model
        mSelectedModel?.selectedNum = model.selectedNum
        refresh()
    }

    /** A bag item can be sent while one is selected and some are left. */
    fun canSend(): Boolean = (mSelectedModel?.count ?: 0) > 0

    private fun refresh() {
        itemAdapter.setItems(packers.map { GiftItemAdapter.Item(it.giftModel, "x${it.count}", it.id == mSelectedModel?.id) })
    }
}
