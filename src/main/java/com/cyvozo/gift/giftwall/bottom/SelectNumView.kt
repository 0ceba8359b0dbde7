package com.cyvozo.gift.giftwall.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.PackersModel
import com.cyvozo.gift.giftwall.slider.packers.GiftWallPackersContainerView

/** The number picker of the bag: a pick sets the number on the selected bag item. */
class SelectNumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface SelectNumListener {
        fun onSelectNum(v: View, num: Int, packersItemModel: PackersModel?)
    }

    private var listener: SelectNumListener? = null

    init {
        inflate(context, R.layout.view_gift_select_num, this)
        orientation = VERTICAL
        for (id in intArrayOf(R.id.tvSelectNum1, R.id.tvSelectNum10, R.id.tvSelectNum66, R.id.tvSelectNum99)) {
            findViewById<TextView>(id).setOnClickListener { pick(it as TextView) }
        }
    }

    fun setGiftWallSelectNumListener(listener: SelectNumListener?) {
        this.listener = listener
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun pick(v: TextView) {
        val num = v.text.toString().toInt()
        // The bag item the number is for is the one selected in the wall's bag grid.
        val packer = (parent as? View)?.findViewById<GiftWallPackersContainerView>(R.id.giftWallPackerContainer)?.mSelectedModel
        packer?.selectedNum = num
        hide()
        listener?.onSelectNum(v, num, packer)
    }
}
