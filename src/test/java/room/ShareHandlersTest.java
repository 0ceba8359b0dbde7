/*
 * Drives the share-result handlers that AudioLiveRoomBaseFragment registers, by sending
 * EventCenter events 50000, 50002 and 50003 and reading the latest toast and the counts the server
 * stores under "shares:L1:<platform>". Each test starts with a room fragment for live L1 owned by
 * the logged-in user, share type "live" and no toast. What happens depends on the share type: a QQ
 * success resets it to "live", while "record" is left in place.
 */
package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.mechanism.event.EventCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.live.main.mechanism.share.wechat.ShareSettings;

/** Share results reach the handlers the room fragment registers, each with its own rules. */
@RunWith(RobolectricTestRunner.class)
public class ShareHandlersTest extends RoomTestBase {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void openRoom() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        AudioLiveRoomBaseFragment fragment = new AudioLiveRoomBaseFragment();
        fragment.setLiveModel(live("L1", me, "Ann"));
        // commitNow attaches the fragment at once, so its handlers are registered before any event
        // is sent.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "room").commitNow();
        RoomRecordShareTypeModel.getInstance().setShareType("live");
        // Clears toasts from setup so that a null toast really means the handler stayed silent.
        ShadowToast.reset();
    }

    @After
    public void closeRoom() {
        // Destroying the activity also tears down the room fragment and its handlers.
        controller.destroy();
    }

    private Object shares(String platform) throws InterruptedException {
        // Waits up to about 3 s for the server to record the share; if it never does, null comes
        // back and the test's assertEquals fails.
        waitFor(() -> room.containsKey("shares:L1:" + platform));
        return room.get("shares:L1:" + platform);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void qqSuccessRecordsAndResetsCancelToastsErrorIsSilent() throws Exception {
        RoomRecordShareTypeModel.getInstance().setShareType("gift");
        // Code 1 on event 50002 is the QQ success path: it toasts "a4s", records one qq share and
        // resets the type from "gift" to "live".
        EventCenter.getInstance().sendEvent(50002, 1, 0, "ok");
        assertEquals("a4s", toast());
        assertEquals(1, shares("qq"));
        assertEquals("live", RoomRecordShareTypeModel.getInstance().getShareType());
        ShadowToast.reset();
        // Code 4 on the QQ event gives no toast, while code 2 gives "a3i".
        EventCenter.getInstance().sendEvent(50002, 4, 0, "x");
        assertNull(toast());
        EventCenter.getInstance().sendEvent(50002, 2, 0, "x");
        assertEquals("a3i", toast());
    }

    @Test
    public void recordSharesStopAfterTrackingButQzoneStillToasts() throws Exception {
        RoomRecordShareTypeModel.getInstance().setShareType("record");
        // With type "record", a QQ success neither toasts nor records; the qq count is still null
        // at the end.
        EventCenter.getInstance().sendEvent(50002, 1, 0, "ok");
        assertNull(toast());
        // Event 50003 still toasts on success with type "record".
        EventCenter.getInstance().sendEvent(50003, 1, 0, "ok");
        assertEquals("a4s", toast());
        EventCenter.getInstance().sendEvent(50003, 4, 0, "x");
        // Code 4 on the Qzone event toasts "a3r", unlike the QQ event, where code 4 was silent.
        assertEquals("a3r", toast());
        assertEquals("record", RoomRecordShareTypeModel.getInstance().getShareType());
        // A WeChat success with type "record" records nothing; the wechat count is checked as null
        // below.
        EventCenter.getInstance().sendEvent(50000, 1, 0, "ok");
        RoomRecordShareTypeModel.getInstance().setShareType("live");
        EventCenter.getInstance().sendEvent(50003, 1, 0, "ok");
        // Once the type is "live" again, a Qzone success is recorded once.
        assertEquals(1, shares("qzone"));
        assertNull(room.get("shares:L1:qq"));
        assertNull(room.get("shares:L1:wechat"));
    }

    @Test
    public void weChatChannelComesFromTheSharedOption() throws Exception {
        // The WeChat event's platform follows ShareSettings.scene: 1 records under "moments" and 0
        // under "wechat".
        ShareSettings.get(activity).scene = 1;
        EventCenter.getInstance().sendEvent(50000, 1, 0, "ok");
        assertEquals(1, shares("moments"));
        ShareSettings.get(activity).scene = 0;
        EventCenter.getInstance().sendEvent(50000, 1, 0, "ok");
        assertEquals(1, shares("wechat"));
    }
}
