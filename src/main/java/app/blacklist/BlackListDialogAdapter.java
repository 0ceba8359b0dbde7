/*
 * Implements the BlackListListener contract by forwarding every call, with arguments unchanged, to
 * the static dialogs in BlackListDialogs, so code that holds only the interface can open block and
 * unblock dialogs.
 */
package app.blacklist;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.ResultCallback;
import app.service.blacklist.BlackListListener;

/**
 * 黑名单对话框
 */

public class BlackListDialogAdapter implements BlackListListener {
    @Override
    public void showBlockDialog(@NonNull Context context, int uid, @NonNull ResultCallback listener, @NonNull String alias) {
        BlackListDialogs.showBlockDialog(context, uid, listener, alias);
    }

    @Override
    public void showBlockConfirmDialog(@NonNull Context context, int uid, String source, @NonNull ResultCallback listener, @NonNull String alias) {
        BlackListDialogs.showBlockConfirmDialog(context, uid, source, listener, alias);
    }

    @Override
    public void showUnblockDialog(@NonNull Context context, int uid, @NonNull ResultCallback listener) {
        BlackListDialogs.showUnblockDialog(context, uid, listener);
    }
}
