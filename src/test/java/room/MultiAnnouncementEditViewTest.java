/*
 * Robolectric tests for the room announcement editor. They check what a commit sends to the
 * server, which change events it posts, how the title and content are limited, and which errors
 * are shown as toasts. The test class registers with EventBus, recording the title of each title
 * change and the id of each background change. open waits until the view has loaded the room's
 * background from the server. commit taps the commit button and expects a given toast.
 */
package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.dialog.MultiAnnouncementEditView;
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundSelectorActivity;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.shared.room.event.RoomBgChangeEvent;
import app.core.shared.room.event.RoomTitleChangeEvent;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MultiAnnouncementEditViewTest extends RoomTestBase {
    private final List<Object> events = new ArrayList<>();
    private Activity activity;

    public void onEvent(RoomTitleChangeEvent e) {
        events.add(e.title);
    }

    public void onEvent(RoomBgChangeEvent e) {
        events.add(e.bgInfo.getId());
    }

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    private MultiAnnouncementEditView open(LiveModel live) throws InterruptedException {
        MultiAnnouncementEditView view = new MultiAnnouncementEditView(activity);
        activity.setContentView(view);
        view.setLiveModel(live);
        // roomBgInfo is filled only after the server answers, so tests start once the room's data
        // has loaded.
        waitFor(() -> view.roomBgInfo != null);
        return view;
    }

    private void commit(MultiAnnouncementEditView view, String toast) throws InterruptedException {
        // The test sleeps 600 ms before every commit tap.
        Thread.sleep(600);
        // After the reset, a non-null latest toast can only come from this commit.
        ShadowToast.reset();
        view.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsAreSubmittedAsABitmaskAndAnnounced() throws Exception {
        MultiAnnouncementEditView view = open(live("L7", me, "Ann"));
        EditText title = view.findViewById(R.id.et_title);
        // An empty title on the server falls back to the creator's nick.
        assertEquals("Ann的电台", title.getText().toString());
        // Filling in the fallback title does not count as an edit.
        assertFalse(view.titleChanged);

        ((EditText) view.findViewById(R.id.et_content)).setText("hello");
        // The counter shows the content length, 5 for "hello".
        assertEquals("5", ((TextView) view.findViewById(R.id.editnum_content)).getText().toString());
        commit(view, "提交成功");
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) room.get("announce:L7");
        assertEquals("hello", stored.get("announcement"));
        // The untouched fallback title is sent as an empty string, and with no title or background
        // change nothing is announced.
        assertEquals("", stored.get("title"));
        assertTrue(events.isEmpty());

        // Reopening loads the stored announcement back from the server before the background is
        // changed.
        view = open(live("L7", me, "Ann"));
        // The background screen lists the server's backgrounds; a tap hands the pick back.
        view.findViewById(R.id.fl_room_bg_enter).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        RoomBackgroundSelectorActivity picker = Robolectric.buildActivity(RoomBackgroundSelectorActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_room_bg);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Measuring and laying out the list creates its rows, so the third row, background id 3,
        // can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(3, view.roomBgInfo.getId());
        ((EditText) view.findViewById(R.id.et_title)).setText("New room");
        commit(view, "提交成功");
        assertEquals("New room", stored.get("title"));
        assertEquals(3, stored.get("bg_id"));
        assertEquals("hello", stored.get("announcement"));
        // The title event is posted before the background event.
        assertEquals(List.of("New room", 3), events);

        // The admins item lists the admins whom the room's owner named on the server.
        String mine = call("App/api/live/create", "").getAsJsonObject("live").get("id").getAsString();
        call("App/api/live/admin/add", "&live_id=" + mine + "&id=" + server.state().userFor("phone:2"));
        call("App/api/live/admin/add", "&live_id=" + mine + "&id=" + server.state().userFor("phone:3"));
        RoomManager.getInstance().enter(live(mine, me, "Ann"));
        view.findViewById(R.id.fl_room_manager).performClick();
        ViewGroup admins = ShadowDialog.getLatestDialog().findViewById(R.id.ll_admin_list);
        waitFor(() -> admins.getChildCount() == 2);
        assertEquals(2, admins.getChildCount());
    }

    @Test
    public void titleRulesAndServerRefusal() throws Exception {
        LiveModel multi = live("L8", me, "Bob");
        // A multilive room uses a different fallback title suffix from the plain room above.
        multi.sub_live_type = "multilive";
        MultiAnnouncementEditView view = open(multi);
        EditText title = view.findViewById(R.id.et_title);
        assertEquals("Bob的直播间", title.getText().toString());

        // The filter keeps 15 characters and toasts once when nothing more fits.
        title.setText("123456789012345");
        ShadowToast.reset();
        // The 15-character title is full, so the appended character is rejected and the limit
        // toast is shown.
        title.getText().append("6");
        assertEquals("123456789012345", title.getText().toString());
        assertEquals("最多输入15个字哟～", ShadowToast.getTextOfLatestToast());

        // Content stops at 300 characters with a toast.
        ((EditText) view.findViewById(R.id.et_content)).setText(new String(new char[301]).replace('\0', 'x'));
        // 301 characters are cut to 300, and the counter and the toast reflect the cap.
        assertEquals("300", ((TextView) view.findViewById(R.id.editnum_content)).getText().toString());
        assertEquals("最多输入300个字哟～", ShadowToast.getTextOfLatestToast());

        title.setText("");
        // An empty title is refused before any request, with its own toast.
        commit(view, "未输入房间标题");
        // A background with id 9, which the server does not list, leads the server to refuse the
        // commit with the toast that is checked next.
        view.onActivityResult(0, new Intent().putExtra("extra_bg", new RoomBgInfo(9, "x")));
        title.setText("ok");
        commit(view, "背景不存在");
    }
}
