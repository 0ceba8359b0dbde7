package kotlinx.android.synthetic.main.view_gift_wall.view

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.ContinueSendView
import com.cyvozo.gift.giftwall.bottom.SelectNumView
import com.cyvozo.gift.giftwall.slider.packers.GiftWallPackersContainerView
import com.cyvozo.gift.giftwall.top.GiftWallTopView
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.cyvozo.common.widget.ViewPagerTabs

/*
 * Replaces the accessors that the Gradle-only kotlin-android-extensions plugin generates for
 * R.layout.view_gift_wall: one property per view GiftWallView uses, looked up by its id.
 */

val View.giftWallBg: View get() = findViewById(R.id.giftWallBg)
val View.giftWallTopView: GiftWallTopView get() = findViewById(R.id.giftWallTopView)
val View.clGiftTip: View get() = findViewById(R.id.clGiftTip)
val View.sdTipBg: SimpleDraweeView get() = findViewById(R.id.sdTipBg)
val View.sdTipImage: SimpleDraweeView get() = findViewById(R.id.sdTipImage)
val View.tvTip: TextView get() = findViewById(R.id.tvTip)
val View.giftWallTabsView: ViewPagerTabs get() = findViewById(R.id.giftWallTabsView)
val View.giftWallPackerTab: TextView get() = findViewById(R.id.giftWallPackerTab)
val View.giftWallViewPager: ViewPager get() = findViewById(R.id.giftWallViewPager)
val View.giftWallPackerContainer: GiftWallPackersContainerView get() = findViewById(R.id.giftWallPackerContainer)
val View.giftWallBottomView: BottomView get() = findViewById(R.id.giftWallBottomView)
val View.giftWallSelectNumView: SelectNumView get() = findViewById(R.id.giftWallSelectNumView)
val View.giftWallContinueSendView: ContinueSendView get() = findViewById(R.id.giftWallContinueSendView)
