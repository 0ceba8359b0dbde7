package app.service.blacklist;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.ResultCallback;

/**
 * The black list dialogs other screens open: block with or without a source, and unblock.
 */
public interface BlackListListener {

    void showBlockDialog(@NonNull Context context, int uid, @NonNull ResultCallback listener, @NonNull String alias);

    void showBlockConfirmDialog(@NonNull Context context, int uid, String source, @NonNull ResultCallback listener, @NonNull String alias);

    void showUnblockDialog(@NonNull Context context, int uid, @NonNull ResultCallback listener);
}
