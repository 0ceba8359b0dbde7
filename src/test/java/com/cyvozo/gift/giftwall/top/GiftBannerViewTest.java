/*
 * Robolectric tests of GiftBannerView.bind with a tip config, a progress gift state, or both. Each
 * test checks which view groups are visible, the texts and percent shown, and the click types the
 * listener records. A progress update through GiftWallProgressGiftAutoRefreshHelper reaches the
 * bound banner and turns on the full animation.
 */
package com.cyvozo.gift.giftwall.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.GiftWallProgressGiftAutoRefreshHelper;
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigInfoModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel;
import com.cyvozo.gift.giftwall.delegate.model.ProgressGiftStateModel;
import com.cyvozo.gift.giftwall.widget.HorizontalProgressBar;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftBannerViewTest {
    private GiftBannerView banner;
    /**
     * The click type from the listener, one entry per click.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new GiftBannerView(activity);
        activity.setContentView(banner);
        banner.setGiftBannerClickListener((tip, progress, type) -> {
            clicks.add(type);
            return null;
        });
    }

    /**
     * Builds a showable tip for giftId. Its highlight and text join into the string the banner
     * shows, and the highlight colour is left empty.
     */
    private static GiftTipConfigModel tip(long giftId) {
        GiftTipConfigInfoModel info = new GiftTipConfigInfoModel();
        info.setTipCanShow(true);
        info.setHighlightText("Heart ");
        info.setHighlightTextColor("");
        info.setText("lights up the room");
        GiftTipConfigModel model = new GiftTipConfigModel();
        model.setGiftId(giftId);
        model.setGiftTipConfigInfoModel(info);
        return model;
    }

    private int visibility(int id) {
        // Idles the main looper first, so layout and posted updates apply before the visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return banner.findViewById(id).getVisibility();
    }

    @Test
    public void heartTipShowsItsTextAndReportsClicksAsOne() {
        banner.bind(tip(2), null);
        // With only a tip bound, the exclusive group shows the highlight followed by the text.
        assertEquals(View.VISIBLE, visibility(R.id.groupExclusive));
        assertEquals("Heart lights up the room", ((TextView) banner.findViewById(R.id.tvExclusiveTip)).getText().toString());
        // the text has room: the empty placeholder beside it takes none
        assertTrue(banner.findViewById(R.id.tvExclusiveTip).getWidth() > 0);
        // With a tip bound, a click on the right part is reported as type 1.
        banner.findViewById(R.id.clRight).performClick();
        assertEquals(Collections.singletonList(1), clicks);
    }

    @Test
    public void progressGiftShowsBarAndPercentThenTheFullAnimationOnRefresh() {
        // Progress 30 of 100 for gift 9 with no tip: the bar group shows, the ring stays gone, and
        // the text reads 30%. Clicks on either side report type 2.
        banner.bind(null, new ProgressGiftStateModel(9, 30, 100, null));
        assertEquals(View.VISIBLE, visibility(R.id.groupRightProgress));
        assertEquals(View.GONE, visibility(R.id.cpbProgressGift));
        assertEquals("Accumulating 30%", ((TextView) banner.findViewById(R.id.tvProgressTipSub)).getText().toString());
        assertEquals(30, ((HorizontalProgressBar) banner.findViewById(R.id.pbProgressGift)).getProgress());
        banner.findViewById(R.id.clLeft).performClick();
        banner.findViewById(R.id.clRight).performClick();
        assertEquals(List.of(2, 2), clicks);

        // Reaching 100 of 100 for the same gift 9 through the refresh helper shows the svga tip
        // with a drawable loaded.
        GiftWallProgressGiftAutoRefreshHelper.INSTANCE.update(Collections.singletonList(new ProgressGiftStateModel(9, 100, 100, null)));
        assertEquals(View.VISIBLE, visibility(R.id.svgaProgressGiftTip));
        assertNotNull(((SVGAImageView) banner.findViewById(R.id.svgaProgressGiftTip)).getDrawable());
    }

    @Test
    public void sameGiftWithAShowableTipMixesRingAndTip() {
        // A tip and the progress of another gift: the tip and the progress bar, each of its own.
        banner.bind(tip(7), new ProgressGiftStateModel(8, 1, 3, null));
        // A tip for gift 7 and progress for gift 8: both the tip group and the bar show, with 1 of
        // 3 shown as 33%.
        assertEquals(View.VISIBLE, visibility(R.id.groupExclusive));
        assertEquals(View.VISIBLE, visibility(R.id.groupRightProgress));
        assertEquals("Accumulating 33%", ((TextView) banner.findViewById(R.id.tvProgressTipSub)).getText().toString());

        banner.bind(tip(9), new ProgressGiftStateModel(9, 1, 3, null));
        assertEquals(View.VISIBLE, visibility(R.id.groupExclusive));
        // A tip and progress for the same gift 9 switch to the mixed form. The ring shows, the bar
        // group goes away, and the percent moves to tvMixProgressTipSub.
        assertEquals(View.VISIBLE, visibility(R.id.cpbProgressGift));
        assertEquals(View.GONE, visibility(R.id.groupRightProgress));
        assertEquals("Accumulating 33%", ((TextView) banner.findViewById(R.id.tvMixProgressTipSub)).getText().toString());
        // The same gift with a tip that may not show: no ring; the bar shows.
        GiftTipConfigModel quiet = tip(9);
        quiet.getGiftTipConfigInfoModel().setTipCanShow(false);
        banner.bind(quiet, new ProgressGiftStateModel(9, 2, 3, null));
        assertEquals(View.GONE, visibility(R.id.cpbProgressGift));
        assertEquals(View.VISIBLE, visibility(R.id.groupRightProgress));
        // 2 of 3 is 66.7 percent but shows as 66, so the percent is cut down rather than rounded.
        assertEquals("Accumulating 66%", ((TextView) banner.findViewById(R.id.tvProgressTipSub)).getText().toString());
        // No max counts as 0%.
        banner.bind(null, new ProgressGiftStateModel(8, 1, 0, null));
        assertEquals("Accumulating 0%", ((TextView) banner.findViewById(R.id.tvProgressTipSub)).getText().toString());
    }
}
