package app.shared.core.utils.bitmap;

import android.graphics.Bitmap;

public class BitmapUtil {
    /** A bitmap that can be drawn: present, not recycled, not empty. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }
}
