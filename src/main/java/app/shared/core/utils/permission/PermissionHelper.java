package app.shared.core.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galleza.meetstar.R;

/**
 * Permission groups the app asks for and the prompt that leads a user who refused to the settings.
 */
public class PermissionHelper {
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static String getPermissionTip(Activity activity) {
        return activity.getString(R.string.permission_storage_tip);
    }

    /**
     * Offers to open the app's settings; finishOnCancel closes the activity when the user cancels.
     */
    public static void showPermissionDialog(Activity activity, String tip, String cancelText, boolean finishOnCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(tip)
                .setPositiveButton(R.string.permission_go_settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }
}
