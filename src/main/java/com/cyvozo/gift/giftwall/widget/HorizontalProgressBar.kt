/*
 * Draws a rounded track across the whole view. When max is positive, it draws a rounded fill over
 * the track, its right edge set by progress's share of max.
 */
package com.cyvozo.gift.giftwall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A rounded bar filled from the left by progress of max. */
class HorizontalProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFE43FF.toInt() }
    private val rect = RectF()
    var max = 0
        private set
    var progress = 0
        private set

    fun updateProgress(max: Int, progress: Int) {
        this.max = max
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, trackPaint)
        if (max > 0) {
            // Reuses the track rect with only its right edge moved. A 200 px view at progress 1 of
            // max 4 fills 50 px, and progress above max fills to the end.
            rect.right = width * progress.coerceAtMost(max).toFloat() / max
            canvas.drawRoundRect(rect, r, r, progressPaint)
        }
    }
}
