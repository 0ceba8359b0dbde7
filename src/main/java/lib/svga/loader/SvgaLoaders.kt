/*
 * Loads a picture for an SVGA request. enqueue turns the request data into a uri string and opens
 * it as an asset or through the content resolver. It then decodes the stream as a bitmap and sets
 * it on the request's target.
 */
package lib.svga.loader

import android.content.Context
import android.graphics.BitmapFactory
import com.galleza.svgaplayer.request.SVGARequest
import com.quavatro.cyvozo.logger.IKLog
import lib.svga.loader.util.SvgaUris
import java.io.InputStream

/** The app's svga loader: reads a request's data and shows the parsed picture in its target. */
object SvgaLoaders {

    @JvmStatic
    fun loader(context: Context): Loader = Loader(context.applicationContext)

    class Loader(private val context: Context) {
        fun enqueue(request: SVGARequest) {
            val uri = request.data?.toString() ?: return
            try {
                // use closes the stream. A failed open or decode is only logged, and a null target
                // skips setting the bitmap.
                open(uri).use { input -> request.target?.setImageBitmap(BitmapFactory.decodeStream(input)) }
            } catch (e: Exception) {
                IKLog.d("svga load failed: $uri $e")
            }
        }

        private fun open(uri: String): InputStream = if (uri.startsWith(SvgaUris.ASSET_PREFIX)) {
            context.assets.open(uri.removePrefix(SvgaUris.ASSET_PREFIX))
        } else {
            context.contentResolver.openInputStream(android.net.Uri.parse(uri))!!
        }
    }
}
