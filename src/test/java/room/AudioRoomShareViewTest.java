/*
 * Robolectric tests for the room share sheet, using the server, me, room, live, fans and waitFor
 * members of RoomTestBase. Each test adds an AudioLiveRoomBaseFragment to a FragmentActivity.
 * sheet gives that fragment a LiveModel, then builds AudioRoomShareView as the activity's content
 * and refreshes it. The tests check which share and manager items each role sees, the QQ and
 * WeChat taps, the fans push through its notice dialog, a menu event that waits for the sheet to
 * close, and an exit animation cut short by a detach.
 */
package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.share.AudioRoomShareView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.createroom.CreateRoomCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.main.core.business.audio.share.ShareItem;
import app.main.core.business.live.room.event.RoomMenuEvent;
import cyvozo.host.RoomStandIn;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AudioRoomShareViewTest extends RoomTestBase {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private AudioLiveRoomBaseFragment fragment;
    private final List<RoomMenuEvent> menuEvents = new ArrayList<>();

    /**
     * EventBus finds this method by its name and event type; only the menu test registers the
     * class.
     */
    public void onEvent(RoomMenuEvent e) {
        menuEvents.add(e);
    }

    @Before
    public void openRoom() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        fragment = new AudioLiveRoomBaseFragment();
        // commitNow attaches the fragment at once, so the sheet built later can reach it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "room").commitNow();
    }

    @After
    public void closeRoom() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    private AudioRoomShareView sheet(LiveModel live) throws InterruptedException {
        fragment.setLiveModel(live);
        // The condition is never true, so this call serves only as a pause that lets pending work
        // run before the next step.
        waitFor(() -> false);
        AudioRoomShareView view = new AudioRoomShareView(activity);
        activity.setContentView(view);
        // The same LiveModel is given both to the fragment and to the view, and refresh then
        // builds the item lists from it.
        view.setCurrLiveModel(live);
        view.refresh();
        waitFor(() -> false);
        return view;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The adapter's item list is read directly, so titles come back in adapter order whether
        // or not rows have been laid out.
        for (ShareItem item : ((AudioRoomShareView.IconHorizontalAdapter) list.getAdapter()).items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * The search is depth-first in child order and returns the first TextView whose text matches
     * exactly, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that handles taps on the text. */
    private static boolean clickText(View root, String text) {
        View target = find(root, text);
        // The walk climbs parents until it finds a view with a click listener. It returns false
        // when the text is absent, or when no ancestor handles taps.
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        return target != null && target.performClick();
    }

    @Test
    public void itemsFollowTheRoles() throws Exception {
        fans(2, 3);
        AudioRoomShareView owner = sheet(live("L1", me, "Ann"));
        // With fans, the owner sees six share items and four manager items.
        assertEquals(List.of("a4k", "a41", "a49", "a58", "a4_", "a3u"), titles(owner.shareIconList));
        assertEquals(List.of("a4n", "a4b", "a2s", "a3n"), titles(owner.managerIconList));
        // Without a title block image the template's "title_block" tip is the subtitle.
        assertEquals("分享给好友，一起来玩", ((TextView) owner.findViewById(R.id.tv_share_room_subtitle)).getText().toString());

        // Labor checked and off: no home item, even with fans to notify.
        LiveModel other = live("L2", server.state().userFor("phone:2"), "Bob");
        other.checkLabor = 1;
        AudioRoomShareView audience = sheet(other);
        assertEquals(List.of("a41", "a49", "a58", "a4_", "a3u"), titles(audience.shareIconList));
        assertEquals(List.of("a3x", "a4a", "a3n"), titles(audience.managerIconList));

        ((List<?>) server.state().store("home").get("relations")).clear();
        room.put("admins:L3", List.of(me));
        AudioRoomShareView admin = sheet(live("L3", server.state().userFor("phone:3"), "Cy"));
        assertEquals(List.of("a49", "a58", "a4_", "a3u"), titles(admin.shareIconList));
        // An admin sees manager items from both lists, the a4n item that the owner sees and the
        // a3x and a4a items that the audience sees, but gets no home share item.
        assertEquals(List.of("a4n", "a3x", "a4a", "a3n"), titles(admin.managerIconList));
    }

    @Test
    public void qqShareReachesTheHandler() throws Exception {
        AudioRoomShareView view = sheet(live("L4", server.state().userFor("phone:4"), "Dee"));
        // Resetting first ensures the toast read below comes from this tap.
        ShadowToast.reset();
        assertTrue(clickText(view.shareIconList, "a49"));
        waitFor(() -> room.containsKey("shares:L4:qq"));
        assertEquals("a4s", ShadowToast.getTextOfLatestToast());
        // The room store counts one QQ share for L4.
        assertEquals(1, room.get("shares:L4:qq"));
        // No WeChat on this phone: the share stops with a toast.
        assertTrue(clickText(view.shareIconList, "a58"));
        assertEquals("a3z", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fansPushGoesThroughTheNoticeDialog() throws Exception {
        fans(2, 3);
        AudioRoomShareView view = sheet(live("L5", me, "Ann"));
        assertTrue(clickText(view.shareIconList, "a41"));
        // Confirming in the first dialog opens a notice dialog, which is read from the latest
        // dialog after the pause.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "a4p"));
        waitFor(() -> false);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The message ends with the fan count, 2, from fans(2, 3); the remaining-uses line reads
        // 5.
        assertEquals("a46 2", ((TextView) notice.findViewById(R.id.tv_notice_message)).getText().toString());
        assertEquals("Left today: 5", ((TextView) notice.findViewById(R.id.tv_notice_remain)).getText().toString());
        notice.findViewById(R.id.tv_notice_confirm).performClick();
        waitFor(() -> room.containsKey("push:L5"));
        waitFor(() -> false);
        assertEquals(1, room.get("push:L5"));
        // After confirmation the latest dialog reports that two fans were notified.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已通知2位粉丝") != null);
    }

    @Test
    public void menuItemPostsItsEventOnceTheRoomsSheetIsGone() throws Exception {
        // The panel as the room shows it (the host's RoomStandIn): a3n's event waits for the sheet's dismissal.
        CreateRoomCache.getInstance().setLiveModel(live("L6", me, "Ann"));
        EventBus.getDefault().register(this);
        // The panel reads its room from CreateRoomCache, which is set just above.
        RoomStandIn.panel(activity, "share", "");
        waitFor(() -> false);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "a3n"));
        assertTrue(menuEvents.isEmpty());
        // Three seconds of main-looper time let the sheet finish dismissing, and the event is
        // posted only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, menuEvents.size());
        // Shown and dismissed again: the event was posted already.
        ShadowDialog.getLatestDialog().show();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A later show and dismiss does not post a second event.
        assertEquals(1, menuEvents.size());
    }

    @Test
    public void titlePhaseCutShortByADetachStartsNothing() throws Exception {
        AudioRoomShareView view = sheet(live("L7", server.state().userFor("phone:7"), "Eve"));
        view.playExitAnimation();
        // Replacing the content detaches the sheet while its exit animation runs, and after a
        // second no subtitle animator has been started.
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(view.subtitleAnimator);
    }
}
