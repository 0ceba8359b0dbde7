/*
 * Robolectric tests for the badge screen, which receives a list of VerifyInfo entries under "data"
 * and the screen it was opened from under "from". setUp starts a StubServer, logs in and installs
 * a blank UserModel, so every field a save might write starts empty. Saving from "uc_edit" is
 * checked to write the chosen badge to the server and the local user model and to post event 50103
 * once. Saving from another origin is checked to leave the local model untouched, and an
 * unreachable server is checked to show a fixed failure toast.
 */
package com.quavatro.cyvozo.business.user;

import static com.quavatro.cyvozo.business.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.main.HomeTestSupport;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserVerifyActivity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.event.EventCenter;
import com.quavatro.cyvozo.mechanism.event.MessageHandler;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserVerifyActivityTest {
    private StubServer server;
    private int uid;

    @Before
    public void setUp() {
        server = HomeTestSupport.startServer();
        uid = HomeTestSupport.login(server, "phone:1390005");
        // The blank model gives veri_info a null start value, which the third test depends on to
        // show that a save from "mine" writes nothing locally.
        UserManager.getInstance().setUserModel(new UserModel());
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().logout();
    }

    /**
     * The icon URL points at the stub server's upload endpoint with the badge id, so a test can
     * serve an image for a badge by storing "upload:<id>" in the profile store.
     */
    private UserModel.VerifyInfo badge(int id, String reason) {
        UserModel.VerifyInfo info = new UserModel.VerifyInfo();
        info.id = id;
        info.reason = reason;
        info.url = server.baseUrl() + "App/api/upload/file?id=" + id;
        info.expire_at_str = "2027-01-01";
        return info;
    }

    /**
     * The badges are copied into an ArrayList so they can travel as one extra; null entries are
     * passed along unchanged, so the screen receives them.
     */
    private UserVerifyActivity open(String from, UserModel.VerifyInfo... badges) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVerifyActivity.class)
                .putExtra("data", new ArrayList<>(Arrays.asList(badges))).putExtra("from", from);
        return Robolectric.buildActivity(UserVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void savingTheTappedBadgeWritesItBackFromUcEdit() throws IOException {
        int[] events = new int[1];
        MessageHandler handler = (what, arg1, arg2, obj) -> events[0]++;
        // The handler only counts posts of event 50103, which the save from "uc_edit" is expected
        // to post exactly once.
        EventCenter.getInstance().register(50103, handler);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 60 by 20 PNG gives a 3:1 aspect ratio for the scaling check below.
        ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The entry holds a content type and the bytes, keyed to match the URL that badge(12)
        // builds.
        server.state().store("profile").put("upload:12", new Object[]{"image/png", png.toByteArray()});
        // Three entries are passed, but the null in the middle is expected to be dropped, leaving
        // two list items with the second badge at position 1.
        UserVerifyActivity activity = open("uc_edit", badge(11, "主播"), null, badge(12, "歌手"));
        RecyclerView list = activity.findViewById(R.id.verity_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(HomeTestSupport.hasText(list, "【歌手】"));
        // the icon is scaled to 15dp high, its width following the aspect ratio
        ImageView icon = list.getChildAt(1).findViewById(R.id.verify_icon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        int height = (int) AndroidUnit.DP.toPx(15);
        assertEquals(height, ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
        // Worked example: if 15dp comes to 45px, the 60x20 image scales to 45 high and 135 wide,
        // three times the height.
        assertEquals(height * 3, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // Tapping the second row is expected to move the selection marker from the first row to
        // it.
        list.getChildAt(1).performClick();
        HomeTestSupport.settle();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.verify_selected).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.verify_selected).getVisibility());

        activity.findViewById(R.id.btn_medal_save).performClick();
        // The dialog appearing marks the end of the save request, so the server and local checks
        // below see its result.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Map<String, Object> user = server.state().user(uid);
        // The server, the local model and its verify_list all record badge 12; index 1 matches the
        // position in the shown list.
        assertEquals(12, user.get("rank_veri"));
        UserModel saved = UserManager.getInstance().getUserModel();
        assertEquals(12, saved.rank_veri);
        assertEquals("歌手", saved.veri_info);
        assertTrue(saved.verify_list.get(1).is_selected);
        assertEquals(1, events[0]);
        // EventCenter is shared by all tests, so the handler is removed to keep later counts
        // clean.
        EventCenter.getInstance().unregister(50103, handler);
    }

    @Test
    public void badgeListStates() {
        UserVerifyActivity none = open("mine");
        // With no badges the empty-state view is shown.
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_empty).getVisibility());

        UserVerifyActivity one = open("mine", badge(11, "主播"));
        // With a single badge there is nothing to switch to, and the save button is hidden.
        assertEquals(View.GONE, one.findViewById(R.id.btn_medal_save).getVisibility());
    }

    @Test
    public void saveOutsideUcEditLeavesTheUserAndANoAnswerShowsTheFixedText() {
        UserVerifyActivity activity = open("mine", badge(11, "主播"), badge(12, "歌手"));
        RecyclerView list = activity.findViewById(R.id.verity_list);
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_medal_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The save from "mine" reached the server, but veri_info is still the null that setUp
        // left.
        assertNull(UserManager.getInstance().getUserModel().veri_info);

        // Nothing listens on port 1 of the loopback address, so the next save request fails.
        System.setProperty("cyvozo.base_url", "http://127.0.0.1:1/");
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_medal_save).performClick();
        waitFor(() -> "勋章切换失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed switch must leave the local rank_veri off the badge that was tapped.
        assertFalse(UserManager.getInstance().getUserModel().rank_veri == 12);
    }
}
