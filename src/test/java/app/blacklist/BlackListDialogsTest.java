/*
 * Robolectric tests of BlackListDialogAdapter's block and unblock dialogs on a real activity. Taps
 * go to the buttons of the latest ShadowDialog, and the ResultCallback records results into heard.
 * The ProfileTesting server's blacklist shows what was stored. The unblock test also reads the
 * PrefsManager flag that decides whether the explanation dialog appears.
 */
package app.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.network.ResultCallback;
import app.prefs.PrefsManager;
import app.service.blacklist.BlackListListener;
import server.ProfileTesting;

@RunWith(RobolectricTestRunner.class)
public class BlackListDialogsTest {
    private ProfileTesting t;
    private Activity activity;
    private final BlackListListener dialogs = new BlackListDialogAdapter();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records "ok" on success and "code msg" on failure, so one list checks both outcomes.
     */
    private final ResultCallback<Object> callback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            heard.add("ok");
        }

        @Override
        public void onFail(int code, String msg) {
            heard.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        t = new ProfileTesting();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /**
     * Always acts on the most recently shown dialog, so a tap must come after the show it targets.
     */
    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void blockAsksThenTheRightButtonAddsTheUser() {
        dialogs.showBlockConfirmDialog(activity, 77, "room", callback, "Mia");
        // The left button of the confirm dialog leaves the blacklist empty. The right button of
        // the block dialog then adds user 77.
        tap(R.id.dialog_left);
        t.settle();
        assertTrue(t.blackList(t.uid).isEmpty());

        dialogs.showBlockDialog(activity, 77, callback, "Mia");
        tap(R.id.dialog_right);
        t.await(() -> !heard.isEmpty());
        assertEquals(List.of("ok"), heard);
        assertEquals(Set.of(77), t.blackList(t.uid));
    }

    @Test
    public void unblockExplainsOnlyTheFirstTime() {
        t.blackList(t.uid).addAll(List.of(5, 6));
        dialogs.showUnblockDialog(activity, 5, callback);
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // The flag is set as soon as the first explanation shows. That is why the second unblock
        // shows no dialog and goes straight to the server, removing 6 and leaving 5.
        assertTrue(PrefsManager.getInstance().getBoolean("DELETE_BLACK_LIST_DIALOG_SHOWED", false));
        tap(R.id.dialog_left);
        assertFalse(explanation.isShowing());

        ShadowDialog.reset();
        dialogs.showUnblockDialog(activity, 6, callback);
        assertNull(ShadowDialog.getLatestDialog());
        t.await(() -> !heard.isEmpty());
        assertEquals(Set.of(5), t.blackList(t.uid));
    }
}
