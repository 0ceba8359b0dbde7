/*
 * Hands the repeated-tap check for a view to ClickUtils.isFastDoubleClick.
 */
package app.shared.core.framework.util.click;

import android.view.View;

import com.quavatro.cyvozo.base.utils.android.ClickUtils;

public class ClickFilter {

    public static boolean isFastClick(View v) {
        return ClickUtils.isFastDoubleClick(v);
    }
}
