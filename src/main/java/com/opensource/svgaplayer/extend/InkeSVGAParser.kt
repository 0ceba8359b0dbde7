/*
 * Overrides both URL entry points of the parser: a string is converted to a URL and forwarded, and
 * the URL form answers only after an exists() check on the object derived from that URL.
 */
package com.opensource.svgaplayer.extend

import android.content.Context
import android.os.Handler
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.l
import java.net.MalformedURLException
import java.net.URL

class InkeSVGAParser(context: Context) : SVGAParser(context) {
    @Throws(MalformedURLException::class)
    override fun a(url: String, callback: SVGAParser.c) {
        // A malformed string makes the URL constructor throw MalformedURLException here, before
        // the callback is ever called.
        a(URL(url), callback);
    }

    // Serves only entities already in the cache; anything else is reported as an error.
    override fun a(url: URL, callback: SVGAParser.c) {
        val cache = c(a(url))
        if (cache.exists()) {
            val entity: l? = a(a(url))
            if (entity != null) {
                // The found value reaches the callback through a post to the main looper. Both
                // other branches call back synchronously on the caller's thread.
                val handler = Handler(a().mainLooper)
                handler.post { callback.a(entity) }
            } else {
                callback.a()
            }
        } else {
            callback.a()
        }
    }

}
