/*
 * Hosts a gift panel that combines paged gift tabs, a backpack ("packer") tab, a tip banner and a
 * bottom send bar, and slides it in or out from the bottom of the screen. bind() wires the pager
 * adapter, tab strip, child-view listeners and a GiftWallDataManager. The data manager loads
 * gifts, score gifts, packers and special gifts and pushes them back through the GiftWallContract
 * setters. Tab and page changes go through selectTab() and onPageSelected(), which track the
 * active tab in tabIndex, with -100 marking the backpack tab. Send actions from the bottom bar and
 * the continue-send view are routed through sendGift() to the builder's callback, and EventBus
 * events on the main thread drive refreshes, balance updates and combo stops.
 */
package com.cyvozo.gift.giftwall.delegate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.request.ImageRequest
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.ContinueSendView
import com.cyvozo.gift.giftwall.bottom.SelectNumView
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel
import com.cyvozo.gift.giftwall.delegate.model.PackersModel
import com.cyvozo.gift.giftwall.delegate.model.RoomGiftWallH5Banner
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam
import com.cyvozo.gift.giftwall.delegate.presenter.GiftWallDataManager
import com.cyvozo.gift.giftwall.event.RoomGiftWallDataRefreshEvent
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainerView
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.network.Network
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftBoardShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveGiftBannerClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveGiftBannerShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.BalanceManager
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.view_gift_wall.view.*
import lib.base.common.infra.image.ImageLoader
import lib.base.common.infra.network.NetworkChangeEvent
import lib.base.common.notice.event.GiftBottomInfoEvent
import lib.base.common.router.jump.JumpHelper
import lib.base.common.util.data.collection.ListUtil
import lib.base.common.util.data.text.HighlightText
import lib.base.common.util.ui.display.DensityUtil
import app.live.main.base.ui.toast.ToastUtil
import lib.gift.module.wall.contract.GiftWallContract
import lib.gift.module.wall.contract.send.param.GiftSendParam
import lib.gift.module.wall.event.BalanceChangeEvent
import lib.gift.module.wall.event.BalanceUpdateEvent
import lib.gift.module.wall.event.GiftClearEvent
import lib.gift.module.wall.event.GiftComboEvent
import lib.gift.module.wall.event.GiftCountEvent
import lib.gift.module.wall.event.GiftSendFinishEvent
import lib.gift.module.wall.event.GiftSentEvent
import lib.gift.module.wall.event.GiftStateEvent
import lib.gift.module.wall.slider.gift.GiftChangeCallback
import lib.gift.module.wall.slider.packers.item.callback.PackersItemCallback
import lib.gift.module.wall.util.GiftSourceUtil

class GiftWallView : ConstraintLayout, GiftWallContract, ViewPagerTabs.OnPageChangeListener {

    /**
     * Set only by bind(); null before then, so callback and builder-driven steps are skipped until
     * the view is bound.
     */
    private var mBuilder: GiftWallDelegate.Builder? = null
    private var userLevelLetterList: GiftUserLevelLetterList? = null
    /**
     * The last gift passed to sendGift(); ContinueSendListener reads it to report which gift a
     * finished combo belonged to.
     */
    private var selectedGift: GiftModel? = null
    /**
     * A gift id that is waiting to be selected once its page is shown; 0 means nothing is pending.
     * It is cleared by onDestroy().
     */
    private var selectedGiftId: Int = 0

    private var dataManager: GiftWallDataManager? = null
    /**
     * The current pager position, or -100 while the backpack tab is active; every tab-dependent
     * branch in this class tests for that sentinel.
     */
    private var tabIndex = 0
    private var pagerAdapter: GiftWallPagerAdapter? = null
    /**
     * Animators are built lazily on first use and cached; onDestroy() cancels and drops them, so
     * they are rebuilt with the current screen height next time.
     */
    private var hideAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null
    /**
     * Gates updateTip(): the tip banner is shown only after a selection path has set this flag to
     * true.
     */
    private var tipPending = false
    private var tipConfig: GiftTipConfigModel? = null
    /**
     * Shared by every send in one combo; sendGift() renews it for non-continue sends so that the
     * end-of-combo report can match the sends.
     */
    private var comboCode: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Runs before the listener properties declared further down are initialised, so only listeners
     * created inline here are attached; the others are attached in bind().
     */
    init {
        inflate(context, R.layout.view_gift_wall, this)
        isClickable = true


        giftWallBg.setBackgroundResource(R.drawable.shape_bg_giftwall)

        giftWallPackerTab.setOnClickListener(PackerTabClickListener(this))

        giftWallTabsView.setOnTabClickListener(TabClickListener(this))

        // Selected state on the tip text is set once here and never changed in this class.
        tvTip.isSelected = true
        clGiftTip.setOnClickListener(TipClickListener(this))
    }

