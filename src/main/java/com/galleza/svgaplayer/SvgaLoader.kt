/*
 * Declares the loader contract: one call that takes an SVGARequest and returns an SvgaResult. It
 * also provides a builder that assembles the concrete loader. build() creates a bitmap pool, then
 * a memory cache and a resource manager that share that pool and the component registry. It hands
 * all of these, with a network call factory, to RealSvgaLoader. Any call factory is wrapped with
 * lazyFactory, so the HTTP client is created lazily.
 */
package com.galleza.svgaplayer

import android.content.Context
import androidx.annotation.FloatRange
import com.galleza.svgaplayer.bitmap.NoBitmapPool
import com.galleza.svgaplayer.bitmap.ResourceManager
import com.galleza.svgaplayer.bitmap.SizedBitmapPool
import com.galleza.svgaplayer.memory.MemoryCache
import com.galleza.svgaplayer.request.LoaderOptions
import com.galleza.svgaplayer.request.SVGARequest
import com.galleza.svgaplayer.request.SvgaResult
import com.galleza.svgaplayer.util.ComponentRegistry
import com.galleza.svgaplayer.util.DefaultComponentRegistry
import com.galleza.svgaplayer.util.SvgaEnvironment
import com.galleza.svgaplayer.util.lazyFactory
import okhttp3.Call
import okhttp3.OkHttpClient

interface SvgaLoader {

    fun load(request: SVGARequest): SvgaResult

    /**
     * Only the application context is kept, so a loader built from an Activity does not hold on to
     * that Activity.
     */
    class Builder(context: Context) {
        private val applicationContext = context.applicationContext
        private var callFactory: Call.Factory? = null
        private var eventListenerFactory: EventListener.Factory? = null
        private var cache: SvgaCache? = null
        private var registry: ComponentRegistry = DefaultComponentRegistry()
        private var options = LoaderOptions.DEFAULT
        /**
         * Starts at the environment default and can be replaced through setPercent before build().
         */
        private var percent = SvgaEnvironment.defaultPercent(applicationContext)
        private var memoryCacheEnabled = true
        private var diskCacheEnabled = true
        private var bitmapPoolEnabled = true

        fun setPercent(@FloatRange(from = 0.0, to = 1.0) percent: Double): Builder = apply {
            // require throws IllegalArgumentException for values outside the closed range, so both
            // 0.0 and 1.0 are accepted.
            require(percent in 0.0..1.0) { "Percent must be in the range [0.0, 1.0]." }
            this.percent = percent
        }

        fun build(): SvgaLoader {
            // The memory budget is derived from percent and narrowed with toInt() before it
            // reaches ResourceManager.
            val totalMemory = SvgaEnvironment.memoryCacheSize(applicationContext, percent)
            // The pool is created first because the memory cache, the resource manager and the
            // loader all receive this same instance. When pooling is disabled, NoBitmapPool takes
            // its place.
            val bitmapPool = if (bitmapPoolEnabled) SizedBitmapPool(registry) else NoBitmapPool
            val memoryCache = MemoryCache(bitmapPool, registry)
            val resourceManager = ResourceManager.create(bitmapPool, memoryCache, totalMemory.toInt(), registry)
            return RealSvgaLoader(
                context = applicationContext,
                options = options,
                memoryCache = memoryCache,
                resourceManager = resourceManager,
                bitmapPool = bitmapPool,
                callFactory = callFactory ?: buildDefaultCallFactory(),
                eventListenerFactory = eventListenerFactory ?: EventListener.Factory.NONE,
                cache = cache ?: SvgaCache(),
                enableMemoryCache = memoryCacheEnabled,
                enableDiskCache = diskCacheEnabled,
                registry = registry
            )
        }

        /**
         * The default client sets only the environment's OkHttp disk cache; everything else keeps
         * OkHttp's own defaults.
         */
        private fun buildDefaultCallFactory(): Call.Factory = lazyFactory {
            OkHttpClient.Builder()
                .cache(SvgaEnvironment.okHttpCache(applicationContext))
                .build()
        }

        // region Entrance

        /** Set the [Call.Factory] from a lambda. The [Call.Factory] is created lazily. */
        fun setCallFactory(initializer: () -> Call.Factory): Builder = apply {
            // Wrapping the initializer defers running it until the factory is first used.
            this.callFactory = lazyFactory(initializer)
        }

        /** Util function for [setCallFactory], set the [OkHttpClient] from a lambda. The [OkHttpClient] is created lazily. */
        fun setOkHttpClient(initializer: () -> OkHttpClient): Builder = setCallFactory(initializer)

        // endregion
    }

    companion object Factory {
        /**
         * Shortcut for a loader built with every builder default.
         */
        fun create(context: Context): SvgaLoader = SvgaLoader.Builder(context).build()
    }

}
