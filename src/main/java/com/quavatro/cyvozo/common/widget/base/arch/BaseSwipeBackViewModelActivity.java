package com.quavatro.cyvozo.common.widget.base.arch;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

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
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        loadCpUserInfo();
    }

    /** Binds the screen's data once the view model exists. */
    protected void loadCpUserInfo() {
    }
}
