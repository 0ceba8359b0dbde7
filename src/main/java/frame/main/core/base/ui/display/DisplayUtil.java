/*
 * Converts dp to pixels by screen density, rounded; for example, 10 dp at density 2.75 gives 28.
 */
package frame.main.core.base.ui.display;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
