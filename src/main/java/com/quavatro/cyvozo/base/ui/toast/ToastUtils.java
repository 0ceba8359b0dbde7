/*
 * Passes a message straight to ToastUtil.show.
 */
package com.quavatro.cyvozo.base.ui.toast;

import app.live.main.base.ui.toast.ToastUtil;

public class ToastUtils {

    public static void show(String message) {
        ToastUtil.show(message);
    }
}
