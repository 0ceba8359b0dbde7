/*
 * hasPermissions checks each permission against the app context and stops at the first one not
 * granted. requestPermissions asks the system. The activity then passes the result to
 * onRequestPermissionsResult, which sorts it and notifies the receivers.
 */
package com.quavatro.cyvozo.base.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.live.main.base.util.ResUtil;

/**
 * Runtime permissions: checks, requests and hands results to PermissionCallbacks.
 */
public class InkePermission {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(String... perms) {
        // With no permissions given, the loop is skipped and the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(ResUtil.getAppContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rationale is what the app would explain; the system asks the user.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * Splits the result into granted and denied and tells each receiver that is a
     * PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Pairs each permission with the grant result at the same index. Any code other than
        // PERMISSION_GRANTED puts the permission in the denied list.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Receivers that are not PermissionCallbacks are skipped. One receiver can get both
        // callbacks, granted first, and an empty list never triggers its callback.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