    class PackerTabClickListener constructor(private val wallView: GiftWallView) : View.OnClickListener {
        override fun onClick(v: View?) {
            wallView.showPackerTab()
        }

    }

    class TabClickListener constructor(private val wallView: GiftWallView) : ViewPagerTabs.OnTabSelectedListener {
        override fun onTabSelected(newIndex: Int, oldIndex: Int, pos: Int) {
            wallView.selectTab(newIndex)
        }

    }

    /**
     * Tracks a tip click with the tip id. It opens the jump URL and hides the wall only when the
     * URL is non-empty, so a tip without a link records the click and does nothing else.
     */
    class TipClickListener constructor(private val wallView: GiftWallView) : View.OnClickListener {

        override fun onClick(v: View?) {
            wallView.tipConfig?.let {
                wallView.trackTipClickEvent(it.id.toString())

                val jumpUrl = wallView.tipConfig?.giftTipConfigInfoModel?.jumpUrl
                if (!jumpUrl.isNullOrEmpty()) {
                    JumpHelper.jump(wallView.context, jumpUrl, "")
                    wallView.hideAnimated()
                }
            }
        }
    }

    /**
     * Slides the view down by a full screen height while fading it out. When the animation ends,
     * the listener sets the wall to GONE, so isShowing stays true for the whole 200 ms run.
     */
    private fun createHideAnimator(view: View, duration: Int): ObjectAnimator {
        val translation = PropertyValuesHolder.ofFloat("translationY", 0f, DensityUtil.getScreenHeight(context) * 1f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translation, alpha)
        objectAnimator.duration = duration.toLong()
        objectAnimator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        return objectAnimator
    }

    /**
     * The reverse of the hide animator, with no end listener, because show() has already made the
     * wall visible before the animation starts.
     */
    private fun createShowAnimator(view: View, duration: Int): ObjectAnimator {
        val translation = PropertyValuesHolder.ofFloat("translationY", DensityUtil.getScreenHeight(context) * 1f, 0f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translation, alpha)
        objectAnimator.duration = duration.toLong()
        return objectAnimator
    }

    /**
     * Returns if the wall is already hidden, so repeated hide requests neither restart the
     * animation nor fire onHide twice. It closes the number picker and the continue-send view
     * alongside the slide-out.
     */
    private fun hideAnimated() {

        if (!isShowing) {
            return
        }
        giftWallSelectNumView?.hide()
        giftWallBottomView?.setNumIcon(false)

        if (hideAnimator == null) {
            hideAnimator = createHideAnimator(this, 200)
        }
        hideAnimator!!.start()

        mBuilder?.callback?.onHide(true)
        giftWallContinueSendView?.dismiss()
    }

