package com.quavatro.cyvozo.mechanism.tabsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/**
 * A page of a tab bar: init calls onInit once; the tab host calls onShow (CyvoZoBaseView) when the
 * tab comes to front and onRefresh to reload it. A tab that loads its content can show a loading state over
 * it (initStateLayout, then stateLayout.reset() while loading and showContent() when loaded).
 */
public class BaseTabView extends CyvoZoBaseView {

    /** A loading text over the container: shown by reset, hidden by showContent. */
    public static class StateLayout {
        private final TextView loadingView;

        StateLayout(FrameLayout container) {
            loadingView = new TextView(container.getContext());
            loadingView.setText(R.string.loading);
            loadingView.setVisibility(View.GONE);
            container.addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        public void reset() {
            loadingView.setVisibility(View.VISIBLE);
        }

        public void showContent() {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected StateLayout stateLayout;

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

    protected void initStateLayout(FrameLayout container) {
        stateLayout = new StateLayout(container);
    }

    public void onRefresh() {
    }
}
