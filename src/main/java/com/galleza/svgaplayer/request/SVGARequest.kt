/*
 * Holds an SVGA source uri and the image view to show it in. The builder gathers both, and either
 * may stay null. build passes them on with the builder's context.
 */
package com.galleza.svgaplayer.request

import android.content.Context
import android.net.Uri
import com.opensource.svgaplayer.SVGAImageView

/** What to load (data) and where to show it (target). */
class SVGARequest private constructor(val context: Context, val data: Uri?, val target: SVGAImageView?) {

    class Builder(private val context: Context) {
        private var data: Uri? = null
        private var target: SVGAImageView? = null

        fun data(data: Uri?): Builder = apply { this.data = data }

        fun target(target: SVGAImageView?): Builder = apply { this.target = target }

        fun build(): SVGARequest = SVGARequest(context, data, target)
    }
}
