/*
 * Shows a modal dialog with agreement text containing two tappable titles, plus confirm and cancel
 * buttons, and reports every tap to one optional ChildViewClickListener. The constructor builds
 * the spans and wires both buttons to the dialog's own onClick. It also blocks outside-touch,
 * cancel and back dismissal, so the user leaves only through the buttons. Set the listener with
 * setOnDialogChildViewClickListener before the user taps; with none set, title taps do nothing and
 * the buttons just dismiss.
 */
package com.quavatro.cyvozo.business.login.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galleza.meetstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

import com.quavatro.cyvozo.common.widget.dialog.DialogUtils

class PrivacyDialog(context: Context) : CommonDialog(context) {

    private val agreementText: SpannableString = SpannableString(context.getText(R.string.xq))
    var childViewClickListener: ChildViewClickListener? = null
        private set

    init {
        setContentView(R.layout.r_)
        if (context is Activity) {
            ownerActivity = context
        }
        // Both titles must appear in the string: a missing one gives -1 here, and setSpan then
        // rejects the negative start with an exception.
        val start: Int = agreementText.indexOf("《香芋星球服务协议》")
        val end: Int = agreementText.indexOf("《隐私政策》")
        // Each span covers the whole bracketed title (10 and 6 characters long)
        agreementText.setSpan(
            AgreementSpan(
                this,
                start,
                start + 10,
                end,
                end + 6
            ), start, start + 10, SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                childViewClickListener?.onPrivacyPolicyClick()
            }

            // linkColor is set before super because ClickableSpan.updateDrawState paints the text
            // with it and turns underline on, which the next line then undoes.
            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = ContextCompat.getColor(this@PrivacyDialog.context, R.color.h0)
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, end, end + 6, SPAN_EXCLUSIVE_EXCLUSIVE)
        val textView: TextView = findViewById<TextView>(id.txt_content)
        textView.text = agreementText
        textView.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(id.btn_confirm).setOnClickListener(this)
        findViewById<TextView>(id.btn_cancel).setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setOnKeyListener(BackKeyListener)
    }

    /**
     * Button taps first notify the listener, then dismiss; clicks from any other view, or a null
     * view, are ignored.
     */
    override fun onClick(v: View?) {
        val viewId: Int? = v?.id
        when {
            viewId == null -> {
                return
            }
            viewId == R.id.btn_confirm -> {
                childViewClickListener?.onConfirmClick()
                DialogUtils.dismiss(this)
            }
            viewId == R.id.btn_cancel -> {
                childViewClickListener?.onCancelClick()
                DialogUtils.dismiss(this)
            }
        }
    }

    /**
     * Reports taps on the service agreement title to the dialog's listener as it is at tap time,
     * so a listener set after construction still receives them.
     */
    class AgreementSpan(private val dialog: PrivacyDialog, start: Int, end: Int, otherStart: Int, otherEnd: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            dialog.childViewClickListener?.onServiceAgreementClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = ContextCompat.getColor(dialog.context, R.color.h0)
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    // Consumes the back key so the dialog cannot be dismissed without a choice
    private object BackKeyListener: DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
            // Only the key-down of back is consumed; the matching key-up and every other key fall
            // through to default handling.
            return event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    fun setOnDialogChildViewClickListener(listener: ChildViewClickListener?) {
        childViewClickListener = listener
    }

    interface ChildViewClickListener {
        fun onConfirmClick()

        fun onCancelClick()

        fun onPrivacyPolicyClick()

        fun onServiceAgreementClick()
    }
}