    /**
     * Hides the tip if no selection asked for it, if the model is null, or if the model has info
     * that is not allowed to show. When the model is allowed, it fills in the banner and records
     * the model in tipConfig for the click handler. If the info is null while a tip is pending,
     * the visibility is left unchanged, but the send button state still follows isDeliverable.
     */
    private fun updateTip(tipModel: GiftTipConfigModel?) {
        if (!tipPending || tipModel == null || (tipModel.giftTipConfigInfoModel != null && !tipModel.giftTipConfigInfoModel!!.isTipCanShow)) {
            clGiftTip.visibility = View.GONE
        } else {
            if (tipModel.giftTipConfigInfoModel != null && tipModel.giftTipConfigInfoModel!!.isTipCanShow) {
                clGiftTip.visibility = View.VISIBLE
                trackTipShow(tipModel.id.toString())

                tipConfig = tipModel
                val tipInfo = tipModel.giftTipConfigInfoModel
                if (tipInfo != null) {
                    ImageLoader.load(sdTipImage, tipInfo.imageUrl, ImageRequest.CacheChoice.DEFAULT)

                    val highlightText = HighlightText.of(tipInfo.highlightText ?: "")
                    // An empty or null highlight colour falls back to a fixed default, so
                    // Color.parseColor always receives a value.
                    val highlightColor = if (TextUtils.isEmpty(tipInfo.highlightTextColor)) "#F5C45A" else tipInfo.highlightTextColor
                    highlightText.setColor(Color.parseColor(highlightColor))

                    val first = highlightText.build()
                    val normalText = HighlightText.of(tipInfo.text ?: "")
                    normalText.setColor(Color.parseColor("#FFFFFF"))
                    val second = normalText.build()

                    // The highlighted part comes first, followed by the normal text in white.
                    tvTip.text = HighlightText.merge(first, second)

                    ImageLoader.load(sdTipBg, tipInfo.backgroundUrl, ImageRequest.CacheChoice.DEFAULT)
                }
            }
            // A model that does not say whether it is deliverable leaves the send button enabled.
            giftWallBottomView.setSendBtnEnable(tipModel.isDeliverable ?: true)
        }
    }

