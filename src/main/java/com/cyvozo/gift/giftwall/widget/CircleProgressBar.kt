/*
 * Draws a faint full ring as the track and, over it, an arc whose sweep is progress's share of
 * max. The stroke width follows the view's width. Both setters only store values and ask for a
 * redraw.
 */
package com.cyvozo.gift.giftwall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top by progress of max. */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0x33FFFFFF }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeCap = Paint.Cap.ROUND }
    private val oval = RectF()
    var max = 0
        private set
    var progress = 0
        private set

    fun setProgressPaintShape(shader: Shader?) {
        progressPaint.shader = shader
        invalidate()
    }

    fun updateProgress(max: Int, progress: Int) {
        this.max = max
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is a tenth of the width, so a 100 px view gets a 10 px stroke. The oval is
        // inset by half of that on each side to keep the stroke inside the bounds.
        val stroke = width / 10f
        trackPaint.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        if (max > 0) {
            // The arc starts at -90 degrees, the top. Progress 3 of max 4 sweeps 270 degrees, and
            // progress above max is held to a full circle.
            canvas.drawArc(oval, -90f, 360f * progress.coerceAtMost(max) / max, false, progressPaint)
        }
    }
}
