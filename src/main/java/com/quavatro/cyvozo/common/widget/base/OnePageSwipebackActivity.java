package com.quavatro.cyvozo.common.widget.base;

import android.os.Bundle;

import com.quavatro.cyvozo.common.util.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewParam;

/**
 * A screen made of one page. onCreate reads the intent in initData, then buildPage() builds the
 * page, usually through showPage(view class, param), which shows that view; the page view follows
 * the screen's resume, pause and stop.
 */
public class OnePageSwipebackActivity extends CyvoZoBaseActivity {

    private CyvoZoBaseView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        buildPage();
    }

    /** Reads what the page needs (intent extras) before it is built. */
    protected void initData() {
    }

    /** Builds the page; screens that show one view call showPage here. */
    public void buildPage() {
    }

    public void showPage(Class<? extends CyvoZoBaseView> viewClass, ViewParam param) {
        pageView = ViewFactory.create(this, viewClass, param);
        setContentView(pageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageView != null) {
            pageView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageView != null) {
            pageView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pageView != null) {
            pageView.onStop();
        }
    }
}
