/*
 * Shows a three-column grid of backgrounds fetched for the given room id and marks the one whose
 * id matches the given background id. start stores the caller's callback in the companion before
 * launching. A tap hands the picked background to that callback, clears it, sets the activity
 * result and finishes. The list stays empty until a request succeeds, and a failed response leaves
 * it unchanged.
 */
package com.quavatro.cyvozo.business.audio.background

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.shared.background.picker.RoomBackgroundPicker
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.meetstar.R
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.mechanism.http.HttpSender
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import lib.main.core.network.url.UrlRoute

/**
 * Lists the backgrounds the server offers for a room; a tap picks one and hands it, as the
 * "extra_bg" extra, to the callback that opened this screen.
 */
class RoomBackgroundSelectorActivity : AppCompatActivity() {

    /**
     * Id of the room's current background, taken from the "bg_id" extra. It is 0 when the extra is
     * missing.
     */
    private var selectedId = 0
    private val backgrounds = ArrayList<RoomBgInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_background_selector)
        selectedId = intent.getIntExtra("bg_id", 0)
        findViewById<View>(R.id.iv_bg_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_room_bg)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = BgAdapter()
        val param = BgListParam()
        param.live_id = intent.getStringExtra("live_id")
        // Only a successful response replaces the list. A null backgrounds field clears it to
        // empty.
        HttpSender.get(param, BgListModel::class.java).subscribe { response ->
            if (response.success) {
                backgrounds.clear()
                backgrounds.addAll(response.model?.backgrounds ?: emptyList())
                list.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun pick(bg: RoomBgInfo) {
        val data = Intent().putExtra("extra_bg", bg)
        // The callback set by start gets the same intent as the activity result. It is cleared
        // after use so the companion keeps no reference once this screen is done.
        callback?.onActivityResult(REQUEST_CODE, data)
        callback = null
        setResult(RESULT_OK, data)
        finish()
    }

    inner class BgAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Inflates a plain holder. Views are looked up on each bind rather than cached.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_room_bg, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bg = backgrounds[position]
            holder.itemView.findViewById<SimpleDraweeView>(R.id.img_room_bg_item).setImageURI(bg.prePic)
            // The room's current background is marked.
            holder.itemView.findViewById<TextView>(R.id.tv_room_bg_mark).visibility =
                if (bg.id == selectedId) View.VISIBLE else View.GONE
            // The listener captures this row's background. Rebinding the row for another position
            // replaces it with that position's background.
            holder.itemView.setOnClickListener { pick(bg) }
        }

        override fun getItemCount() = backgrounds.size
    }

    /**
     * The route key and URL builder for this request come from the annotation. live_id is its one
     * field.
     */
    @UrlRoute.Path(urlKey = "App/api/live/background/list", builder = InkeDefaultURLBuilder::class)
    class BgListParam : ParamEntity() {
        @JvmField
        var live_id: String? = null
    }

    class BgListModel : BaseModel() {
        @JvmField
        var backgrounds: List<RoomBgInfo>? = null
    }

    companion object {
        const val REQUEST_CODE = 1001
        private var callback: RoomBackgroundPicker.Callback? = null

        fun start(context: Context, liveId: String?, bgId: Int, callback: RoomBackgroundPicker.Callback) {
            // Stored before launching, because the new activity gets only the intent's extras and
            // has no other way to reach this callback object. A later start replaces it.
            this.callback = callback
            // A non-activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start
            // an activity from outside an activity.
            context.startActivity(
                Intent(context, RoomBackgroundSelectorActivity::class.java)
                    .putExtra("live_id", liveId).putExtra("bg_id", bgId)
                    .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
