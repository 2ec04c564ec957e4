// Stand-in for uCrop's BitmapCropCallback (com.yalantis.ucrop, which no registry serves): told
// where the cropped image was written, its offset in the source image and its size, or why the
// crop failed.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
