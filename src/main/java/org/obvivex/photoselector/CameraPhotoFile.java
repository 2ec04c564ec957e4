/*
 * Creates a timestamped JPEG path under the app's external cache "Pictures" folder and returns a
 * content Uri for the camera to write into. The path is kept in a static field so the result
 * handler can open the photo after the camera returns.
 */
package org.obvivex.photoselector;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraPhotoFile {

    /** 调用相机拍照时照片保存的路径 */
    public static String lastPhotoPath;

    /** 创建相机拍照的 Uri */
    public static Uri createCameraOutputUri(Context context) {
        File photoFile = null;
        try {
            // getExternalCacheDir returns null when shared storage is unavailable; the resulting
            // exception is caught below and the method returns null.
            File directory = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + "Pictures");
            if (!directory.exists() && !directory.mkdirs()) {
                return null;
            }
            photoFile = new File(directory.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
            // Static and overwritten by each call, so it always points at the most recently
            // requested photo.
            lastPhotoPath = photoFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The authority must match a FileProvider registered for this package, otherwise
        // getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", photoFile);
    }
}
