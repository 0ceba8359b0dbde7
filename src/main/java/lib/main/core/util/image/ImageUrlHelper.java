package lib.main.core.util.image;

import android.text.TextUtils;

import lib.core.app.url.UrlResolver;

/**
 * Turns the image paths the server gives into loadable urls.
 */
public class ImageUrlHelper {

    /**
     * A full url stays as it is; a path is put under the server's base url.
     */
    public static String resolve(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return UrlResolver.resolve(url.startsWith("/") ? url.substring(1) : url);
    }
}
