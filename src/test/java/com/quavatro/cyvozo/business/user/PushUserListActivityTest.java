/*
 * Robolectric tests for the fans list screen and its presenter, each run against a StubServer from
 * HomeTestSupport that setUp starts and tearDown stops. One test opens the screen with nobody
 * logged in and expects it to finish and start the login dialog. One drives FollowListPresenter
 * directly through a view whose success callback throws, and checks what reaches showError. One
 * seeds follow relations in the server's "home" store, checks that only the fan is listed, and
 * checks that tearing the screen down starts MainActivity.
 */
package com.quavatro.cyvozo.business.user;

import static com.quavatro.cyvozo.business.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.HomeTestSupport;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.model.FollowListModel;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.business.user.follow.ui.PushUserListActivity;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import user.FollowListView;
import user.follow.FollowListPresenter;

@RunWith(RobolectricTestRunner.class)
public class PushUserListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = HomeTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // UserManager is a process-wide singleton, so without this logout the login made by one
        // test would still be in place in the next.
        UserManager.getInstance().logout();
    }

    @Test
    public void withoutLoginItFinishesAndOpensLogin() {
        PushUserListActivity activity = Robolectric.buildActivity(PushUserListActivity.class).setup().get();
        // With no logged-in user the screen finishes during setup and starts the login dialog,
        // whose class is checked by its full name.
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity", login.getComponent().getClassName());
    }

    @Test
    public void aFailureWithoutMessageReachesTheViewAsAnError() {
        HomeTestSupport.login(server, "phone:1390005");
        List<String> errors = new ArrayList<>();
        // The presenter is used without the activity, so only its load and error paths are
        // exercised.
        FollowListPresenter presenter = new FollowListPresenter();
        presenter.attachView(new FollowListView() {
            @Override
            public void showFollowList(FollowListModel list) {
                // Throwing here sends a successful load into the presenter's failure path;
                // IllegalStateException carries no message, so the test expects the exception's
                // class name to be passed to showError instead.
                throw new IllegalStateException();
            }

            @Override
            public void showError(String message) {
                errors.add(message);
            }
        });
        presenter.loadFollowList(UserNotifyModelImpl.TYPE_FANS, 0, 50);
        // The load finishes asynchronously, so the test polls until showError has been called.
        waitFor(() -> !errors.isEmpty());
        assertEquals(IllegalStateException.class.getName(), errors.get(0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listsTheUsersFansAndOpensHomeWhenClosed() {
        int uid = HomeTestSupport.login(server, "phone:1390002");
        int fan = server.state().userFor("phone:1390003");
        int other = server.state().userFor("phone:1390004");
        // Each relation is an int pair; the test expects {fan, uid} to make fan appear in uid's
        // fans list, while {uid, other}, with uid first, must not add a second row.
        List<int[]> relations = (List<int[]>) server.state().store("home").get("relations");
        relations.add(new int[]{fan, uid});
        relations.add(new int[]{uid, other});

        ActivityController<PushUserListActivity> controller = Robolectric.buildActivity(PushUserListActivity.class).setup();
        RecyclerView users = controller.get().findViewById(R.id.rv_users);
        // The adapter count must settle at exactly 1, so the second relation is not counted as a
        // fan.
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        waitFor(() -> HomeTestSupport.hasText(users, "user" + fan));

        // This checks the precondition that no MainActivity is alive; under it, destroying the
        // screen is expected to start MainActivity.
        assertFalse(MainActivity.isAlive);
        controller.pause().stop().destroy();
        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
