package com.quavatro.cyvozo.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.pickimage.PickLocalImageDialog;
import com.quavatro.cyvozo.mechanism.event.EventCenter;
import com.quavatro.cyvozo.mechanism.event.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void aPickedImageIsSavedAndItsPathSentAsEvent2101() throws Exception {
        CyvoZoBaseActivity activity = Robolectric.buildActivity(CyvoZoBaseActivity.class).setup().get();
        Object[] got = new Object[2];
        MessageHandler handler = (what, arg1, arg2, obj) -> {
            got[0] = arg1;
            got[1] = obj;
        };
        EventCenter.getInstance().register(2101, handler);

        PickLocalImageDialog dialog = new PickLocalImageDialog(activity);
        dialog.setRequestCode(2041);
        dialog.show();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(activity.getCacheDir(), "gallery.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(2041, got[0]);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File((String) got[1]).toPath()));
        EventCenter.getInstance().unregister(2101, handler);
    }
}
