package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Stands in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, no registry serves it):
 * it shows the picture its loader parsed from the .svga data and plays nothing.
 */
class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr)
