/*
 * Exercises RoomWishRewardDialog inside a Robolectric FragmentActivity that has storage
 * permissions granted. Without photos, the pager is hidden and save copies the reward text. With
 * only empty photo URLs, the save button stays usable. With two photos, the test pages, copies the
 * content, goes through the permission request on save, saves one photo, then confirms deletion,
 * which removes the dialog. show() waits for the dialog's view before any test reads it.
 */
package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishRewardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.shared.core.utils.image.ImageFileUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomWishRewardDialogTest extends RoomTestBase {
    private FragmentActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the dialog's fragment
        // transaction can commit.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both permissions start out granted; the photo test later denies write access to force a
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private RoomWishRewardDialog show(WishRewardModel model) throws InterruptedException {
        RoomWishRewardDialog dialog = new RoomWishRewardDialog();
        dialog.showDialog(activity, model);
        // The view does not exist right after showDialog, so the looper is pumped, for up to about
        // 3 s, until it does.
        waitFor(() -> dialog.getView() != null);
        return dialog;
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip gives null when nothing was copied, so a missing copy fails here with an
        // exception rather than an assertion.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void withoutPhotosSaveCopiesTheReward() throws Exception {
        RoomWishRewardDialog dialog = show(new WishRewardModel(null, "gift code 42", "keep it safe"));
        View view = dialog.getView();
        assertEquals(View.GONE, view.findViewById(R.id.photoViewPager).getVisibility());
        TextView save = view.findViewById(R.id.btnSave);
        // This label is expected when there are no photos; the photo test expects "a1w", so the
        // label depends on whether photos are present.
        assertEquals("a1x", save.getText().toString());
        assertEquals("keep it safe", ((TextView) view.findViewById(R.id.txtWarningHint)).getText().toString());
        save.performClick();
        assertEquals("gift code 42", clipboard());
    }

    @Test
    public void saveWithOnlyEmptyPhotoUrlsDownloadsNothingAndStaysOn() throws Exception {
        RoomWishRewardDialog dialog = show(new WishRewardModel(Arrays.asList("", ""), "reward", "hint"));
        TextView save = dialog.getView().findViewById(R.id.btnSave);
        save.performClick();
        // With every URL empty there is nothing to download, and the button must stay clickable
        // rather than being locked by a download that never ends.
        assertTrue(save.isClickable());
    }

    @Test
    public void photosPageSaveAndDelete() throws Exception {
        // picture gives a URL prefix; appending 1 and 2 makes two distinct photo URLs for two
        // pages.
        String photo = server.state().picture("photo");
        RoomWishRewardDialog dialog = show(new WishRewardModel(Arrays.asList(photo + 1, photo + 2), "reward", "hint"));
        View view = dialog.getView();
        SlidingIndicator indicator = view.findViewById(R.id.indicatorView);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        ((ViewPager2) view.findViewById(R.id.photoViewPager)).setCurrentItem(1, false);
        // After the pager jumps to item 1 without animation, the dialog reports page 1 and the
        // indicator's second child is selected.
        assertEquals(1, dialog.getCurrentPage());
        assertTrue(indicator.getChildAt(1).isSelected());

        view.findViewById(R.id.btnCopyContent).performClick();
        assertEquals("reward", clipboard());

        // Save first asks for storage; once granted the current photo is downloaded and saved.
        TextView save = view.findViewById(R.id.btnSave);
        assertEquals("a1w", save.getText().toString());
        // Write access is revoked so that the next save must ask for it instead of downloading.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        // The first entry of the last permission request is expected to be write storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(600);
        // With write access granted again, this click downloads the current photo.
        save.performClick();
        // Waits for the success toast that the save shows once the download is written.
        waitFor(() -> "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file is in the save directory: only the current page's photo is saved, not
        // both.
        assertEquals(1, new File(ImageFileUtil.getSaveDir()).list().length);

        view.findViewById(R.id.btnDelete).performClick();
        // Delete opens a confirmation dialog; its dialog_right view has to exist before it is
        // clicked.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right);
        assertFalse(confirm == null);
        confirm.performClick();
        // Confirming ends with the dialog removed from its activity, which can take a few looper
        // turns.
        waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }
}
