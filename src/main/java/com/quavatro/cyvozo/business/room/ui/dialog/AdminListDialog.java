/*
 * Opens with the room's admins. Once AdminManagerImpl has reloaded them for the current live, it
 * rebuilds one text row per admin nick. The empty view shows when no row was added.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Lists the current room's admins, fresh from the server.
 */
public class AdminListDialog extends Dialog {
    private final LinearLayout listView;
    private final TextView emptyView;

    public AdminListDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_admin_list);
        listView = findViewById(R.id.ll_admin_list);
        emptyView = findViewById(R.id.tv_admin_empty);
        AdminManagerImpl.getInstance().load(RoomManager.getInstance().getLiveId(), this::bind);
    }

    private void bind() {
        // Removing the old rows first means each bind mirrors the manager's list exactly.
        listView.removeAllViews();
        for (UserModel admin : AdminManagerImpl.getInstance().admins) {
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_admin, listView, false);
            item.setText(admin.nick);
            listView.addView(item);
        }
        // Visibility is judged by the rows just added, so it matches the manager's list at bind
        // time.
        emptyView.setVisibility(listView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
