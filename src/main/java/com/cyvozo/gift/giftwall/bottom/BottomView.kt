/*
 * Drives the gift wall's bottom bar and forwards its gestures to one BottomListener. The send
 * button reports press and release through a touch listener. Because that listener returns false,
 * the click listener still runs send(), which takes the bag gift in packer mode and the wall gift
 * otherwise. Selecting a wall gift or a bag item enables the send button, and send() raises the
 * combo count for single continuous gifts. The balance text follows BalanceManager only while the
 * view is attached.
 */
package com.cyvozo.gift.giftwall.bottom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList
import com.quavatro.cyvozo.user.account.BalanceManager
import lib.base.common.router.jump.JumpHelper

/**
 * The wall's bottom bar: balance, first-charge mark, notice, the selected gift's level letter,
 * the number picker toggle (bag mode), the combo count and the send button.
 */
@SuppressLint("ClickableViewAccessibility")
class BottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface BottomListener {
        fun onNumIconToggle()

        fun onBottomBack()

        /** The send button is pressed down. */
        fun onBottomStart()

        /** The send button is let go. */
        fun onBottomStop()

        fun onGiftSent(model: GiftModel?)
    }

    private val tvBalance: TextView
    private val tvFirstCharge: TextView
    private val tvBottomInfo: TextView
    private val tvLevelLetter: TextView
    private val tvNum: TextView
    private val tvSendNum: TextView
    private val tvSend: TextView
    private var listener: BottomListener? = null
    private var selectedGift: GiftModel? = null
    /**
     * packerMode decides which of selectedGift and packerGift send() uses; both are kept, so
     * switching modes leaves the other selection in place.
     */
    private var packerGift: GiftModel? = null
    private var packerMode = false
    private var source = 0
    private var sendNum = 0
    /**
     * Kept as one instance so the listener removed on detach is the same object that was added on
     * attach.
     */
    private val balanceListener: (Long) -> Unit = { tvBalance.text = it.toString() }

    init {
        inflate(context, R.layout.view_gift_wall_bottom, this)
        tvBalance = findViewById(R.id.tvGiftBalance)
        tvFirstCharge = findViewById(R.id.tvGiftFirstCharge)
        tvBottomInfo = findViewById(R.id.tvGiftBottomInfo)
        tvLevelLetter = findViewById(R.id.tvGiftLevelLetter)
        tvNum = findViewById(R.id.tvGiftNum)
        tvSendNum = findViewById(R.id.tvGiftSendNum)
        tvSend = findViewById(R.id.tvGiftSend)
        findViewById<View>(R.id.tvGiftBack).setOnClickListener { listener?.onBottomBack() }
        tvNum.setOnClickListener { listener?.onNumIconToggle() }
        // A cancelled gesture reports stop as well as a release, so the listener always gets an
        // end for each press it was told about.
        tvSend.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> listener?.onBottomStart()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onBottomStop()
            }
            // Returning false leaves the event unconsumed, so the click listener below still fires
            // on release.
            false
        }
        tvSend.setOnClickListener { send() }
    }

    /**
     * setSendNum both stores and shows the count, so a starting value of 0 hides the combo label.
     */
    fun setUp(giftSource: Int, sendNum: Int) {
        source = giftSource
        setSendNum(sendNum)
    }

    fun setGiftWallBottomListener(listener: BottomListener?) {
        this.listener = listener
    }

    fun setNumIcon(isOpen: Boolean) {
        tvNum.isSelected = isOpen
    }

    fun setSendBtnEnable(enable: Boolean) {
        tvSend.isEnabled = enable
    }

    fun showPackerMode() {
        packerMode = true
        tvNum.visibility = View.VISIBLE
    }

    fun showNormalMode() {
        packerMode = false
        tvNum.visibility = View.GONE
    }

    /**
     * Special tabs behave like normal ones here: the number picker is hidden and packerMode is
     * off.
     */
    fun showSpecialMode() = showNormalMode()

    fun showFirstCharge() {
        tvFirstCharge.visibility = View.VISIBLE
    }

    fun hideFirstCharge() {
        tvFirstCharge.visibility = View.GONE
    }

    /**
     * isSelected false drops the gift; send is enabled while a gift is selected, and the level
     * letter the gift needs shows.
     */
    fun setSelectedGift(gift: GiftModel?, isSelected: Boolean, letters: GiftUserLevelLetterList?) {
        // With isSelected false the gift is dropped even when it is non-null, which disables send
        // and hides the letter.
        selectedGift = if (isSelected) gift else null
        setSendBtnEnable(selectedGift != null)
        // The letter is null when no gift is selected or letters is null; letterOf takes the first
        // entry matching the gift id.
        val letter = selectedGift?.let { letters?.letterOf(it.id) }
        tvLevelLetter.text = letter
        tvLevelLetter.visibility = if (letter.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** The selected bag item's gift; send is enabled while there is one. */
    fun setPackerGift(gift: GiftModel?) {
        packerGift = gift
        // In bag mode only the bag gift decides whether send is enabled, whatever selectedGift
        // holds.
        setSendBtnEnable(gift != null)
    }

    /** The number of sends in the running combo, hidden at 0. */
    fun setSendNum(num: Int) {
        sendNum = num
        tvSendNum.text = "x$num"
        tvSendNum.visibility = if (num > 0) View.VISIBLE else View.GONE
    }

    fun showBottomInfo(text: String?, icon: String?, link: String?, extra: String?) {
        tvBottomInfo.visibility = View.VISIBLE
        tvBottomInfo.text = text
        // The click listener is replaced on each call and captures this call's link. A null or
        // empty link makes taps do nothing, and a null extra is passed as an empty string.
        tvBottomInfo.setOnClickListener { if (!link.isNullOrEmpty()) JumpHelper.jump(context, link, extra ?: "") }
    }

    fun clearSelected() {
        // setSelectedGift with null also disables send; packerGift is then cleared without
        // touching the button again.
        setSelectedGift(null, false, null)
        packerGift = null
    }

    fun reset() {
        setSendNum(0)
        setNumIcon(false)
    }

    private fun send() {
        // Example: in packer mode a null packerGift is sent as null even if a wall gift is
        // selected.
        val gift = if (packerMode) packerGift else selectedGift
        // A continuous gift counts its sends until the combo ends.
        if (gift != null && gift.type == 1 && gift.bundle <= 1) {
            // Example: a type 1 gift with bundle 1 moves sendNum from 2 to 3 and shows x3; a
            // bundle of 10 or any other type leaves the count alone.
            setSendNum(sendNum + 1)
        }
        // The listener is told even when gift is null.
        listener?.onGiftSent(gift)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BalanceManager.getInstance().addListener(balanceListener)
        // Shows the current balance at once instead of waiting for the next change.
        balanceListener(BalanceManager.getInstance().balance)
    }

    override fun onDetachedFromWindow() {
        BalanceManager.getInstance().removeListener(balanceListener)
        super.onDetachedFromWindow()
    }
}
