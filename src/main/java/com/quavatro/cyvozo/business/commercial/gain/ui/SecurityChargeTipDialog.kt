/*
 * Shows a tip dialog whose text and example images come from a ChargeHintSwitchModel. The init
 * block sets the layout and makes the submit button dismiss the dialog through DialogHelper.
 * showHints first shows the dialog and then calls bindHints. bindHints builds coloured text from
 * the hint segments and loads up to two image URLs into the two image views.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.meetstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel

import lib.main.core.ui.dialog.helper.DialogHelper
import lib.base.common.infra.image.ImageLoader

class SecurityChargeTipDialog(context: Context) : CommonDialog(context) {
    init {
        setContentView(R.layout.ef)
        findViewById<TextView>(id.tvSubmit).setOnClickListener { DialogHelper.dismiss(this) }
    }

    fun bindHints(hintsModel: ChargeHintSwitchModel) {

        // spanStart is where the next segment begins in tipText; segments "ab" then "cde" get
        // spans 0..2 and 2..5.
        var spanStart = 0
        var tipText = SpannableStringBuilder()
        hintsModel.hintModel?.apply {
            hintStringArray?.apply {
                forEach {
                    tipText.append(it?.c ?: "")
                    // A null color falls back to #333333, while a string that Color.parseColor
                    // cannot read throws IllegalArgumentException.
                    val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(it?.color
                            ?: "#333333"))
                    val endIndex = (it?.c?.length ?: 0) + spanStart
                    // Only the exact string #FF0000 gets bold, so a lowercase spelling of the same
                    // colour is coloured but not bolded.
                    if (it?.color == "#FF0000") {
                        //如果是红色需要节粗
                        val styleSpan = StyleSpan(android.graphics.Typeface.BOLD)
                        tipText.setSpan(styleSpan, spanStart,
                                spanStart + (it?.c?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    tipText.setSpan(foregroundColorSpan, spanStart, endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanStart = endIndex
                }
            }
        }
        findViewById<TextView>(id.tvTip).text = tipText

        hintsModel.hintModel?.apply {
            hintImageUrls?.forEachIndexed { index, url ->
                if ((index == 0 || index == 1) && url != null) {
                    url.takeIf { it.isNotEmpty() }?.run {
                        ImageLoader.load(findViewById<SimpleDraweeView>(if (index == 0) id.ivCase1 else id.ivCase2), url,
                                        ImageRequest.CacheChoice.DEFAULT)
                    }
                }
            }
        }
    }

    /**
     * Shows the dialog first and then binds the hint text and images into it.
     */
    fun showHints(hintsModel: ChargeHintSwitchModel) {
        DialogHelper.show(this)
        bindHints(hintsModel)
    }

}
