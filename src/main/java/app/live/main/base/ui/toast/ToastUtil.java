package app.live.main.base.ui.toast;

import android.widget.Toast;

import app.live.main.base.util.ResUtil;

/**
 * Short toasts over the application context; ToastUtils shows through this class.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(ResUtil.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