    /**
     * Switches to the backpack view. The pager is made INVISIBLE instead of GONE so the layout
     * keeps its size, and the current tab is deselected before tabIndex is overwritten with -100.
     * Packers are reloaded every time this tab is opened.
     */
    private fun showPackerTab() {

        if (clGiftTip.visibility == View.VISIBLE) {
            clGiftTip.visibility = View.GONE
        }


        giftWallPackerContainer.visibility = View.VISIBLE
        giftWallViewPager.visibility = View.INVISIBLE
        giftWallTabsView.setTabSelected(tabIndex, false)


        tabIndex = -100
        giftWallPackerTab.textSize = 15f
        giftWallPackerTab.setTextColor(ContextCompat.getColor(context, R.color.color_ff51bf))
        giftWallPackerTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(context, R.drawable.shape_room_tab_pack_bottom))
        giftWallBottomView.showPackerMode()
        updateBottom(giftWallPackerContainer.mSelectedModel?.giftModel)
        dataManager?.loadPackers()
        trackBoardShow(tabIndex)
    }

    /**
     * Ignores a repeat selection of the same tab. If the previous tab was the backpack, it
     * restores the pager and the unselected packer-tab style before switching.
     */
    private fun selectTab(index: Int) {
        if (tabIndex == index) {
            return
        }
        if (-100 == tabIndex) {
            giftWallPackerContainer.visibility = View.INVISIBLE
            giftWallViewPager.visibility = View.VISIBLE
            giftWallPackerTab.textSize = 13f
            giftWallPackerTab.setTextColor(ContextCompat.getColor(context, R.color.color_d1d1d1))
            giftWallPackerTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The tab strip index is mapped to a pager position, and that position becomes the new
        // tabIndex.
        tabIndex = giftWallTabsView.getTabPosition(index)
        giftWallTabsView.setTabSelected(tabIndex, true)

        // Setting currentItem to the page already shown fires no page-change callback, so
        // onPageSelected is called directly to refresh the bottom bar and the tip.
        if (giftWallViewPager.currentItem == tabIndex) {
            onPageSelected(tabIndex)
        } else {
            giftWallViewPager.currentItem = tabIndex
        }
    }

    /**
     * Issues all four loads through the data manager; this does nothing before bind() has created
     * it. Special gifts are loaded only when the builder carries a non-empty live id.
     */
    fun refreshData() {
        dataManager?.loadGifts()
        dataManager?.loadScoreGifts()
        dataManager?.loadPackers()
        if (!TextUtils.isEmpty(mBuilder?.mLiveId)) {
            dataManager?.loadSpecialGifts(mBuilder!!.mLiveId!!)
        }
    }

    /**
     * The backpack sentinel is reported with a fixed label, because the pager adapter has no title
     * for position -100.
     */
    private fun trackBoardShow(tabIndex: Int) {
        var tabTitle: String? = ""
        if (-100 == tabIndex) {
            tabTitle = "背包"
        } else {
            tabTitle = pagerAdapter?.getPageTitle(tabIndex)?.toString()
        }
        Trackers.getInstance().sendTrackData(TrackGiftBoardShow().apply {
            board_type = tabTitle
            location = "0"
        })
    }

    private fun trackTipClickEvent(type: String) {
        Trackers.getInstance().sendTrackData(TrackLiveGiftBannerClick().apply {
            this.type = type
        })
    }

    private fun trackTipShow(type: String) {
        Trackers.getInstance().sendTrackData(TrackLiveGiftBannerShow().apply {
            this.type = type
        })
    }

    /**
     * Any giftType other than 2 starts a new combo code from the current time, and 2
     * (continue-send) reuses the existing one. For example, a first tap gives code T, and each
     * continue-send after it also sends T. from_type 1 maps gt to 4, 2 maps it to 5, and any other
     * value maps it to 0.
     */
    private fun sendGift(model: GiftModel?, giftType: Int) { //giftType 1，是连送，0 不是连送
        if (model == null) {
            return
        }
        selectedGift = model
        if (giftType != 2) {
            comboCode = System.currentTimeMillis().toString()
        }
        val gt = if (model.from_type == 1) 4 else if (model.from_type == 2) 5 else 0
        IKLog.d("发送:sendGift 的 gt: ${gt}, from_type= ${model.from_type}, comboCode=${comboCode}")
        val source = GiftSourceUtil.getSource(mBuilder?.giftSource)
        // A gift with bundle > 1 is always sent with giftType 0, whatever the caller passed. The
        // tab id comes from the adapter for the current tabIndex, and 0 is used when there is no
        // adapter.
        mBuilder?.run {
            callback?.onSendGift(
                GiftSendParam(
                    model.id, model.name, model.type, 1, model.bundle
                    , if (model.bundle > 1) 0 else giftType, gt, comboCode, source, model, pagerAdapter?.getTabId(tabIndex) ?: 0
                )
            )
        }
    }

    /**
     * A null selection disables the send button and clears the selected state in both the bottom
     * bar and the continue-send view.
     */
    private fun updateBottom(selected: GiftModel?) {
        giftWallBottomView.setSendBtnEnable(selected != null)
        giftWallBottomView.setSelectedGift(selected, selected != null, userLevelLetterList)
        giftWallContinueSendView.setGift(selected, selected != null)
    }

    override fun setTopOverlay(topView: View) {
        giftWallTopView.addOverlay(topView)
    }

    override fun clearTopOverlay() {
        giftWallTopView.removeOverlay()
    }

    /**
     * The wall is made visible before the slide-in starts, so the animator has something to draw.
     * showAndRefresh() repeats the visibility set and adds the callback, a balance refresh and a
     * packer reload.
     */
    override fun show() {
        visibility = View.VISIBLE
        if (showAnimator == null) {
            showAnimator = createShowAnimator(this, 200)
        }
        trackBoardShow(tabIndex)
        showAnimator!!.start()
        showAndRefresh()
    }

    /**
     * If both ids are 0, there is nothing to select. If the target page is not current, the gift
     * id is stored and the page switch is started; onPageSelected then applies the stored id. Only
     * when the page is already current is the gift selected directly on its page view.
     */
    override fun setGiftSelection(giftId: Int, tabId: Int) {
        IKLog.d("giftWall/setSelectedGift giftId=$giftId, tabId=$tabId")
        if (giftId == 0 && tabId == 0) {
            return
        }
        val position: Int
        // A tab id of 0 means the first page and goes through selectTab(), which also restores the
        // pager if the backpack tab is active. Other tab ids set currentItem directly.
        if (tabId == 0) {
            position = 0
            if (tabIndex != position) {
                this.selectedGiftId = giftId
                selectTab(position)
                return
            }
        } else {
            val adapter = pagerAdapter ?: return
            position = adapter.getPosition(tabId)
            if (tabIndex != position) {
                this.selectedGiftId = giftId
                giftWallViewPager.currentItem = position
                return
            }
        }
        val view = giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.getPageTag(position))
        view?.selectGift(giftId)
    }

    override fun setHideAnimated(isAnimated: Boolean) {
        if (isAnimated) {
            hideAnimated()
        } else {
            visibility = View.GONE
        }
    }

    /**
     * A single-unit gift of type 1 resets the send count and the continue-send view, but only when
     * the builder explicitly allows continue-send. With no builder, the comparison with false
     * fails and nothing is reset.
     */
    override fun onGiftSelectedChanged(gift: GiftModel?) {
        if (gift != null && gift.type == 1 && gift.bundle <= 1 && mBuilder?.noContinueSend == false) {
            giftWallBottomView?.setSendNum(0)
            giftWallContinueSendView?.reset()
        }
    }

    override fun isShowing(): Boolean = visibility == View.VISIBLE

    override fun showSelectGiftView() {
        giftWallTopView.setSelectGiftViewVisibility(View.VISIBLE)
    }

    override fun showAndRefresh() {
        visibility = View.VISIBLE
        mBuilder?.callback?.onShow()
        BalanceManager.getInstance().refresh()
        dataManager?.loadPackers()
    }

    /**
     * The adapter must be set on the pager before the tab strip is attached to it. The data
     * manager is created, attached and started before refreshData(), because refreshData() does
     * nothing while dataManager is null.
     */
    override fun bind(builder: GiftWallDelegate.Builder): GiftWallContract {
        this.mBuilder = builder

        pagerAdapter = GiftWallPagerAdapter(builder)
        pagerAdapter!!.setGiftChangeCallback(pagerListener)
        giftWallViewPager.adapter = pagerAdapter
        giftWallTabsView.reset()
        giftWallTabsView.setViewPager(giftWallViewPager)
        giftWallTabsView.setOnPageChangeListener(this)

        giftWallTopView.setVisibility(if (builder.hideTop) View.GONE else View.VISIBLE)
        giftWallBottomView.setUp(builder.giftSource, 0)

        giftWallPackerContainer.setPackersItemStateCallBack(packersListener)
        giftWallPackerContainer.setUp(mBuilder)

        giftWallBottomView.setGiftWallBottomListener(bottomListener)
        giftWallSelectNumView.setGiftWallSelectNumListener(selectNumListener)
        // The continue-send listener is attached only when continue-send is enabled, so with it
        // disabled the combo view never reaches sendGift().
        if (!builder.noContinueSend) {
            giftWallContinueSendView.setContinueSendListener(continueSendListener)
        }

        val manager = GiftWallDataManager()
        dataManager = manager
        manager.setGiftSource(builder.giftSource)
        manager.setLiveId(builder.mLiveId)
        manager.setRoomInfo(builder.roomInfo)
        manager.attachView(this)
        manager.start()
        refreshData()

        return this
    }

    /**
     * The manager is re-attached on every attach, because onDetachedFromWindow() detaches it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dataManager?.attachView(this)
    }

    /**
     * Guards against a second EventBus registration, which the library rejects for an
     * already-registered subscriber.
     */
    override fun onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Resets the tab and pending selection to their defaults, so the next bind starts on the first
     * page.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        showAnimator?.cancel()
        showAnimator = null
        hideAnimator?.cancel()
        hideAnimator = null
        tabIndex = 0
        selectedGiftId = 0
    }

    /**
     * Detaching runs the full onDestroy() teardown, including EventBus unregistration and animator
     * cancellation, before the data manager is detached.
     */
    override fun onDetachedFromWindow() {
        onDestroy()
        super.onDetachedFromWindow()
        dataManager?.attachView(null)
    }

    fun onEventMainThread(event: BalanceChangeEvent) {
        BalanceManager.getInstance().refresh()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * If the page view has not been created yet, only the first page with no pending gift gets a
     * fallback: its first gift is selected and a tip is requested. Otherwise a pending gift id is
     * applied to the page, and the bottom bar switches mode by the page's own index, with page
     * index 2 using special mode.
     */
    override fun onPageSelected(position: Int) {
        this.tabIndex = position
        trackBoardShow(tabIndex)
        giftWallContinueSendView.stop()

        val page = giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.getPageTag(position))
        if (page == null) {
            if (position == 0 && selectedGiftId == 0 && !ListUtil.isEmpty(pagerAdapter?.getGifts())) {
                updateBottom(pagerAdapter!!.getGifts()!![0])
                selectedGiftId = pagerAdapter!!.getGifts()!![0].id
                tipPending = true
                updateTip(dataManager?.getTipConfig(selectedGiftId))
            }
            return
        }
        if (selectedGiftId > 0) {
            page.selectGift(selectedGiftId)
        }
        if (page.mPageIndex == 2) {
            giftWallBottomView.showSpecialMode()
        } else {
            giftWallBottomView.showNormalMode()
        }
        updateBottom(page.mSelectedModel)
        // A tip is requested only when the page reports a selected model that is actually marked
        // as selected; that model's id then becomes selectedGiftId.
        if (null != page.mSelectedModel) {
            if (page.mSelectedModel?.isSelected == true) {
                selectedGiftId = page.mSelectedModel?.id ?: 0
                tipPending = true
                updateTip(dataManager?.getTipConfig(selectedGiftId))
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * The first page is refreshed right away only while it is the active tab; other tabs pick up
     * the new data when they are next selected.
     */
    override fun setData(giftInformationModels: MutableList<GiftModel>?) {
        pagerAdapter?.updateGifts(giftInformationModels)
        if (tabIndex == 0) {
            onPageSelected(0)
        }
    }

    override fun setIsShowFirstChargeView(isFirstCharge: Boolean) {
        if (isFirstCharge) {
            giftWallBottomView.showFirstCharge()
        } else {
            giftWallBottomView.hideFirstCharge()
        }
    }

    /**
     * If the backpack tab is active with nothing selected, any running combo is stopped before the
     * new data arrives. The bottom bar is refreshed from the container only while that tab is
     * active, and sending is enabled only as far as canSend() allows.
     */
    override fun setPackersData(model: PackersListModel?) {
        if (giftWallPackerContainer.mSelectedModel == null && tabIndex == -100) {
            giftWallContinueSendView?.stop()
        }

        giftWallPackerContainer?.setData(model)
        if (tabIndex == -100) {
            giftWallBottomView?.showPackerMode()
            giftWallBottomView.setSendBtnEnable(giftWallPackerContainer.canSend())
            giftWallBottomView?.setPackerGift(giftWallPackerContainer.mSelectedModel?.giftModel)
            giftWallContinueSendView?.setPackerGift(giftWallPackerContainer.mSelectedModel?.giftModel)
        }
    }

    /**
     * When the current tab is the score tab, page position 1 is reselected after the tab strip is
     * redrawn.
     */
    override fun setScoreData(model: GiftListModel?) {
        pagerAdapter?.run {
            updateScoreGifts(model?.gifts)
            giftWallTabsView.notifyDataSetChanged()
            if (isScoreTab(tabIndex)) {
                onPageSelected(1)
            }
        }
    }

    /**
     * Reselects the current page only if it is not the first page, not the backpack and not the
     * score tab, which leaves the special-gift pages.
     */
    override fun setSpecialData(models: MutableList<SpecialGiftModel>?) {
        pagerAdapter?.run {
            updateSpecialGifts(models)
            giftWallTabsView.notifyDataSetChanged()
            if (tabIndex != 0 && tabIndex != -100 && !isScoreTab(tabIndex)) {
                onPageSelected(tabIndex)
            }
        }
    }

    override fun setUserLevelLetterData(userLevelLetterList: GiftUserLevelLetterList?) {
        this.userLevelLetterList = userLevelLetterList
    }

    class PagerListener constructor(private val wallView: GiftWallView) : GiftChangeCallback {

        override fun onPageChanged(position: Int, oldPosition: Int) {}

        /**
         * A null gift is ignored. isAutoSelected is passed on unchanged to the page, the bottom
         * bar and the continue-send view, and it also decides whether updateTip() may show the
         * tip.
         */
        override fun onGiftChanged(gift: GiftModel?, isAutoSelected: Boolean) {
            if (gift == null) {
                return
            }
            wallView.selectedGiftId = gift.id
            wallView.tipPending = isAutoSelected
            wallView.giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(wallView.pagerAdapter!!.getPageTag(wallView.tabIndex))?.updateSelected(gift, isAutoSelected)
            wallView.giftWallBottomView?.setSelectedGift(gift, isAutoSelected, wallView.userLevelLetterList)
            wallView.giftWallContinueSendView?.setGift(gift, isAutoSelected)
            wallView.updateTip(wallView.dataManager?.getTipConfig(wallView.selectedGiftId))
        }
    }

    /**
     * Selections that arrive while the backpack tab is not active are dropped, so a late callback
     * cannot overwrite the gift shown in the bottom bar.
     */
    private val packersListener: PackersItemCallback = object : PackersItemCallback {
        override fun onPackerSelected(model: PackersModel?) {
            if (model == null) {
                return
            }
            if (tabIndex != -100) {
                return
            }
            giftWallPackerContainer.updateSelected(model)
            giftWallBottomView?.setPackerGift(model.giftModel)
            giftWallContinueSendView?.setGift(model.giftModel, true)
        }

    }

    private val pagerListener: PagerListener = PagerListener(wallView = this)

    class BottomListener constructor(private val wallView: GiftWallView) : BottomView.BottomListener {
        override fun onNumIconToggle() {
            wallView.giftWallSelectNumView.show()
            wallView.giftWallBottomView?.setNumIcon(true)
        }

        override fun onBottomBack() {
            wallView.mBuilder?.callback?.onBottomBack()
        }

        override fun onBottomStart() {
            wallView.mBuilder?.callback?.onBottomStart()
        }

        override fun onBottomStop() {
            wallView.mBuilder?.callback?.onBottomStop()
        }

        // Returns early if the builder has no callback. Type 1 sends as a combo (giftType 1) only
        // for single-unit gifts. Types 0, 2 and 5 also notify onGiftTypeTap. Type 4 sends nothing
        // and instead posts its extra's event on the EventBus. Type 3 and all other types send
        // with giftType 0.
        override fun onGiftSent(model: GiftModel?) {
            if (model == null) {
                return
            }
            val callback = wallView.mBuilder?.callback ?: return
            when (model.type) {
                1 -> {
                    wallView.sendGift(model, if (model.bundle <= 1) 1 else 0)
                    return
                }
                0, 2, 5 -> {
                    wallView.sendGift(model, 0)
                    wallView.mBuilder?.callback?.onGiftTypeTap(0, model)
                }
                4 -> model.extra?.run {
                    EventBus.getDefault().post(event)
                }
                3 -> {
                    wallView.sendGift(model, 0)
                }
                else -> wallView.sendGift(model, 0)
            }
        }
    }

    val bottomListener: BottomView.BottomListener = BottomListener(wallView = this)

    class SelectNumListener constructor(private val wallView: GiftWallView) : SelectNumView.SelectNumListener {
        // Applies only when a packer item is supplied: that item becomes the selection, and the
        // number icon is reset.
        override fun onSelectNum(v: View, num: Int, packersItemModel: PackersModel?) {
            packersItemModel?.run {
                wallView.giftWallPackerContainer.updateSelected(this)
                wallView.giftWallBottomView?.setNumIcon(false)
                wallView.giftWallContinueSendView?.setGift(giftModel, true)
            }
        }

    }

    private val selectNumListener: SelectNumView.SelectNumListener = SelectNumListener(wallView = this)

    class ContinueSendListener constructor(private val wallView: GiftWallView) : ContinueSendView.ContinueSendListener {
        override fun onContinueSendEnd() {
            endContinueSend()
        }

        override fun onContinueSendGift(model: GiftModel?) {
            wallView.sendGift(model, 2)
        }

        // Hides the combo view and resets the shown count, then reports the end of the combo to
        // the callback.
        private fun endContinueSend() {
            wallView.giftWallContinueSendView.visibility = View.GONE
            //连送结束后改变底部礼物数量的UI值
            wallView.giftWallBottomView?.setSendNum(0)
            sendContinueGiftEnd()
        }

        // Sends nothing if there is no callback or no gift has been sent yet. The reported combo
        // code is the one shared by the sends of the combo that just ended.
        fun sendContinueGiftEnd() {
            val callback = wallView.mBuilder?.callback ?: return
            if (wallView.selectedGift == null) return
            val param = ReqContinueGiftEndParam()
            param.gift_id = wallView.selectedGift!!.id
            param.combo_code = wallView.comboCode
            wallView.mBuilder?.callback?.onContinueGiftEnd(param)
            IKLog.d("连送结束：mLastSendGiftModel：" + param.gift_id + "--->" + wallView.selectedGift!!.name)
        }
    }

    private val continueSendListener: ContinueSendView.ContinueSendListener = ContinueSendListener(wallView = this)


    fun onEventMainThread(event: BalanceUpdateEvent) {
        BalanceManager.getInstance().refresh()
    }

    /**
     * Events with empty text are ignored, so an existing bottom info stays in place.
     */
    fun onEventMainThread(event: GiftBottomInfoEvent?) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.text)) {
                giftWallBottomView.showBottomInfo(event.text, event.icon, event.link, event.extra)
            }
        }
    }

    fun onEventMainThread(event: GiftClearEvent?) {
        event?.run {
            giftWallBottomView.clearSelected()
        }
    }

    /**
     * Resets the bottom bar and hides the wall with animation; if the wall is already hidden, only
     * the reset has any effect.
     */
    fun onEventMainThread(event: GiftSendFinishEvent?) {
        event?.run {
            giftWallBottomView?.reset()
            hideAnimated()
        }
    }

    fun onEventMainThread(event: RoomGiftWallUpdate?) {
        event?.run {
            dataManager?.loadGifts()
        }
    }

    /**
     * When the event reports an invalid gift, the first page reloads regular gifts and any other
     * tab reloads special gifts, if a live id is set. Any other refresh event reloads regular
     * gifts.
     */
    fun onEventMainThread(event: RoomGiftWallDataRefreshEvent?) {
        event?.run {
            if (isGiftInvalid) { // 礼物失效
                if (tabIndex == 0) {
                    dataManager?.loadGifts()
                } else {
                    if (!TextUtils.isEmpty(mBuilder?.mLiveId)) {
                        dataManager?.loadSpecialGifts(mBuilder!!.mLiveId!!)
                    }
                }
            } else {
                dataManager?.loadGifts()
            }
        }
    }

    /**
     * Applied only while the wall is not visible, and only when the first page view exists; the
     * banner is shown on a placeholder gift with width and height rates of 1.0.
     */
    fun onEventMainThread(event: RoomGiftWallH5Banner?) {
        if (visibility == View.VISIBLE) {
            return
        }
        event?.run {
            if (!TextUtils.isEmpty(h5_url)) {

                val firstPage = giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.getPageTag(0))

                if (firstPage != null) {
                    val giftModel = GiftModel()
                    giftModel.h5_banner_url = h5_url
                    giftModel.widthRate = 1.0
                    giftModel.heightRate = 1.0

                    firstPage.showBanner(giftModel)
                }
            }
        }
    }

    /**
     * Reloads everything only when the wall is showing and the network is reported OK.
     */
    fun onEventMainThread(event: NetworkChangeEvent) {
        if (!isShowing) {
            return
        }
        if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
            return
        }
        refreshData()
    }

    /**
     * Code -2 shows a shortage toast and stops any combo. Packers are reloaded for every non-null
     * event, so counts stay current.
     */
    fun onEventMainThread(event: GiftCountEvent?) {
        if (event == null) {
            return
        }
        if (event.code == -2) {
            ToastUtil.show("背包数量不足")
            giftWallContinueSendView?.stop()
        }
        dataManager?.loadPackers()
    }

    /**
     * Codes -1 and -2 stop the running combo; all other codes are ignored.
     */
    fun onEventMainThread(event: GiftStateEvent?) {
        if (event == null) {
            return
        }
        when (event.code) {
            -2, -1 -> {
                giftWallContinueSendView?.stop()
            }
            else -> {
            }
        }
    }

    fun onEventMainThread(event: GiftSentEvent) {
        BalanceManager.getInstance().refresh()
    }

    /**
     * Any combo event stops the continue-send view.
     */
    fun onEventMainThread(event: GiftComboEvent?) {
        event ?: return
        giftWallContinueSendView?.stop()
    }

}
