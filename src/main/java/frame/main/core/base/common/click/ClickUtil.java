/*
 * Delegates the fast-click check for a view to ClickUtils.isFastDoubleClick, adding nothing of its
 * own.
 */
package frame.main.core.base.common.click;

import android.view.View;

import com.quavatro.cyvozo.base.utils.android.ClickUtils;

public class ClickUtil {

    public static boolean isFastClick(View v) {
        return ClickUtils.isFastDoubleClick(v);
    }
}
