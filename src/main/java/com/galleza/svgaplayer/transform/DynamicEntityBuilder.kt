/*
 * Collects keyed values (booleans, bitmaps, texts with paints, layouts, drawing lambdas and image
 * URLs) and turns them into an e_2 in one pass when create is called. Within this class only
 * addImageUrl and addStaticLayout fill maps, while create reads every map. Each URL's bitmap is
 * downloaded through fetchBitmapFromUrl and awaited before the next one. That fetch maps the
 * request options' network and disk cache policies onto an OkHttp CacheControl, suspends on the
 * enqueued call, and yields null when anything inside its try fails.
 */
package com.galleza.svgaplayer.transform

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

import com.galleza.svgaplayer.fetch.HttpFetcher
import com.galleza.svgaplayer.network.HttpException

import h.q.a.e_2
import svga.loader.core.request.RequestOptions
import svga.loader.core.util.ContinuationCallback

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

public class DynamicEntityBuilder internal constructor() {
    private val booleanValues: HashMap<String, Boolean> = HashMap()

    private val bitmaps: HashMap<String, Bitmap> = HashMap()

    private val texts: HashMap<String, String> = HashMap()

    private val textPaints: HashMap<String, TextPaint> = HashMap()

    private val staticLayouts: HashMap<String, StaticLayout> = HashMap()

    private val boringLayouts: HashMap<String, BoringLayout> = HashMap()

    private val drawers: HashMap<String, (Canvas, Int) -> Boolean> = HashMap()

    private val orderedKeys: ArrayList<String> = ArrayList()

    private val dynamicDrawers: HashMap<String, (Canvas, Int, Int, Int) -> Boolean> = HashMap()

    private val imageUrls: HashMap<String, String> = HashMap()

    public fun addImageUrl(key: String, url: String): DynamicEntityBuilder {
        imageUrls.put(key, url)
        return this
    }

    public fun addStaticLayout(key: String, layout: StaticLayout): DynamicEntityBuilder {
        staticLayouts.put(key, layout)
        return this
    }

    /**
     * Suspends once per entry in imageUrls, because each fetch finishes before the loop continues.
     * A URL whose fetch yields null is skipped, so its key gets no bitmap from it. URL bitmaps are
     * added after the bitmaps map, so a key present in both has entity.o called twice, with the
     * fetched bitmap last.
     */
    public suspend fun create(callFactory: Call.Factory, requestOptions: RequestOptions): e_2 {
        val entity = e_2()
        for ((key, value) in booleanValues.entries) {
            entity.s(value, key)
        }
        for ((key, value) in bitmaps.entries) {
            entity.o(value, key)
        }
        for ((key, value) in imageUrls.entries) {
            fetchBitmapFromUrl(value, callFactory, requestOptions)?.let {
                entity.o(it, key)
            } ?: "fetch empty bitmap for $key"
        }
        for ((key, value) in texts.entries) {
            // A text whose key has no entry in textPaints is skipped rather than passed on without
            // a paint.
            val paint = textPaints[key] ?: continue
            entity.r(value, paint, key)
        }
        for ((key, value) in staticLayouts.entries) {
            entity.q(value, key)
        }
        for ((key, value) in boringLayouts.entries) {
            entity.p(value, key)
        }
        for ((key, value) in drawers.entries) {
            entity.m(value, key)
        }
        for ((key, value) in dynamicDrawers.entries) {
            entity.n(value, key)
        }
        // The key order list is handed over only after every keyed value has been added.
        entity.l(orderedKeys)
        return entity
    }

    private suspend fun fetchBitmapFromUrl(url: String, callFactory: Call.Factory, requestOptions: RequestOptions): Bitmap? {
        val requestBuilder: Request.Builder = Request.Builder().url(url).headers(requestOptions.headers())
        val networkReadEnabled = requestOptions.networkCachePolicy().readEnabled
        // Of the four read combinations, both enabled is the only one that sets no cache control,
        // leaving OkHttp's normal network-plus-cache behaviour.
        val diskReadEnabled = requestOptions.diskCachePolicy().readEnabled
        // Map the network and disk cache policies onto OkHttp cache control.
        if (!networkReadEnabled && diskReadEnabled) {
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE)
        } else if (networkReadEnabled && !diskReadEnabled) {
            if (requestOptions.diskCachePolicy().writeEnabled) {
                requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
            } else {
                requestBuilder.cacheControl(HttpFetcher.forceNetworkNoCache())
            }
        } else if (!networkReadEnabled && !diskReadEnabled) {
            requestBuilder.cacheControl(HttpFetcher.noNetworkNoCache())
        }
        try {
            val request: Request = requestBuilder.build()
            val call = callFactory.newCall(request)
            // The same ContinuationCallback serves as the enqueue callback and as the cancellation
            // handler, holding both the call and the continuation so that completion and
            // cancellation meet in one object.
            val response: Response = suspendCancellableCoroutine { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
            // The body is closed here because the throw skips the use block below. The
            // HttpException is then caught by the catch and turned into null.
            if (!response.isSuccessful) {
                response.body?.close()
                throw HttpException(response)
            }
            val responseBody: ResponseBody = checkNotNull(response.body) { "Null response body!" }
            // decodeStream gives null when the bytes are not a decodable image. The body is closed
            // after decoding so the connection is released.
            return responseBody.use { BitmapFactory.decodeStream(it.byteStream()) }
        } catch (e: Throwable) {
            "Fetch bitmap failed from $url"
            return null
        }
    }
}
