/*
 * Tests the paging of the recent-rooms list against the in-process server, which holds 24 rooms
 * and serves 20 on the first page. The view is built through ViewFactory into a bare activity.
 * onShow loads the first page, and a scroll near the end asks for the next one. onStop makes
 * scrolls ask for nothing until onShow runs again. With the room list emptied, the empty view
 * appears only when a network is present.
 */
package com.quavatro.cyvozo.business.main;

import static com.quavatro.cyvozo.business.main.HomeTestSupport.settle;
import static com.quavatro.cyvozo.business.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeRecentView;
import com.quavatro.cyvozo.common.util.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeRecentViewTest {
    private StubServer server;
    private HomeRecentView view;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = HomeTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view has to be the activity's content so the RecyclerView is laid out and can
        // scroll.
        view = ViewFactory.create(activity, HomeRecentView.class, new ViewParam());
        activity.setContentView(view);
        list = view.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadMoreStartsOnlyNearTheEndAndAppendsTheNextPage() {
        view.onShow();
        // 22 items are the 20 rooms of the first page plus the load-more footer and the bottom
        // spacer.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // A 50-pixel scroll stays far from the end. After settle lets any stray answer arrive, the
        // count must still be 22.
        list.scrollBy(0, 50);
        settle();
        assertEquals(22, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        // the server holds 24 rooms: the second page brings the last 4
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        // With all 24 rooms in, a further scroll to the end adds nothing.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void aTabStoppedDuringLoadMoreIgnoresScrollsAndLoadsMoreOnceShown() {
        view.onShow();
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollBy(0, 100000);
        // Stopped right after reaching the end, so any scroll from here on is made while the tab
        // is stopped.
        view.onStop();
        // scrolled while stopped: nothing is asked for
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(22, list.getAdapter().getItemCount());

        // Once shown again, a scroll to the end loads the second page after all.
        view.onShow();
        settle();
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
    }

    @Test
    public void emptyPageShowsTheEmptyViewOnlyWithANetwork() {
        ((List<?>) server.state().store("home").get("rooms")).clear();
        // The server's room list was emptied above, before the first load.
        View empty = view.findViewById(R.id.empty_view);
        ConnectivityManager cm = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the empty view stays gone. The saved network is restored before
        // the refresh that makes it visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        view.onShow();
        settle();
        assertEquals(View.GONE, empty.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        view.onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
