package com.quavatro.cyvozo.business.user.album.ui;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.user.album.widget.EditAlbumPageView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

/**
 * The screen of EditAlbumPageView: the photos, start index, entry type and owner uid come in the
 * ViewParam extra.
 */
public class AlbumPageActivity extends OnePageSwipebackActivity {

    private static final String KEY_PARAM = "key_view_param";

    private ViewParam param;

    public static void open(Context context, ViewParam param) {
        context.startActivity(new Intent(context, AlbumPageActivity.class).putExtra(KEY_PARAM, param));
    }

    @Override
    protected void initData() {
        param = (ViewParam) getIntent().getSerializableExtra(KEY_PARAM);
    }

    @Override
    public void w() {
        z(EditAlbumPageView.class, param);
    }
}
