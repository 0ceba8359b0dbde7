/*
 * Hosts the two home tabs in a ViewPager and passes the activity lifecycle on to whichever tab is
 * current. The tabs are built once in onCreate and kept in tabs. The pager adapter only adds and
 * removes those same views, so a tab keeps its state when it is scrolled off. current is the
 * single index that all lifecycle forwarding reads. onPageSelected is the only place it changes,
 * and it closes the old tab before opening the new one. isAlive is set in onCreate and cleared in
 * onDestroy.
 */
package com.quavatro.cyvozo.business.main.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.PrivacyAgreement;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeMakeFriendView;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeRecentView;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeTitleView;
import com.quavatro.cyvozo.common.util.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import java.util.ArrayList;

/**
 * The start screen: HomeTitleView above a pager of the two home tabs, switched by the title's
 * ViewPagerTabs. The shown tab follows the activity (onResume, onPause, onStop, and onShow again
 * when the activity comes back); a tab left in the pager is paused and stopped, the new one shown
 * and resumed.
 */
public class MainActivity extends CyvoZoBaseActivity implements ViewPagerTabs.OnPageChangeListener {

    /** True while a main screen is alive. */
    public static boolean isAlive;

    /**
     * Both the page titles and each tab's ViewParam.title come from here; index 0 is the
     * make-friend tab and index 1 the recent tab.
     */
    private static final String[] TITLES = {"交友", "最近"};

    /**
     * The order must match TITLES and the pager positions, because current indexes both.
     */
    private final ArrayList<BaseTabView> tabs = new ArrayList<>();
    private ViewPager pager;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        setContentView(R.layout.activity_main);
        // The app asks for the privacy consent at start until it is given.
        PrivacyAgreement.showIfNeeded(this);
        HomeTitleView titleView = findViewById(R.id.home_title);
        pager = findViewById(R.id.vp_home);
        tabs.add(ViewFactory.create(this, HomeMakeFriendView.class, tabParam(0)));
        tabs.add(ViewFactory.create(this, HomeRecentView.class, tabParam(1)));
        // The adapter returns the tab view itself as the page key, which is why isViewFromObject
        // compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(tabs.get(position));
                return tabs.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ViewPagerTabs viewPagerTabs = titleView.getViewPagerTabs();
        viewPagerTabs.setViewPager(pager);
        viewPagerTabs.setOnPageChangeListener(this);
        // current is still 0 here, so the first tab is shown once at creation; its onResume
        // follows from the activity's own onResume.
        tabs.get(current).onShow();
    }

    /**
     * For example, index 1 gives a param with index 1 and the second title.
     */
    private static ViewParam tabParam(int index) {
        ViewParam param = new ViewParam();
        param.index = index;
        param.title = TITLES[index];
        return param;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After onStop, the current tab gets onShow again before onResume, as on the first start.
        tabs.get(current).onShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabs.get(current).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tabs.get(current).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        tabs.get(current).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the page that is already current must not pause and reshow the same tab.
        if (position == current) {
            return;
        }
        tabs.get(current).onPause();
        tabs.get(current).onStop();
        current = position;
        tabs.get(current).onShow();
        tabs.get(current).onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
