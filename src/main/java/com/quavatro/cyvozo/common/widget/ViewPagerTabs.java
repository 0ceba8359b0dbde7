/*
 * Draws one TextView tab per adapter page in a horizontal strip inside a scroll view and tracks
 * one selected index, -1 for none. setViewPager registers this view as the pager's page listener
 * and builds the tabs; notifyDataSetChanged must be called again whenever the adapter's pages
 * change. A page selection moves the highlight and is then passed on to the outside page listener.
 * A tab tap goes to the tab listener, which then decides what the pager does, or, with no listener
 * set, moves the pager directly.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The current
 * page's tab is selected; a tap on a tab goes to the tab listener if one is set, else to the
 * pager. Page changes are passed on to the page change listener.
 */
public class ViewPagerTabs extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int newIndex, int oldIndex, int pos);
    }

    private final LinearLayout strip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Index of the highlighted tab, or -1; setTabSelected keeps at most one tab selected.
     */
    private int selected = -1;

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Unregisters from the previous pager so that pager no longer moves these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter and selects the current page's tab. */
    public void notifyDataSetChanged() {
        strip.removeAllViews();
        // Cleared before rebuilding so the calls below never try to unselect a stale index that no
        // longer exists.
        selected = -1;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int pos = i;
            TextView tab = new TextView(getContext());
            tab.setId(com.quavatro.cyvozo.R.id.vpt_tab);
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            // 10dp converted to pixels; for example, at density 3 this is 30px on each side.
            int pad = Math.round(10 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> onTabClick(pos));
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Gives each new tab its unselected color and weight; selected stays -1 until after
            // the loop.
            setTabSelected(i, false);
        }
        // Runs after all tabs exist, because setTabSelected ignores indexes at or beyond the
        // strip's child count.
        setTabSelected(viewPager.getCurrentItem(), true);
    }

    private void onTabClick(int pos) {
        if (tabSelectedListener != null) {
            // The old index is passed as selected before any change; the highlight moves only when
            // the listener moves the pager or calls setTabSelected.
            tabSelectedListener.onTabSelected(pos, selected, pos);
        } else {
            viewPager.setCurrentItem(pos);
        }
    }

    /** The tab index of a page. */
    public int getTabPosition(int index) {
        // Tabs map one-to-one onto pages, so the index comes back unchanged.
        return index;
    }

    public void setTabSelected(int index, boolean isSelected) {
        // Out-of-range indexes, -1 included, are ignored, so unselecting when no tab is selected
        // does nothing.
        if (index < 0 || index >= strip.getChildCount()) {
            return;
        }
        // Example: with tab 1 selected, selecting 3 first unselects 1 through the recursive call,
        // then records 3 and highlights it.
        if (isSelected && selected != index) {
            setTabSelected(selected, false);
            selected = index;
        } else if (!isSelected && selected == index) {
            selected = -1;
        }
        TextView tab = (TextView) strip.getChildAt(index);
        tab.setSelected(isSelected);
        tab.setTextColor(isSelected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Removes all tabs and the selection. */
    public void reset() {
        strip.removeAllViews();
        selected = -1;
    }

    /** Padding in dp before the first and after the last tab. */
    public void setSidePadding(int dp) {
        int px = Math.round(dp * getResources().getDisplayMetrics().density);
        strip.setPadding(px, 0, px, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setTabSelected(position, true);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
