/*
 * GiftBannerView is a banner that shows a gift tip from GiftTipConfigModel, a progress gift from
 * ProgressGiftStateModel, or both side by side when they refer to the same gift. bind stores both
 * models and hides the view when both are null. Otherwise showBanners chooses the mixed or
 * separate layout, an exposure event is tracked, and refreshObserver is registered with
 * GiftWallProgressGiftAutoRefreshHelper. Each refresh tick looks up fresh counts and calls
 * updateProgress. updateProgress switches between the ring and the horizontal bar, swaps the
 * Placeholder content between the SVGA image and percent text, and starts or stops the animators
 * kept in pulseAnimator and rotationAnimator. onDetachedFromWindow and reset unregister the
 * observer.
 */
package com.cyvozo.gift.giftwall.top

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Placeholder
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.svgaplayer.request.SVGARequest
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.GiftWallProgressGiftAutoRefreshHelper
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.giftwall.delegate.model.ProgressGiftStateModel
import com.cyvozo.gift.giftwall.widget.CircleProgressBar
import com.cyvozo.gift.giftwall.widget.HorizontalProgressBar
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.opensource.svgaplayer.SVGAImageView
import lib.base.core.image.loader.ImageBinder
import com.quavatro.cyvozo.base.utils.ResourceUtils
import lib.base.core.ui.util.text.SpanBuilder
import lib.svga.loader.SvgaLoaders
import lib.svga.loader.util.SvgaUris
import lib.track.gift.banner.GiftBannerTracker
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * 礼物横幅视图
 *
 *  支持展示：
 *      1、心动值礼物提醒
 *      2、进度礼物提醒（显示进度百分比）
 *      3、进度礼物提醒（显示已满图片）
 *      4、心动值礼物、进度礼物混合提醒
 */
class GiftBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first findChildViewCached call and maps layout ids to child views, so
     * repeated lookups in refresh ticks and animator updates skip findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null

    // 心动礼物信息
    var mGiftTipConfigModel: GiftTipConfigModel? = null
        /**
         * Only bind and reset assign this; the click handlers, tracking and refreshObserver only
         * read it.
         */
        private set

    // 进度礼物信息
    var mProgressGiftStateModel: ProgressGiftStateModel? = null
        /**
         * Refresh ticks do not replace this model; they pass fresh counts straight to
         * updateProgress, so clicks and tracking still report the values from the last bind.
         */
        private set

    // 横幅点击事件，第三个参数 1 为心动礼物，2 为进度礼物
    var giftBannerClickListener: ((GiftTipConfigModel?, ProgressGiftStateModel?, Int) -> Unit)? = null

    /**
     * Asset shown when counter equals max, in the standalone slot and in the mixed slot.
     */
    private val progressGiftSvgaPath = "progress_gift/progress_gift_is_full_text.svga"

    // 定时刷新数据观察者
    private val refreshObserver: Observer = object : Observer {
        // Called by the helper on each refresh tick after bind registers this observer; -1 marks
        // that no progress model is bound.
        override fun update(o: Observable?, arg: Any?) {
            val id = mProgressGiftStateModel?.id ?: -1
            // With a progress id such as 7, the helper is asked for state 7. If it has none, the
            // tick changes nothing. Otherwise only that state's counter and max are applied, in
            // mixed mode whenever a tip model is also bound.
            if (id != -1) {
                // 拿到最新进度礼物数据
                val model = GiftWallProgressGiftAutoRefreshHelper.findProgressGiftState(id) ?: return
                // 进度礼物刷新
                updateProgress(model.counter, model.max, mGiftTipConfigModel != null)
            } else {
                // 心动礼物刷新
                IKLog.d(GiftWallProgressGiftAutoRefreshHelper.logTag() + " giftBannerView refresh", "当前进度条的礼物ID：${mGiftTipConfigModel?.giftId ?: -1L} 不需要定时刷新")
                // With no progress gift there is nothing to refresh, so the tip alone is
                // re-rendered once and this observer (the same object as refreshObserver)
                // unregisters itself.
                if (mGiftTipConfigModel != null) {
                    showBanners(mGiftTipConfigModel, null)
                    // 移除观察者
                    GiftWallProgressGiftAutoRefreshHelper.removeObserver(this)
                } else {
                    // Neither model is bound, so the banner is hidden and the observer removed.
                    reset()
                }
            }
        }
    }

    init {
        // Inflates with this view as the parent; this must happen before any findChildViewCached
        // call, or the lookups return nothing.
        View.inflate(this.context, R.layout.view_gift_banner, this)
        // A TextView scrolls a marquee only while selected, if its layout uses marquee
        // ellipsizing.
        findChildViewCached<TextView>(R.id.tvExclusiveTip).isSelected = true
        // Left area: the progress gift takes precedence and is reported as position 1; the tip is
        // reported only when no progress model exists.
        findChildViewCached<ConstraintLayout>(R.id.clLeft).setOnClickListener {
            if (mProgressGiftStateModel != null) {
                notifyProgressClick(1)
            } else if (mGiftTipConfigModel != null) {
                notifyGiftTipClick()
            }
        }
        // Right area: the tip takes precedence, so in mixed mode the left area opens the progress
        // gift and the right area opens the tip.
        findChildViewCached<ConstraintLayout>(R.id.clRight).setOnClickListener {
            if (mGiftTipConfigModel != null) {
                notifyGiftTipClick()
            } else if (mProgressGiftStateModel != null) {
                notifyProgressClick(2)
            }
        }
        // The sweep gradient is centred on the ring, and its size is known only after layout, so
        // the shader is rebuilt on every layout change. Null positions spread the three colours
        // evenly around the circle.
        val cpb = findChildViewCached<CircleProgressBar>(R.id.cpbProgressGift)
        // 布局后才有宽高，渐变中心取环形进度的中心
        cpb.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            cpb.setProgressPaintShape(
                SweepGradient(
                    cpb.width / 2f,
                    cpb.height / 2f,
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.color_A457EB),
                        ContextCompat.getColor(context, R.color.color_FE43FF),
                        ContextCompat.getColor(context, R.color.color_FFAAC3)
                    ),
                    null
                )
            )
        }
    }

    /**
     * Public entry point. Both fields are replaced even with null, so passing null for one side
     * clears that side.
     */
    fun bind(giftTipBannerModel: GiftTipConfigModel?, progressGiftBannerModel: ProgressGiftStateModel?) {
        // 记录最新数据
        this.mGiftTipConfigModel = giftTipBannerModel
        this.mProgressGiftStateModel = progressGiftBannerModel

        // Hides the banner and returns before tracking and before observer registration.
        if (giftTipBannerModel == null && progressGiftBannerModel == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // The order is render, then exposure tracking, then registration. Tracking sends the tip
        // id or empty text, the progress as a float percent (counter 30, max 120 gives 25.0), and
        // the tip's giftId or else the progress id.
        showBanners(giftTipBannerModel, progressGiftBannerModel)

        // 埋点 - 礼物横幅曝光
        GiftBannerTracker.trackShow(
            giftTipBannerModel?.id?.toString() ?: (if (mGiftTipConfigModel != null) mGiftTipConfigModel?.id?.toString() else ""),
            if (progressGiftBannerModel == null) {
                ""
            } else {
                (progressGiftBannerModel.counter.toFloat() / progressGiftBannerModel.max * 100).toString()
            },
            giftTipBannerModel?.giftId?.toString() ?: (progressGiftBannerModel?.id?.toString() ?: "")
        )

        // 注册进度条定时刷新服务
        GiftWallProgressGiftAutoRefreshHelper.addObserver(refreshObserver)
    }

    /**
     * 页面资源回收（定时刷新、属性动画）
     */
    override fun onDetachedFromWindow() {
        // Unregistering stops the helper from holding this view and driving updates after detach.
        super.onDetachedFromWindow()
        GiftWallProgressGiftAutoRefreshHelper.removeObserver(refreshObserver)
        // 属性动画回收
        pulseAnimator?.cancel()
        // Nulling the fields matters because updateProgress creates animators only when these are
        // null; a cancelled but non-null animator would block a restart after reattach.
        pulseAnimator = null
        rotationAnimator?.cancel()
        rotationAnimator = null
    }

    /**
     * Shared by bind and the refresh observer. Both-null input hides the banner again.
     */
    private fun showBanners(giftTipBannerModel: GiftTipConfigModel?, progressGiftBannerModel: ProgressGiftStateModel?) {
        if (giftTipBannerModel == null && progressGiftBannerModel == null) {
            visibility = View.GONE
            return
        }

        // Animators are dropped before re-rendering because pulse scale ranges differ between
        // mixed and standalone mode. Without this, an old pulse from the other mode would keep
        // running, since updateProgress reuses any non-null animator.
        pulseAnimator?.cancel()
        pulseAnimator = null
        // 属性动画回收
        rotationAnimator?.cancel()
        rotationAnimator = null

        // 认为是同一个礼物
        if (giftTipBannerModel?.giftId == progressGiftBannerModel?.id?.toLong() && giftTipBannerModel != null) {
            // 心动提醒可展示时，混合展示心动礼物与进度礼物
            val giftTipConfigInfoModel = giftTipBannerModel.giftTipConfigInfoModel
            // Mixed mode needs the tip giftId to equal the progress id widened to Long (for
            // example 42L and 42) and isTipCanShow to be true; both halves are then bound with
            // isCounting true.
            if (giftTipConfigInfoModel != null && giftTipConfigInfoModel.isTipCanShow) {
                bindExclusiveTip(giftTipBannerModel, true)
                bindProgressGift(progressGiftBannerModel!!, true)
                return
            }
        }
        // A tip without a matching progress gift uses the standalone layout; a null progress model
        // hides every progress view. The else branch shows progress only and hides the tip group.
        if (giftTipBannerModel != null) {
            // 展示心动礼物
            bindExclusiveTip(giftTipBannerModel, false)
            // 展示进度礼物
            bindProgressGift(progressGiftBannerModel)
        } else if (giftTipBannerModel == null && progressGiftBannerModel != null) {
            // 展示进度礼物
            bindProgressGift(progressGiftBannerModel, false)
            // 展示心动礼物
            bindExclusiveTip(giftTipBannerModel)
        }
    }

    /**
     * 展示心动礼物视图
     */
    private fun bindExclusiveTip(giftTipBannerModel: GiftTipConfigModel?, isCounting: Boolean = false) {
        // A null model hides the whole tip group and leaves the text and images as they were.
        if (giftTipBannerModel == null) {
            findChildViewCached<Group>(R.id.groupExclusive).visibility = View.GONE
            return
        }

        findChildViewCached<Group>(R.id.groupExclusive).visibility = View.VISIBLE

        // In standalone mode the icon scale returns to 1.0 because mixed mode shrinks it to 0.7.
        // In mixed mode bindProgressGift runs afterwards and issues its own load into the same
        // icon view.
        if (!isCounting) {
            // 加载头像
            ImageBinder.loadUrl(
                findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                giftTipBannerModel.giftTipConfigInfoModel?.imageUrl,
                ImageRequest.CacheChoice.DEFAULT
            )
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleX = 1.0f
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleY = 1.0f
        }

        // 加载信息
        giftTipBannerModel.giftTipConfigInfoModel?.apply {
            // 填充图片
            ImageBinder.loadUrl(
                findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                imageUrl,
                ImageRequest.CacheChoice.DEFAULT
            )
            // An empty or null colour falls back to the gold default; a malformed colour string
            // makes Color.parseColor throw IllegalArgumentException.
            val highlightBuilder = SpanBuilder.create(highlightText ?: "")
            highlightBuilder.color(Color.parseColor(if (highlightTextColor.isNullOrEmpty()) "#F5C45A" else highlightTextColor))
            val highlightSpan = highlightBuilder.build()

            // The body text is always white and comes after the highlighted part in the final
            // span.
            val textBuilder = SpanBuilder.create(text ?: "")
            textBuilder.color(Color.parseColor("#FFFFFF"))
            val textSpan = textBuilder.build()
            findChildViewCached<TextView>(R.id.tvExclusiveTip).text = SpanBuilder.concat(highlightSpan, textSpan)
            // 加载背景
            ImageBinder.loadUrl(findChildViewCached<SafetySimpleDraweeView>(R.id.sdvTipBg), backgroundUrl, ImageRequest.CacheChoice.DEFAULT)
        }
    }

    /**
     * 展示进度礼物视图
     */
    private fun bindProgressGift(progressGiftBannerModel: ProgressGiftStateModel?, isCounting: Boolean = false) {
        // A null model hides the ring, the bar group, the rotating background and both SVGA/text
        // slots. It also empties both placeholders.
        if (progressGiftBannerModel == null) {
            // 隐藏进度相关视图
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIconBg).visibility = View.GONE
            findChildViewCached<CircleProgressBar>(R.id.cpbProgressGift).visibility = View.GONE
            findChildViewCached<Group>(R.id.groupRightProgress).visibility = View.GONE
            // -1 is View.NO_ID, so the placeholder releases whichever view it was showing.
            findChildViewCached<Placeholder>(R.id.phProgressNumTip).setContentId(-1)
            findChildViewCached<Placeholder>(R.id.phMixProgressNumTip).setContentId(-1)
            findChildViewCached<SVGAImageView>(R.id.svgaProgressGiftTip).visibility = View.GONE
            findChildViewCached<TextView>(R.id.tvProgressTipSub).visibility = View.GONE
            findChildViewCached<SVGAImageView>(R.id.svgaMixProgressGiftTip).visibility = View.GONE
            findChildViewCached<TextView>(R.id.tvMixProgressTipSub).visibility = View.GONE
            return
        } else {
            // 加载信息
            if (isCounting) {
                // 混合模式
                updateProgress(progressGiftBannerModel.counter, progressGiftBannerModel.max, true)

                // 加载头像,没有则展示默认数据
                if (progressGiftBannerModel.icon.isNullOrEmpty()) {
                    // A null or empty icon falls back to the bundled default drawable, both here
                    // and in the standalone path below.
                    ImageBinder.loadResource(findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon), R.drawable.icon_progress_gift_default)
                } else {
                    ImageBinder.loadUrl(
                        findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                        progressGiftBannerModel.icon,
                        ImageRequest.CacheChoice.DEFAULT
                    )
                }
                // The mixed and standalone paths differ only in the isCounting flag passed to
                // updateProgress.
                return
            }

            // 普通进度礼物
            updateProgress(progressGiftBannerModel.counter, progressGiftBannerModel.max, false)

            // 加载头像,没有则展示默认数据
            if (progressGiftBannerModel.icon.isNullOrEmpty()) {
                ImageBinder.loadResource(findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon), R.drawable.icon_progress_gift_default)
            } else {
                ImageBinder.loadUrl(
                    findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon),
                    progressGiftBannerModel.icon,
                    ImageRequest.CacheChoice.DEFAULT
                )
            }

            return
        }
    }

    /**
     * Percent is truncated and becomes 0 when max is 0: counter 2 and max 3 give 66. isCounting
     * picks the ring and mixed slot (true) or the horizontal bar and standalone slot (false).
     */
    private fun updateProgress(counter: Int, max: Int, isCounting: Boolean) {
        // 计算百分比
        val percent = (if (max == 0) 0 else (counter.toFloat() / max * 100).toInt())

        // Mixed mode hides the horizontal bar group and shows the ring.
        if (isCounting) {
            // 隐藏进度条,展示动效或百分比数字
            findChildViewCached<Group>(R.id.groupRightProgress).visibility = View.GONE
            // 展示环形进度
            findChildViewCached<CircleProgressBar>(R.id.cpbProgressGift).visibility = View.VISIBLE
            // The full state needs exact equality. A counter above max, such as 12 of 10, takes
            // the percent branch and shows 120.
            if (counter == max) {
                findChildViewCached<TextView>(R.id.tvMixProgressTipSub).visibility = View.GONE
                // 展示满进度图片动画
                findChildViewCached<SVGAImageView>(R.id.svgaMixProgressGiftTip).run {
                    visibility = View.VISIBLE
                    // Each call enqueues a new load of the same asset, so every refresh tick while
                    // full requests it again.
                    val loader = SvgaLoaders.loader(context)
                    val uri = SvgaUris.parse(progressGiftSvgaPath)
                    val builder = SVGARequest.Builder(context)
                    builder.data(uri)
                    builder.target(this)
                    loader.enqueue(builder.build())
                }
                // The mixed placeholder now shows the SVGA view. The rotating background appears
                // only in the mixed full state.
                findChildViewCached<Placeholder>(R.id.phMixProgressNumTip).setContentId(findChildViewCached<SVGAImageView>(R.id.svgaMixProgressGiftTip).id)
                findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIconBg).visibility = View.VISIBLE
            } else {
                findChildViewCached<SVGAImageView>(R.id.svgaMixProgressGiftTip).visibility = View.GONE
                // 展示进度百分比
                findChildViewCached<TextView>(R.id.tvMixProgressTipSub).run {
                    visibility = View.VISIBLE
                    text = ResourceUtils.getString(R.string.accumulating_num, percent)
                }
                findChildViewCached<Placeholder>(R.id.phMixProgressNumTip).setContentId(findChildViewCached<TextView>(R.id.tvMixProgressTipSub).id)
                // Below full, the rotating background is hidden.
                findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIconBg).visibility = View.GONE
            }

            // Resting icon scale in mixed mode; while full, the pulse animator overrides it.
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleX = 0.7f
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleY = 0.7f

            // The standalone slot is cleared so that only one slot is visible at a time.
            findChildViewCached<Placeholder>(R.id.phProgressNumTip).setContentId(-1)
            findChildViewCached<SVGAImageView>(R.id.svgaProgressGiftTip).visibility = View.GONE
            findChildViewCached<TextView>(R.id.tvProgressTipSub).visibility = View.GONE

            // Both progress widgets take max first and counter second.
            findChildViewCached<CircleProgressBar>(R.id.cpbProgressGift).updateProgress(max, counter)
        } else {
            // 隐藏百分比 && 展示进度条
            findChildViewCached<Group>(R.id.groupRightProgress).visibility = View.VISIBLE
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIconBg).visibility = View.GONE
            findChildViewCached<CircleProgressBar>(R.id.cpbProgressGift).visibility = View.GONE

            if (counter == max) {
                findChildViewCached<TextView>(R.id.tvProgressTipSub).visibility = View.GONE
                // 展示满进度图片动画
                findChildViewCached<SVGAImageView>(R.id.svgaProgressGiftTip).run {
                    visibility = View.VISIBLE
                    val loader = SvgaLoaders.loader(context)
                    val uri = SvgaUris.parse(progressGiftSvgaPath)
                    val builder = SVGARequest.Builder(context)
                    builder.data(uri)
                    builder.target(this)
                    loader.enqueue(builder.build())
                }
                // The standalone placeholder now shows the SVGA view instead of percent text.
                findChildViewCached<Placeholder>(R.id.phProgressNumTip).setContentId(findChildViewCached<SVGAImageView>(R.id.svgaProgressGiftTip).id)
            } else {
                findChildViewCached<SVGAImageView>(R.id.svgaProgressGiftTip).visibility = View.GONE
                // 展示进度百分比
                findChildViewCached<TextView>(R.id.tvProgressTipSub).run {
                    visibility = View.VISIBLE
                    text = ResourceUtils.getString(R.string.accumulating_num, percent)
                }
                findChildViewCached<Placeholder>(R.id.phProgressNumTip).setContentId(findChildViewCached<TextView>(R.id.tvProgressTipSub).id)
            }


            // The mixed slot is cleared, the mirror of clearing the standalone slot in the mixed
            // branch.
            findChildViewCached<Placeholder>(R.id.phMixProgressNumTip).setContentId(-1)
            findChildViewCached<TextView>(R.id.tvMixProgressTipSub).visibility = View.GONE
            findChildViewCached<SVGAImageView>(R.id.svgaMixProgressGiftTip).visibility = View.GONE

            // 重置
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleX = 1.0f
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleY = 1.0f

            findChildViewCached<HorizontalProgressBar>(R.id.pbProgressGift).updateProgress(max, counter)
        }

        // 百分比为100时的动画效果
        if (counter == max) {
            // 心跳效果
            if (!isCounting && null == pulseAnimator) {
                // Standalone pulse: scale goes 0.1 to 0.5 to 0.1 every 2000 ms, repeating. The
                // null check stops repeated full ticks from stacking animators.
                ValueAnimator.ofFloat(0.1f, 0.5f, 0.1f).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    duration = 2000
                    addUpdateListener { animator ->
                        findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleX = (animator.animatedValue as? Float) ?: 0f
                        findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleY = (animator.animatedValue as? Float) ?: 0f
                    }
                    start()
                    pulseAnimator = this
                }
            }

            // 心跳效果
            if (isCounting && null == pulseAnimator) {
                // Mixed pulse uses the narrower 0.48 to 0.6 range around the 0.7 resting scale.
                ValueAnimator.ofFloat(0.48f, 0.6f, 0.48f).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    duration = 2000
                    addUpdateListener { animator ->
                        findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleX = (animator.animatedValue as? Float) ?: 0f
                        findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleY = (animator.animatedValue as? Float) ?: 0f
                    }
                    start()
                    pulseAnimator = this
                }
            }

            // 旋转背景
            if (null == rotationAnimator) {
                // Spins the icon background from 0 to 359 degrees every 4000 ms, restarting each
                // cycle. It is created only once while non-null.
                ValueAnimator.ofFloat(0f, 359f).apply {
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    duration = 4000
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIconBg).rotation = (it.animatedValue as? Float) ?: 0f
                    }
                    start()
                    rotationAnimator = this
                }
            }
        } else {
            // 清除动画效果
            pulseAnimator?.cancel()
            // When no longer full, both animators stop and the icon returns to its mode's resting
            // scale instead of keeping the last animated size.
            pulseAnimator = null
            // 属性动画回收
            rotationAnimator?.cancel()
            rotationAnimator = null
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleX = if (isCounting) 0.7f else 1.0f
            findChildViewCached<SafetySimpleDraweeView>(R.id.sdvBannerIcon).scaleY = if (isCounting) 0.7f else 1.0f
        }
    }

    /**
     * These initializers run after the init block in declaration order, which is harmless because
     * init never starts an animator.
     */
    private var pulseAnimator: ValueAnimator? = null
    private var rotationAnimator: ValueAnimator? = null

    /**
     * 数据重置
     */
    fun reset() {
        // Clears both models, hides the banner and unregisters the observer; the refresh observer
        // also calls this when neither model remains.
        mGiftTipConfigModel = null
        mProgressGiftStateModel = null
        visibility = View.GONE
        GiftWallProgressGiftAutoRefreshHelper.removeObserver(refreshObserver)
    }

    /**
     * 心动礼物横幅点击
     */
    private fun notifyGiftTipClick() {
        // Tracks the tip id and giftId. A null id becomes the text "null" through Kotlin's
        // nullable toString. The listener receives type 1.
        if (mGiftTipConfigModel != null) {
            // 埋点 - 礼物横幅点击
            GiftBannerTracker.trackClick(
                mGiftTipConfigModel?.id.toString(),
                "",
                mGiftTipConfigModel?.giftId.toString(),
                ""
            )
            giftBannerClickListener?.invoke(mGiftTipConfigModel, mProgressGiftStateModel, 1)
        }
    }

    /**
     * 进度礼物横幅点击
     * @param position 点击区域，1 为左侧，2 为右侧
     */
    private fun notifyProgressClick(position: Int) {
        // Tracks the percent as a float, so counter 45 and max 60 give 75.0. The listener always
        // receives type 2; position reaches only the tracker.
        if (mProgressGiftStateModel != null) {
            // 埋点 - 礼物横幅点击
            GiftBannerTracker.trackClick(
                mGiftTipConfigModel?.id?.toString() ?: "",
                (mProgressGiftStateModel?.counter?.toFloat()?.div(mProgressGiftStateModel?.max?.toFloat() ?: 1f)?.times(100))?.toString() ?: "",
                mProgressGiftStateModel?.id?.toString() ?: "",
                position.toString()
            )
            giftBannerClickListener?.invoke(mGiftTipConfigModel, mProgressGiftStateModel, 2)
        }
    }

    /**
     * The cast is unchecked: asking for an id with the wrong view type fails with
     * ClassCastException where the result is used. Each found view stays in the cache for the life
     * of this banner.
     */
    private fun <V : View> findChildViewCached(id: Int): V =
        (viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }).getOrPut(id) { findViewById(id) } as V
}
