/*
 * Robolectric tests for the album page that AlbumPageActivity.open starts, backed by a
 * ProfileTesting fixture held in t. setUp registers a handler for event 2102 and seeds the user's
 * album on the fixture's server with two photos; tearDown unregisters the handler and stops the
 * fixture. The tests cover the edit dialog's camera path replacing the shown photo, deletion from
 * preview, a toast for a missing file, and the grid form of the dialog.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.ui.AlbumPageActivity;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.mechanism.event.EventCenter;
import com.quavatro.cyvozo.mechanism.event.MessageHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ProfileTesting;

@RunWith(RobolectricTestRunner.class)
public class EditAlbumPageViewTest {
    private ProfileTesting t;
    private final List<String> events = new ArrayList<>();
    /**
     * Each event is recorded as "arg1 arg2", followed by the photo URL and state when an AlbumItem
     * is attached; a deletion therefore records "1 1", and a replacement records "2 1 <url> 0".
     */
    private final MessageHandler on2102 = (what, arg1, arg2, obj) ->
            events.add(arg1 + " " + arg2 + (obj == null ? "" : " " + ((AlbumItem) obj).pic + " " + ((AlbumItem) obj).state));

    @Before
    public void setUp() {
        t = new ProfileTesting();
        EventCenter.getInstance().register(2102, on2102);
        t.album(t.uid, "http://x/a.jpg", 1, "http://x/b.jpg", 0);
    }

    @After
    public void tearDown() {
        EventCenter.getInstance().unregister(2102, on2102);
        t.stop();
    }

    /**
     * Index 1 makes the page show the second photo, b.jpg; the data list mirrors what setUp seeded
     * on the server.
     */
    private Activity open(String type) {
        ViewParam param = new ViewParam();
        param.type = type;
        param.index = 1;
        param.objectType = t.uid;
        param.data = new ArrayList<>(List.of(new AlbumItem("http://x/a.jpg", 1), new AlbumItem("http://x/b.jpg", 0)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumPageActivity.open(host, param);
        // open only starts an intent from the plain host activity, so the page is built from the
        // intent that the host's shadow captured.
        return Robolectric.buildActivity(AlbumPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void typeEditOpensTheDialogAndACameraPhotoReplacesTheCurrentPhoto() throws Exception {
        // The "type_edit" mode shows the edit dialog as soon as the page opens.
        Activity page = open("type_edit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_take_photo).performClick();
        IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for a result with request code 2041; the result below is delivered
        // with the same intent.
        assertEquals(2041, camera.requestCode);

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        // The result carries a file URI for a temporary three-byte photo, and the upload of those
        // bytes can be checked afterwards.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        t.await(() -> !events.isEmpty());

        // The server assigns the new photo's URL, so it is read back from the second album entry
        // rather than predicted.
        String url = (String) t.pics(t.uid).get(1).get("pic");
        // A single event is expected: arg1 2 and index 1, with the new URL and state 0, matching
        // the review toast below.
        assertEquals(List.of("2 1 " + url + " 0"), events);
        assertArrayEquals(new byte[]{9, 8, 7}, t.get(url));
        assertEquals("照片审核中，审核通过后他人可查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheShownPhotoAndAMissingFileToasts() {
        Activity page = open("type_preview");
        // In preview mode the edit dialog opens only through the page's edit button.
        page.findViewById(R.id.album_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        t.await(() -> !events.isEmpty());
        // A deletion is posted as "1 1" with no photo attached, and the server keeps only the
        // first photo.
        assertEquals(List.of("1 1"), events);
        assertEquals(1, t.pics(t.uid).size());
        assertEquals("http://x/a.jpg", t.pics(t.uid).get(0).get("pic"));

        // Event 2101 carries the camera request code and a path that does not exist, which is
        // expected to end in a toast instead of an upload.
        EventCenter.getInstance().sendEvent(2101, 2041, 0, "/no/such/photo.jpg");
        assertEquals("The picture does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridModeHidesDeleteAndPicksWith2040() {
        Activity page = open("type_preview");
        // Passing true builds the dialog in grid mode, which hides the delete button and picks
        // from the gallery with request code 2040.
        AlbumEditDialog grid = new AlbumEditDialog(page, true);
        assertEquals(View.GONE, grid.findViewById(R.id.btn_del).getVisibility());
        grid.findViewById(R.id.btn_photoalbum).performClick();
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2040, pick.requestCode);
    }
}
