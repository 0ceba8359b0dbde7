/*
 * Binds a list of Item wrappers to grid cells; each setItems call replaces the list and redraws
 * every cell. Selection comes from each Item, so the caller rebuilds the list to move it.
 */
package com.cyvozo.gift.giftwall.slider.gift

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import lib.base.common.infra.image.ImageLoader

/** The cells of a gift grid: icon, name and a sub line (price or bag count); taps report the index. */
class GiftItemAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<GiftItemAdapter.Holder>() {
    private var items: List<Item> = emptyList()

    /**
     * gift may be null, in which case a null image and a null name are passed on; sub is shown as
     * given.
     */
    class Item(val gift: GiftModel?, val sub: String, val selected: Boolean)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: SimpleDraweeView = view.findViewById(R.id.sdvGiftItemIcon)
        val name: TextView = view.findViewById(R.id.tvGiftItemName)
        val sub: TextView = view.findViewById(R.id.tvGiftItemSub)
    }

    fun setItems(items: List<Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_gift_wall_gift, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        ImageLoader.load(holder.icon, item.gift?.image, ImageRequest.CacheChoice.DEFAULT)
        holder.name.text = item.gift?.name
        holder.sub.text = item.sub
        holder.itemView.isSelected = item.selected
        // Reads adapterPosition at click time instead of capturing position, so the index stays
        // right after items shift; it is NO_POSITION (-1) if the holder was removed.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }
}
