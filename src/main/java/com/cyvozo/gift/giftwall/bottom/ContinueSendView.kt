/*
 * Runs a three-second countdown after a single continuous gift is sent and lets each tap resend
 * it. A GiftSentEvent from EventBus shows the view and starts the countdown, but only when a
 * listener is set and the held gift is type 1 with bundle at most 1. Each tap increments combo,
 * reports the gift and restarts the count. tick runs once a second on the view's handler, and
 * reaching zero calls stop(), which hides the view and reports the end.
 */
package com.cyvozo.gift.giftwall.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import de.greenrobot.event.EventBus
import lib.gift.module.wall.event.GiftSentEvent

/**
 * Continue-send: after a continuous gift (type 1, single) was sent it shows a countdown; a tap
 * sends the gift again and restarts the countdown, the end of the countdown (or stop) ends the
 * combo.
 */
class ContinueSendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface ContinueSendListener {
        fun onContinueSendEnd()

        fun onContinueSendGift(model: GiftModel?)
    }

    private val tvCount: TextView
    private val tvSend: TextView
    private var listener: ContinueSendListener? = null
    private var gift: GiftModel? = null
    private var secondsLeft = 0
    private var combo = 0
    private val tick = object : Runnable {
        override fun run() {
            // Example: starting at 3, the ticks show 2, then 1, and the third tick reaches 0 and
            // stops, so the combo ends about three seconds after the last start.
            secondsLeft--
            if (secondsLeft <= 0) {
                stop()
            } else {
                tvCount.text = secondsLeft.toString()
                postDelayed(this, 1000)
            }
        }
    }

    init {
        inflate(context, R.layout.view_gift_continue_send, this)
        tvCount = findViewById(R.id.tvContinueSendCount)
        tvSend = findViewById(R.id.tvContinueSend)
        tvSend.setOnClickListener {
            combo++
            tvSend.text = resources.getString(R.string.gift_continue_send, combo)
            listener?.onContinueSendGift(gift)
            startCountdown()
        }
    }

    fun setContinueSendListener(listener: ContinueSendListener?) {
        this.listener = listener
    }

    /** isSelected false drops the gift. */
    fun setGift(gift: GiftModel?, isSelected: Boolean) {
        this.gift = if (isSelected) gift else null
    }

    fun setPackerGift(gift: GiftModel?) {
        this.gift = gift
    }

    /** Ends a running combo: hides and reports the end. */
    fun stop() {
        // Returns early when already hidden, so onContinueSendEnd fires once per visible run even
        // if stop is called again.
        if (visibility != View.VISIBLE) {
            return
        }
        dismiss()
        listener?.onContinueSendEnd()
    }

    /** Hides without reporting an end. */
    fun dismiss() {
        // Dropping the pending tick keeps the countdown from running on while the view is hidden.
        removeCallbacks(tick)
        visibility = View.GONE
    }

    /** Starts the combo count again. */
    fun reset() {
        combo = 0
        // Resets only the counter and its label; visibility and the countdown are left as they
        // are.
        tvSend.text = resources.getString(R.string.gift_continue_send, combo)
    }

    fun onEventMainThread(event: GiftSentEvent) {
        val model = gift ?: return
        if (listener != null && model.type == 1 && model.bundle <= 1) {
            visibility = View.VISIBLE
            startCountdown()
        }
    }

    private fun startCountdown() {
        // Removing first keeps a single tick pending, so repeated taps restart the count rather
        // than speed it up.
        removeCallbacks(tick)
        secondsLeft = COUNTDOWN_SECONDS
        tvCount.text = secondsLeft.toString()
        postDelayed(tick, 1000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids a second registration when the view is attached again while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    companion object {
        const val COUNTDOWN_SECONDS = 3
    }
}
