/*
 * Home tab with a collapsible header, an optional banner and a ViewPager of recommendation pages,
 * one HomeRecommendView per tag. Showing the tab resets the scroll, asks HomePresenter for its
 * data and refreshes the pages; banners arrive through setTopBannerView. Tags cached in
 * HomeTagManager are used directly. Otherwise HomeTagPresenter loads them, and onTagsLoaded caches
 * them before building the pages. The page list recommendViews and currentPosition are shared by
 * the adapter, the tab-strip callbacks and the lifecycle methods, which pause, stop or show those
 * child views.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.main.home.model.HomeTagManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.presenter.HomePresenter;
import com.quavatro.cyvozo.business.main.home.presenter.HomeTagPresenter;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeLiveContract;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeTabContract;
import com.quavatro.cyvozo.business.main.home.presenter.contract.HomeTagContract;
import com.quavatro.cyvozo.business.superadmin.contract.SuperAdminContract;
import com.quavatro.cyvozo.business.superadmin.model.SuperAdminModel;
import com.quavatro.cyvozo.business.superadmin.presenter.SuperAdminPresenter;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.util.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.Logger;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import java.util.ArrayList;

public class HomeMakeFriendView extends BaseTabView implements HomeTabContract, HomeLiveContract, HomeTagContract, SuperAdminContract.Callback, ViewPagerTabs.OnPageChangeListener {
    /**
     * True until the first onResume after creation or after onStop; that resume only clears it,
     * and every later one refreshes the pages.
     */
    private boolean isFirst = true;
    private HomePresenter homePresenter;
    private HomeTagPresenter tagPresenter;
    private SuperAdminPresenter superAdminPresenter;
    private LinearLayout scrollHead;
    private AppBarLayout appBarLayout;
    private ViewPagerTabs recommendTabs;
    private ViewPager recommendPager;
    /**
     * Created on the first build and reused; later builds only notify it.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Pages in tab order; the adapter reads this list directly, so it must be filled before the
     * adapter is created or notified.
     */
    private ArrayList<CyvoZoBaseView> recommendViews = new ArrayList<>();
    /**
     * Selected page index, kept across rebuilds so the pager reopens at the same tab; resetScroll
     * and refreshCurrentView check it against the list size before using it.
     */
    private int currentPosition = 0;
    public HomeMakeFriendView(Context context) {
        super(context);
    }

    public HomeMakeFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();
        setContentView(R.layout.layout_home_makefriend);
        // Presenters are created before the views are looked up; the super-admin check starts at
        // once, and its result only reaches SuperAdminModel through setSuperAdmin.
        initPresenters();

        initViews();
    }

    private void initViews() {
        this.scrollHead = (LinearLayout) findViewById(R.id.ll_scroll_head);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar_home);
        this.recommendTabs = (ViewPagerTabs) findViewById(R.id.vpt_recommend);
        this.recommendPager = (ViewPager) findViewById(R.id.vp_recommend);
    }

    private void initPresenters() {
        this.homePresenter = new HomePresenter(this);
        superAdminPresenter = new SuperAdminPresenter();
        superAdminPresenter.attachView(this);
        superAdminPresenter.checkSuperAdmin();
        this.tagPresenter = new HomeTagPresenter(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show returns the header and the current page to the top, reloads HomePresenter data
        // and then refreshes the pages.
        resetScroll();
        this.homePresenter.loadData();

        refreshRecommend();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh only reloads the pages; unlike onShow, it neither resets the scroll nor
        // reloads HomePresenter data.
        refresh();
    }

    @Override
    public void setTopBannerView(ArrayList<HomeBannerItemModel> models) {
        // The banner is kept as child 0 of scrollHead: an empty list releases and removes it,
        // while a non-empty one reuses it, or inserts a new one at index 0, and hands it the
        // models.
        if (CollectionUtils.isEmpty(models)) {

            if (this.scrollHead.getChildAt(0) instanceof HomeBannerView) {
                HomeBannerView tabBannerView = (HomeBannerView) this.scrollHead.getChildAt(0);
                tabBannerView.release();
                this.scrollHead.removeView(tabBannerView);
            }

        } else {
            HomeBannerView tabBannerView;
            if (this.scrollHead.getChildAt(0) instanceof HomeBannerView) {
                tabBannerView = (HomeBannerView) this.scrollHead.getChildAt(0);
            } else {
                tabBannerView = new HomeBannerView(getContext());
                this.scrollHead.addView(tabBannerView, 0);
            }
            tabBannerView.setTabBannerModels(models);
        }
    }

    private void refresh() {
        refreshRecommend();
    }

    private void refreshRecommend(){

        Logger.log("HomeRecommendSlideView-refresh-refresh-" + HomeTagManager.getInstance().hasTags());
        // Cached tags are reused; without them the tag presenter is asked to load, and the pages
        // are then built in onTagsLoaded.
        if(HomeTagManager.getInstance().hasTags()){
            //加载数据
            loadCachedTags();
        }else{
            Logger.log("HomeRecommendSlideView-refresh-初始化tags");
            tagPresenter.loadTags(6,0,1,0);
        }
    }


    private void loadCachedTags(){

        // Pages that already exist are only shown again; they are built from the cached tags only
        // when the list is empty.
        if(!CollectionUtils.isEmpty(recommendViews)){
            refreshCurrentView();
        }else{
            addRecommendViews(HomeTagManager.getInstance().getTags());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("HomeMakeFriendView  onresume--->isFirst=" + this.isFirst);
        // Example: create, then resume (flag cleared, no refresh), pause, resume (refresh); after
        // onStop, the next resume again skips the refresh.
        if (!isFirst) {
            this.onRefresh();
        }
        this.isFirst = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Besides re-arming the first-resume flag, this destroys the home presenter and stops
        // every page.
        this.isFirst = true;
        if(homePresenter!=null)homePresenter.destroy();
        stopViews();
    }
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public void setSuperAdmin(boolean isSuperAdmin) {
        // The flag is stored in SuperAdminModel, not in this view.
        SuperAdminModel.setSuperAdmin(isSuperAdmin);
    }

    private void resetScroll(){
        //滑动置顶
        final CoordinatorLayout.LayoutParams layoutParamsAppbar = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        final CoordinatorLayout.Behavior behaviorAppbar = layoutParamsAppbar.getBehavior();
        // 修改behavior参数
        if (behaviorAppbar != null && behaviorAppbar instanceof AppBarLayout.Behavior) {
            final AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behaviorAppbar;
            // 重置滚动效果
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        // The current page is also scrolled to its top, but only when the index is in range and
        // the page is a HomeRecommendView.
        if(recommendViews.size()>currentPosition){
            if(recommendViews.get(currentPosition) instanceof HomeRecommendView){
                ((HomeRecommendView)recommendViews.get(currentPosition)).scrollToTop();
            }
        }
    }

    @Override
    public void scrollToTop() {
        resetScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page is paused, not just the previous one, before the new index is stored and the
        // new page is shown.
        pauseViews();
        currentPosition = position;
        refreshCurrentView();
    }

    private void pauseViews(){
        if(!CollectionUtils.isEmpty(recommendViews)){
            for(CyvoZoBaseView vw:recommendViews){
                vw.onPause();

            }
        }
    }

    private void stopViews(){
        if(!CollectionUtils.isEmpty(recommendViews)){
            for(CyvoZoBaseView vw:recommendViews){
                vw.onStop();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onLiveDataLoaded(ArrayList<LiveModel> arrayList, boolean isRec) {
    }

    @Override
    public void onEmptyState() {
    }

    @Override
    public void onTagsLoaded(ArrayList<HomeRecommendTagModel> tags) {
        // An empty result is only logged, so nothing is cached and the existing pages stay. Tags
        // are cached before the pages are built because the adapter takes its titles from
        // HomeTagManager.
        if (CollectionUtils.isEmpty(tags)) {
            Logger.log("HomeRecommendSlideView-refreshTags-tags is empty");
        } else {
            Logger.log("HomeRecommendSlideView-refreshTags-tags is save");
            HomeTagManager.getInstance().saveTags(tags);
            addRecommendViews(tags);

        }
    }


    private void addRecommendViews(ArrayList<HomeRecommendTagModel> tags){

        Logger.log("HomeRecommendSlideView-addRecommendView");
        // The old pages are dropped and one page is made per tag, with the tag id as the ViewParam
        // index, the name as the title and the list position as the view tag.
        recommendViews.clear();
        if (!CollectionUtils.isEmpty(tags)) {
            for (int i = 0; i < tags.size(); i++) {
                HomeRecommendTagModel tab = tags.get(i);

                Logger.log("HomeRecommendSlideView-addRecommendView-tags name is " + tab.tag_name);
                ViewParam viewParam = new ViewParam();
                viewParam.index = tab.tagid;
                viewParam.title = tab.tag_name;
                CyvoZoBaseView catView = ViewFactory.create(getContext(), HomeRecommendView.class, viewParam);
                catView.setTag(i);
                recommendViews.add(catView);

            }
            initViewPager();
        }

    }
    private void initViewPager() {
        Logger.log("HomeRecommendSlideView-initRecommendView");
        // Returning early leaves the new pages in the list without showing them.
        if (this.recommendPager == null || this.recommendTabs == null) {
            Logger.log("HomeRecommendSlideView-initRecommendView-view is null");
            return;
        }
        if (this.pagerAdapter == null) {
            // Each page object is its own key: instantiateItem adds the list entry to the
            // container and returns it, and isViewFromObject compares identity.
            this.pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return recommendViews == null ? 0 : recommendViews.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup view, final int position) {
                    view.addView(recommendViews.get(position));
                    return recommendViews.get(position);
                }

                @Override
                public void destroyItem(ViewGroup view, int position, Object object) {
                    // The page object itself is removed, as the list may have been replaced since
                    // this page was instantiated.
                    view.removeView((View) object);
                }

                @Override
                public int getItemPosition(Object object) {
                    // A rebuild makes new page objects, so none of the old ones is kept.
                    return POSITION_NONE;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Titles come from HomeTagManager, not from recommendViews, so they match only
                    // while the cached tags are the ones the pages were built from.
                    return HomeTagManager.getInstance().getTagName(position);
                }


                @Override
                public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    super.setPrimaryItem(container, position, object);
                }

            };
            this.recommendPager.setAdapter(this.pagerAdapter);
        } else {
            this.pagerAdapter.notifyDataSetChanged();
        }
        // The tab strip is rebound to the pager, with this view as its listener, on every build,
        // so onPageSelected keeps receiving page changes.
        this.recommendTabs.setSidePadding(10);
        this.recommendTabs.setViewPager(this.recommendPager);
        this.recommendTabs.setOnPageChangeListener(this);

        // The pager returns to the remembered tab, and that page is then shown.
        this.recommendPager.setCurrentItem(currentPosition);
        refreshCurrentView();
        Logger.log("HomeRecommendSlideView-initRecommendView-end");
    }

    private void refreshCurrentView(){

        // onShow runs only when the index is in range, and the index is then recorded in
        // HomeTagManager. With 3 pages, index 2 is shown and index 3 is skipped, yet a layout pass
        // is requested either way.
        if(recommendViews.size()>currentPosition){
            recommendViews.get(currentPosition).onShow();
            HomeTagManager.getInstance().setCurrentPosition(currentPosition);
        }
        this.recommendPager.requestLayout();
    }



}
