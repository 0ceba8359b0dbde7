package app.live.main.base.ui.toast;

import android.text.TextUtils;
import android.widget.Toast;

import app.live.main.base.util.ResUtil;

/**
 * Short toasts over the application context; ToastUtils shows through this class.
 */
public class ToastUtil {

    public static void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(ResUtil.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
