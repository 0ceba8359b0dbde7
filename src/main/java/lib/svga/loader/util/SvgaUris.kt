package lib.svga.loader.util

import android.net.Uri

/** A path without a scheme names an asset (file:///android_asset/...); anything else is a uri. */
object SvgaUris {
    const val ASSET_PREFIX = "file:///android_asset/"

    @JvmStatic
    fun parse(path: String): Uri = Uri.parse(if (path.contains("://")) path else ASSET_PREFIX + path.trimStart('/'))
}
