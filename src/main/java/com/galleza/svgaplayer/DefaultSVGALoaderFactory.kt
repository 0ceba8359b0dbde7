/*
 * Produces SvgaLoader instances configured with a memory percent of 0.5. Each loader also gets a
 * lazily built OkHttp client that uses an HTTP disk cache with no practical size bound. That
 * client carries a network interceptor built from a Cache-Control header name and value.
 */
package com.galleza.svgaplayer

import android.content.Context
import com.galleza.svgaplayer.util.CacheControlInterceptor
import com.galleza.svgaplayer.util.SvgaEnvironment
import com.galleza.svgaplayer.util.applyCallDefaults
import com.galleza.svgaplayer.util.applyClientDefaults
import com.galleza.svgaplayer.util.applyNetworkDefaults
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

class DefaultSVGALoaderFactory(private val context: Context) : SVGALoaderFactory {
    override fun newInstance(): SvgaLoader {
        return SvgaLoader.Builder(context)
            .setPercent(0.5)
            .setOkHttpClient {
                // A size of Long.MAX_VALUE gives OkHttp's cache no practical limit, so entries are
                // not evicted for size.
                val okhttpCacheDir = SvgaEnvironment.httpCacheDir(context)
                val cacheSize = Long.MAX_VALUE
                val cache = Cache(okhttpCacheDir, cacheSize)
                // max-age is counted in seconds, so 31536000 is 365 days.
                val cacheInterceptor = CacheControlInterceptor("Cache-Control", "max-age=31536000,public")
                // Setting the per-host limit to the dispatcher's total limit lets requests to one
                // host use every concurrent slot.
                val dispatcher = Dispatcher().apply {
                    maxRequestsPerHost = maxRequests
                }
                OkHttpClient.Builder()
                    .cache(cache)
                    .dispatcher(dispatcher)
                    .applyClientDefaults()
                    .applyNetworkDefaults()
                    .applyCallDefaults()
                    .addNetworkInterceptor(cacheInterceptor)
                    .build()
            }.build()
    }
}
