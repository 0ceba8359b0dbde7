/*
 * Binds an SVGAImageView to load results and to a lifecycle owner's start and stop events.
 * Success, error and clear all go through setDrawable, which calls h() on any d_2 already shown,
 * swaps the image, then calls resumeAutoPlay. The shared started flag is set by onStart and
 * cleared by onStop, and resumeAutoPlay calls view.p only while that flag is true and the view
 * holds a d_2.
 */
package com.galleza.svgaplayer.target

import android.graphics.drawable.Drawable

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.opensource.svgaplayer.SVGAImageView

import h.q.a.d_2
import svga.loader.core.target.ImageTarget

public open class SVGAImageViewTarget(override val view: SVGAImageView) : ImageTarget<SVGAImageView>, DefaultLifecycleObserver {
    /**
     * Starts false, so a drawable set before the first onStart is not played until onStart runs.
     */
    private var started: Boolean = false

    override fun onStart(owner: LifecycleOwner) {
        started = true
        resumeAutoPlay()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        // Stopped as an outgoing drawable is; onStart plays it again from the first frame.
        (view.getDrawable() as? d_2)?.h()
        resumeAutoPlay()
    }

    override fun onSuccess(result: d_2) {
        setDrawable(result)
    }

    override fun onError() {
        setDrawable(null)
    }

    override fun onClear() {
        setDrawable(null)
    }

    override fun toString(): String {
        return "SVGAImageViewTarget(view=$view)"
    }

    // Restarts playback from the first frame while the lifecycle is started.
    private fun resumeAutoPlay(): Unit {
        val drawable: Drawable? = view.getDrawable()
        if (drawable !is d_2) {
            return
        }
        if (started) {
            view.p(0, view.mAutoPlay)
        }
    }

    private fun setDrawable(drawable: Drawable?): Unit {
        val oldDrawable: Drawable? = view.getDrawable()
        if (oldDrawable is d_2) {
            oldDrawable.h()
        }
        view.setImageDrawable(drawable)
        resumeAutoPlay()
    }
}
