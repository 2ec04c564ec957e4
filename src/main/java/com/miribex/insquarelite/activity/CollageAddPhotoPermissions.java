/*
 * Gates the collage photo picker's camera flow behind storage and camera permissions. If every
 * permission in the array is already held, requestStorageAndCameraPermissions calls
 * activity.checkCameraPermission at once; otherwise it asks the system, and the activity must pass
 * the result to handlePermissionResult, which makes the same call only when the check passes.
 */
package com.miribex.insquarelite.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissionutil.PermissionUtils;

final class CollageAddPhotoPermissions {
    private static final String[] STORAGE_CAMERA_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    static void requestStorageAndCameraPermissions(@NonNull CollageAddPhotoSelector activity) {
        if (PermissionUtils.hasPermissions(activity, STORAGE_CAMERA_PERMISSIONS)) {
            activity.checkCameraPermission();
            return;
        }
        ActivityCompat.requestPermissions(activity, STORAGE_CAMERA_PERMISSIONS, 1);
    }

    static void handlePermissionResult(@NonNull CollageAddPhotoSelector activity,
                                       int requestCode,
                                       int[] grantResults) {
        // Code 1 must match the request above; a denial or another code does nothing and shows no
        // message.
        if (requestCode == 1 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkCameraPermission();
        }
    }
}
