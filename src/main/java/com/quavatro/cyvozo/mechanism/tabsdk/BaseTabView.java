package com.quavatro.cyvozo.mechanism.tabsdk;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/**
 * A page of a tab bar: init calls onInit once; the tab host calls onShow when the tab comes to
 * front and onRefresh to reload it.
 */
public class BaseTabView extends CyvoZoBaseView {

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        onInit();
    }

    public void onInit() {
    }

    public void onShow() {
    }

    public void onRefresh() {
    }
}
