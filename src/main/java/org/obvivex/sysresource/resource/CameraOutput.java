package org.obvivex.sysresource.resource;

import android.graphics.Bitmap;

/** Receives a resource's icon once it is made (see {@link WBRes#getAsyncIconBitmap}). */
public interface CameraOutput {
    void onIconBitmapLoaded(Bitmap bitmap);
}
