package com.quavatro.cyvozo.common.widget.base.arch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import lib.extra.app.common.activity.config.ActivityStyle;

/**
 * A screen with its layout and its view model: onCreate sets getLayoutId(), makes the
 * getViewModelClass() model and then calls loadCpUserInfo to bind the screen's data.
 */
public abstract class BaseSwipeBackViewModelActivity<VM extends BaseViewModel> extends CyvoZoBaseActivity {

    protected VM viewModel;

    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        applyStyle(getClass().getAnnotation(ActivityStyle.class));
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        loadCpUserInfo();
    }

    /** The window as the screen's ActivityStyle asks, if it carries one. */
    private void applyStyle(ActivityStyle style) {
        if (style == null) {
            return;
        }
        if (style.translucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (style.darkStatusBar()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(style.fitSystemWindows());
    }

    /** Binds the screen's data once the view model exists. */
    protected void loadCpUserInfo() {
    }
}
