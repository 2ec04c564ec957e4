/*
 * Gates the multi-photo selector's camera flow behind the camera permission. If the permission is
 * already held, requestCameraPermission calls activity.checkCameraPermission at once; otherwise it
 * asks the system with request code 12, and handleCameraPermissionResult repeats that call only
 * for code 12 when PermissionUtils.verifyPermissions accepts the results.
 */
package com.miribex.insquarelite.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissionutil.PermissionUtils;

final class MyMultiPhotoPermissions {
    private static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA,
    };

    static void requestCameraPermission(@NonNull MyMultiPhotoSelectorActivity activity) {
        if (PermissionUtils.hasPermissions(activity, CAMERA_PERMISSION)) {
            activity.checkCameraPermission();
            return;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSION, 12);
    }

    static void handleCameraPermissionResult(@NonNull MyMultiPhotoSelectorActivity activity,
                                             int requestCode,
                                             int[] grantResults) {
        if (requestCode == 12 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkCameraPermission();
        }
    }
}
