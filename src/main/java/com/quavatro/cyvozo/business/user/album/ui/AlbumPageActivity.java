/*
 * Shows one album page. When opened with a ViewParam it shows EditAlbumPageView at once; otherwise
 * it loads the logged-in user's album and builds the param itself once the photos arrive.
 */
package com.quavatro.cyvozo.business.user.album.ui;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.EditAlbumPageView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import java.util.ArrayList;

import app.album.AlbumCallbackAdapter;
import app.album.presenter.AlbumPresenter;

/**
 * The screen of EditAlbumPageView: the photos, start index, entry type and owner uid come in the
 * ViewParam extra. Opened without one, it shows the logged-in user's own album, photos waiting for
 * review included.
 */
public class AlbumPageActivity extends OnePageSwipebackActivity {

    private static final String KEY_PARAM = "key_view_param";

    private ViewParam param;

    public static void open(Context context, ViewParam param) {
        context.startActivity(new Intent(context, AlbumPageActivity.class).putExtra(KEY_PARAM, param));
    }

    @Override
    protected void initData() {
        // Runs in onCreate before buildPage, so param is already set, or null when the extra is
        // missing, by the time the page is chosen.
        param = (ViewParam) getIntent().getSerializableExtra(KEY_PARAM);
    }

    @Override
    public void buildPage() {
        if (param != null) {
            showPage(EditAlbumPageView.class, param);
            return;
        }
        // The uid is read before the asynchronous load, so the callback stamps the page as
        // objectType with the same user whose album was requested.
        final int uid = UserManager.getInstance().getUid();
        new AlbumPresenter(new AlbumCallbackAdapter() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> albumItems) {
                param = new ViewParam();
                param.type = "type_preview";
                param.data = albumItems;
                param.objectType = uid;
                showPage(EditAlbumPageView.class, param);
            }
        }).loadAlbum(uid, true);
    }
}
