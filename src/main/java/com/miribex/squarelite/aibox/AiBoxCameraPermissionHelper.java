/*
 * Runs the photo selector's camera action when CAMERA permission is held, and otherwise requests
 * it under code 0. The selector forwards results to handleCameraPermissionResult, which runs the
 * same action only for that code and only when granted. A denial leads to nothing further.
 */
package com.miribex.squarelite.aibox;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissionutil.PermissionUtils;

final class AiBoxCameraPermissionHelper {
    private static final int REQ_CAMERA = 0;
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    static void requestCamera(@NonNull AIPhotoSelector activity) {
        if (PermissionUtils.hasPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.checkCameraPermission();
            return;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQ_CAMERA);
    }

    static void handleCameraPermissionResult(@NonNull AIPhotoSelector activity, int requestCode, int[] grantResults) {
        if (requestCode == REQ_CAMERA && PermissionUtils.isGranted(grantResults)) {
            activity.checkCameraPermission();
        }
    }
}
