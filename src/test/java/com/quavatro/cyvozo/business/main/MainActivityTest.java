/*
 * Runs MainActivity against the in-process server and checks the home screen: banner, tag pages,
 * recommended rooms, recent tab, room creation, the super-admin flag and search. setUp resets
 * privacy consent and the room cache before building the activity, and tearDown logs out. Tests
 * that need a login make it through HomeTestSupport after setup. Most checks wait on views filled
 * by server answers, or on events in the server's track store.
 */
package com.quavatro.cyvozo.business.main;

import static com.quavatro.cyvozo.business.main.HomeTestSupport.settle;
import static com.quavatro.cyvozo.business.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.HomeTagManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeMakeFriendView;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.superadmin.model.SuperAdminModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.createroom.CreateRoomCache;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import lib.core.app.base.utils.pref.Prefs;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = HomeTestSupport.startServer();
        Prefs.getBoolean("IS_AGREE_PRIVACY", false).set(true);
        // A live model left by an earlier test would end the room-creation wait at once.
        CreateRoomCache.getInstance().setLiveModel(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void homeShowsBannerTagPagesAndRecentTab() {
        MainActivity activity = controller.get();
        // isAlive is static: true while the activity lives and false once it is destroyed.
        assertTrue(MainActivity.isAlive);
        LinearLayout head = activity.findViewById(R.id.ll_scroll_head);
        waitFor(() -> head.getChildCount() > 0 && head.getChildAt(0) instanceof HomeBannerView);
        ViewPager tagPager = activity.findViewById(R.id.vp_recommend);
        // The server's tags give six pages, and the first page's title is checked.
        waitFor(() -> tagPager.getAdapter() != null && tagPager.getAdapter().getCount() == 6);
        assertEquals("推荐", tagPager.getAdapter().getPageTitle(0));
        RecyclerView rooms = activity.findViewById(R.id.rv_recommend);
        waitFor(() -> rooms.getAdapter().getItemCount() == 4);

        ViewPager homePager = activity.findViewById(R.id.vp_home);
        // Switches to the second home page, which holds the recent list.
        homePager.setCurrentItem(1);
        RecyclerView recent = activity.findViewById(R.id.recyclerView);
        // 20 cards of the first page plus the load-more footer and the bottom spacer
        waitFor(() -> recent.getAdapter().getItemCount() == 22);

        controller.pause().stop().destroy();
        assertFalse(MainActivity.isAlive);
    }

    @Test
    public void tagsLoadedAgainReplaceThePagesAlsoWhenFewer() {
        ViewPager tagPager = controller.get().findViewById(R.id.vp_recommend);
        waitFor(() -> tagPager.getAdapter() != null && tagPager.getAdapter().getCount() == 6);
        // Sets the current page to index 5, past the end of the two-tag list loaded next.
        tagPager.setCurrentItem(5);
        View home = tagPager;
        // Climbs from the pager up to the enclosing HomeMakeFriendView.
        while (!(home instanceof HomeMakeFriendView)) {
            home = (View) home.getParent();
        }
        ArrayList<HomeRecommendTagModel> tags = HomeTagManager.getInstance().getTags();
        try {
            ((HomeMakeFriendView) home).onTagsLoaded(new ArrayList<>(tags.subList(0, 2)));
            // Two tags replace six pages. Each remaining page's title must be one of the two tags,
            // in either order.
            assertEquals(2, tagPager.getChildCount());
            for (int i = 0; i < 2; i++) {
                String title = ((CyvoZoBaseView) tagPager.getChildAt(i)).getViewParam().title;
                assertTrue(title, title.equals(tags.get(0).tag_name) || title.equals(tags.get(1).tag_name));
            }
        } finally {
            // The saved tags are put back even when an assert fails, because HomeTagManager is a
            // single shared instance that later tests also read.
            HomeTagManager.getInstance().saveTags(tags);
        }
    }

    @Test
    public void roomButtonCreatesRoomEntersItAndTracksTheFirstCreation() {
        // Logged in, the room button creates a room, and the started intent's live_id must equal
        // the cached model's id.
        HomeTestSupport.login(server, "phone:1390001");
        View room = controller.get().findViewById(R.id.iv_room);
        room.performClick();
        waitFor(() -> CreateRoomCache.getInstance().getLiveModel() != null);
        assertTrue(CreateRoomCache.getInstance().getLiveModel().first_create);
        Intent entered = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CreateRoomCache.getInstance().getLiveModel().id, entered.getData().getQueryParameter("live_id"));
        Map<String, Object> track = server.state().store("track");
        waitFor(() -> track.containsKey("TrackRoomFirstCreate"));
    }

    @Test
    public void roomButtonWithoutLoginShowsTheServerRefusalInTheDialog() {
        // Without a login, the server's refusal text appears inside a dialog and no toast is
        // shown.
        controller.get().findViewById(R.id.iv_room).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HomeTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先登录后再创建房间"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // no answer at all: the generic failure toast
        System.setProperty("cyvozo.base_url", "http://127.0.0.1:1/");
        settle();
        sleepPastFastClick();
        controller.get().findViewById(R.id.iv_room).performClick();
        waitFor(() -> "创建房间失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void sleepPastFastClick() {
        try {
            // 600 ms clears the fast-click filter's 500 ms window.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void superAdminAnswerReachesTheModel() {
        int uid = HomeTestSupport.login(server, "phone:1390006");
        ((Set<Integer>) server.state().store("home").get("super_admins")).add(uid);
        // The uid is added to the server's super_admins set first. A second MainActivity is then
        // built, and SuperAdminModel must report the flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(SuperAdminModel::isSuperAdmin);
    }

    @Test
    public void searchIsTrackedAndOpensSearchOnceForFastTaps() {
        View search = controller.get().findViewById(R.id.iv_search);
        // Of two immediate taps, the fast-click filter lets only the first start search and send a
        // track event.
        search.performClick();
        search.performClick();
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        Map<String, Object> track = server.state().store("track");
        waitFor(() -> track.containsKey("TrackHallSearch"));
        // settle gives a second track event time to arrive, so a count of 1 shows it was sent
        // once.
        settle();
        assertEquals(1, track.get("TrackHallSearch"));
    }
}
