package com.quavatro.cyvozo.base.share.core.shareparam;

import android.graphics.Bitmap;

/**
 * An image to share: a url or a bitmap.
 */
public class ShareImage {
    public final String url;
    public final Bitmap bitmap;

    public ShareImage(String url) {
        this.url = url;
        this.bitmap = null;
    }

    public ShareImage(Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }
}
