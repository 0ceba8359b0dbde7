/*
 * Robolectric tests that drive GiftWallView the way a room uses it. setUp starts a StubServer and
 * points the base url property at it. It logs in a user the server issued, binds a Builder whose
 * Callback records shows, hides, taps and sent GiftSendParams, and waits until the pager has three
 * pages and page 0 has gifts. Tests select gifts, click send, continue-send, tabs and tips, or
 * post EventBus events. They then check visibility, the sent params and the server state. The main
 * looper runs posted work only when a test or waitFor idles it.
 */
package com.cyvozo.gift.giftwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.GiftWallView;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import lib.gift.module.wall.contract.send.param.GiftSendParam;
import lib.base.common.notice.event.GiftBottomInfoEvent;
import lib.gift.module.wall.event.GiftCountEvent;
import lib.gift.module.wall.event.GiftSendFinishEvent;
import lib.gift.module.wall.event.GiftSentEvent;
import server.StubServer;

/** GiftWallView bound as the room binds it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallViewTest {
    private StubServer server;
    private GiftWallView wall;
    private Activity activity;
    /**
     * Every GiftSendParam the wall passed to onSendGift, in the order sent.
     */
    private final List<GiftSendParam> sent = new ArrayList<>();
    /**
     * Labels from the other callbacks: show, hide, "tap" plus the gift id, and "end" plus the
     * server's success flag.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // The base url property names this server for the test's requests and is cleared in
        // tearDown.
        System.setProperty("cyvozo.base_url", server.baseUrl());
        LoginResultModel login = new LoginResultModel();
        login.uid = server.state().userFor("gift:1");
        login.session = server.state().newSession(login.uid);
        UserManager.getInstance().setLoginResult(login);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wall = new GiftWallView(activity);
        activity.setContentView(wall);
        GiftWallDelegate.Builder builder = new GiftWallDelegate.Builder();
        builder.setMLiveId("77");
        builder.setCallback(new GiftWallDelegate.Callback() {
            public void onShow() { calls.add("show"); }
            public void onHide(boolean animated) { calls.add("hide"); }
            public void onSendGift(GiftSendParam param) { sent.add(param); }
            public void onGiftTypeTap(int type, GiftModel gift) { calls.add("tap" + gift.getId()); }
            public void onContinueGiftEnd(ReqContinueGiftEndParam param) {
                // The combo-end request is really posted, and its success flag lands in calls as
                // endtrue or endfalse.
                HttpSender.post(param, BaseModel.class).subscribe(r -> calls.add("end" + r.success));
            }
            public void onBottomBack() { }
            public void onBottomStart() { }
            public void onBottomStop() { }
        });
        wall.bind(builder);
        wall.onCreate();
        wall.show();
        ViewPager pager = wall.findViewById(R.id.giftWallViewPager);
        // Three pages and a non-empty page 0 mean the gift list has arrived and been laid out, so
        // every test starts from that point.
        waitFor(() -> pager.getAdapter().getCount() == 3 && pageItems(pager) > 0);
    }

    @After
    public void tearDown() {
        activity.setContentView(new View(activity));
        server.stop();
        System.clearProperty("cyvozo.base_url");
    }

    private static int pageItems(ViewPager pager) {
        // Page 0 is found by its tag, and the count is 0 until that page exists.
        View page = pager.findViewWithTag("giftWallPage0");
        return page == null ? 0 : ((RecyclerView) page.findViewById(R.id.giftWallSliderGrid)).getAdapter().getItemCount();
    }

    static void waitFor(BooleanSupplier done) {
        // Polls up to 150 times with 20 ms sleeps, about 3 seconds in all. Each round idles the
        // main looper so posted results get delivered. The final assert fails with "timed out".
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void send() {
        // Idling the main looper runs the work the click posted right away.
        wall.findViewById(R.id.tvGiftSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendAgainFromContinueSendAndEndTheCombo() {
        assertTrue(calls.contains("show"));
        TextView balance = wall.findViewById(R.id.tvGiftBalance);
        // Waiting for a balance of 1000 shows the account info has loaded before anything is sent.
        waitFor(() -> "1000".contentEquals(balance.getText()));

        wall.setGiftSelection(1, 0);
        send();
        GiftSendParam first = sent.get(0);
        assertEquals(1, first.getGiftId());
        assertEquals(1, first.getGiftType());
        // The first send gets a fresh, non-empty combo code and gift type 1.
        assertNotEquals("", first.getComboCode());

        // A GiftSentEvent makes the continue-send view appear. Its send reuses the combo code with
        // gift type 2.
        EventBus.getDefault().post(new GiftSentEvent());
        View again = wall.findViewById(R.id.giftWallContinueSendView);
        assertEquals(View.VISIBLE, again.getVisibility());
        wall.findViewById(R.id.tvContinueSend).performClick();
        GiftSendParam repeat = sent.get(1);
        assertEquals(2, repeat.getGiftType());
        assertEquals(first.getComboCode(), repeat.getComboCode());

        // Four seconds of idle time let continue-send time out. The view hides and the combo end
        // is posted, after which the server holds 1 for that combo code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, again.getVisibility());
        waitFor(() -> calls.contains("endtrue"));
        assertEquals(1, server.state().store("gift.combo").get(first.getComboCode()));
    }

    @Test
    public void tipShowsForAGiftWithATipAndItsTapOpensTheLinkAndHides() {
        View tip = wall.findViewById(R.id.clGiftTip);
        // Selecting gift 2 inside the poll re-applies the selection each round until the tip
        // becomes visible.
        waitFor(() -> {
            wall.setGiftSelection(2, 0);
            return tip.getVisibility() == View.VISIBLE;
        });
        assertEquals("Heart lights up the room", ((TextView) wall.findViewById(R.id.tvTip)).getText().toString());
        // Tapping the tip starts an activity on the base url plus gift/2 and hides the wall.
        tip.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "gift/2", next.getDataString());
        assertTrue(calls.contains("hide"));
    }

    @Test
    public void tabsSwitchPagesAndTheBagTabSendsTheTappedItem() {
        View pager = wall.findViewById(R.id.giftWallViewPager);
        View bag = wall.findViewById(R.id.giftWallPackerContainer);
        wall.findViewById(R.id.giftWallPackerTab).performClick();
        // The bag tab makes the pager INVISIBLE, not GONE, and shows the bag grid.
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, bag.getVisibility());
        RecyclerView grid = (RecyclerView) bag;
        // Both the item count and the child count are awaited, so the second item is laid out
        // before it is clicked.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        // Opening the number picker and choosing 10 closes the picker again. The send then carries
        // the bag item's gift id, 5.
        wall.findViewById(R.id.tvGiftNum).performClick();
        View numbers = wall.findViewById(R.id.giftWallSelectNumView);
        assertEquals(View.VISIBLE, numbers.getVisibility());
        wall.findViewById(R.id.tvSelectNum10).performClick();
        assertEquals(View.GONE, numbers.getVisibility());
        send();
        assertEquals(5, sent.get(0).getGiftId());

        // Leaving the bag (tab -100) for the special tab restores the pager.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) wall.findViewById(R.id.giftWallTabsView)).getChildAt(0);
        // The third tab selects pager page 2 and swaps the bag out again.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) pager).getCurrentItem());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.INVISIBLE, bag.getVisibility());
    }

    @Test
    public void eventsActAsTheWallSays() {
        EventBus bus = EventBus.getDefault();
        // The first argument of the bottom info event becomes the text of tvGiftBottomInfo.
        bus.post(new GiftBottomInfoEvent("Charge 10, get 1", null, null, null));
        assertEquals("Charge 10, get 1", ((TextView) wall.findViewById(R.id.tvGiftBottomInfo)).getText().toString());
        wall.setGiftSelection(1, 0);
        send();
        bus.post(new GiftSentEvent());
        // The bag ran out: continue-send stops and the combo ends.
        bus.post(new GiftCountEvent(-2));
        assertEquals(View.GONE, wall.findViewById(R.id.giftWallContinueSendView).getVisibility());
        waitFor(() -> calls.contains("endtrue"));
        bus.post(new GiftSendFinishEvent());
        assertTrue(calls.contains("hide"));
    }

    @Test
    public void sendRules() {
        // from_type 1 -> gt 4 (and types 0, 2, 5 report a tap), from_type 2 -> gt 5, a bundle is sent as type 0.
        wall.setGiftSelection(4, 0);
        // Gift 4 is sent with gt 4 and also reports a tap through onGiftTypeTap.
        send();
        assertEquals(4, sent.get(0).getGt());
        assertTrue(calls.contains("tap4"));
        wall.setGiftSelection(5, 0);
        send();
        assertEquals(5, sent.get(1).getGt());
        // Gift 3 is a bundle, so both its gift type and its gt are 0.
        wall.setGiftSelection(3, 0);
        send();
        assertEquals(0, sent.get(2).getGiftType());
        assertEquals(0, sent.get(2).getGt());
    }
}
