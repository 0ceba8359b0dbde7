/*
 * Shows two-button confirmation dialogs for blocking and unblocking one user and, on confirmation,
 * hands a single-element uid list to BlackManager. The ResultCallback passed in is forwarded to
 * BlackManager untouched, so results reach the caller from there. Blocking always asks for
 * confirmation, while unblocking asks only the first time, tracked by a stored preference flag.
 */
package app.blacklist;

import android.content.Context;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;

import com.quavatro.cyvozo.common.widget.dialog.DialogUtils;
import app.network.ResultCallback;
import app.prefs.PrefsManager;
import app.live.main.base.util.ResUtil;

import java.util.ArrayList;

/**
 * 将用户加入/移除黑名单的对话框
 */

public class BlackListDialogs {

    public static void showBlockDialog(Context context, final int uid, final ResultCallback listener, String alias) {

        // Shows the same dialog as the confirm variant, with a null source.
        showBlockConfirmDialog(context, uid, null, listener, alias);
    }

    /**
     * 显示加入黑名单对话框
     */
    public static void showBlockConfirmDialog(Context context, final int uid, final String source, final ResultCallback listener, String alias) {
        String title = ResUtil.getString(R.string.mb);
        String msg = ResUtil.getString(R.string.d7);
        String left = ResUtil.getString(R.string.lx);
        String right = ResUtil.getString(R.string.d6);
        InkeDialogTwoButton.OnButtonClickListener blockDialogListener = new InkeDialogTwoButton.OnButtonClickListener() {

            @Override
            public void onLeftClick(InkeDialogTwoButton dialog) {
                // Cancelling makes no request, so this path never touches the listener.
                dialog.cancel();
            }

            @Override
            public void onRightClick(InkeDialogTwoButton dialog) {

                ArrayList<Integer> uids = new ArrayList<>();
                // BlackManager takes a list, so the single uid is wrapped; subscribe() with no
                // arguments starts the request, and results go through the listener.
                uids.add(uid);
                BlackManager.getInstance().addToBlackList(uids, source, listener).subscribe();
                dialog.cancel();
            }
        };
        DialogUtils.showTwoButtonDialog(context, title, msg, left, right, blockDialogListener);
    }

    /**
     * 显示移出黑名单对话框
     */
    public static void showUnblockDialog(final Context context, final int uid, final ResultCallback listener) {

        // Once the flag is set, removal runs at once with no dialog.
        if (PrefsManager.getInstance().getBoolean("DELETE_BLACK_LIST_DIALOG_SHOWED", false)) {
            removeBlackUser(uid, listener);
        } else {
            // The flag is written before the dialog shows, so it counts as shown even if the user
            // cancels; the next unblock skips confirmation either way.
            PrefsManager.getInstance().putBoolean("DELETE_BLACK_LIST_DIALOG_SHOWED", true);
            PrefsManager.getInstance().apply();

            String title = ResUtil.getString(R.string.mb);
            String msg = ResUtil.getString(R.string.db);
            String left = ResUtil.getString(R.string.lx);
            String right = ResUtil.getString(R.string.d8);
            InkeDialogTwoButton.OnButtonClickListener unblockDialogListener = new InkeDialogTwoButton.OnButtonClickListener() {

                @Override
                public void onLeftClick(InkeDialogTwoButton dialog) {
                    dialog.cancel();
                }

                @Override
                public void onRightClick(InkeDialogTwoButton dialog) {

                    removeFromBlackList(uid, listener);
                    dialog.cancel();
                }
            };
            DialogUtils.showTwoButtonDialog(context, title, msg, left, right, unblockDialogListener);
        }
    }

    public static void removeFromBlackList(int uid, ResultCallback listener) {

        removeBlackUser(uid, listener);
    }

    public static void removeBlackUser(int uid, ResultCallback listener) {
        ArrayList<Integer> uids = new ArrayList<>();
        uids.add(uid);
        BlackManager.getInstance().removeFromBlackList(uids, listener).subscribe();
    }
}
