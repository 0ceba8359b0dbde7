package com.quavatro.cyvozo.common.widget.base.arch;

import androidx.lifecycle.ViewModel;

/**
 * The view models of BaseSwipeBackViewModelActivity screens.
 */
public class BaseViewModel extends ViewModel {
}
