/*
 * Gates the photo selector's camera flow behind the camera permission. If the permission is
 * already held, requestCameraPermission calls activity.checkCameraPermission at once; otherwise it
 * asks the system with request code 13, and handleCameraPermissionResult repeats that call only
 * for code 13 when PermissionUtils.verifyPermissions accepts the results.
 */
package com.miribex.insquarelite.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissionutil.PermissionUtils;

final class PhotoSelectorPermissions {
    private static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA,
    };

    static void requestCameraPermission(@NonNull PhotoSelectorActivity activity) {
        if (PermissionUtils.hasPermissions(activity, CAMERA_PERMISSION)) {
            activity.checkCameraPermission();
            return;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSION, 13);
    }

    static void handleCameraPermissionResult(@NonNull PhotoSelectorActivity activity,
                                             int requestCode,
                                             int[] grantResults) {
        if (requestCode == 13 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkCameraPermission();
        }
    }
}
