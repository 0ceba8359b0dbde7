package app.main.core.base.util.view;

import android.view.View;

public class ViewStateUtils {
    /** True when the view and all its parents are visible. */
    public static boolean isShowing(View view) {
        return view != null && view.isShown();
    }
}
