/*
 * Returns the display's height in pixels from the context's resources.
 */
package lib.base.common.util.ui.display;

import android.content.Context;

public class DensityUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
