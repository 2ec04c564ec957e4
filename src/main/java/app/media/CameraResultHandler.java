/*
 * Saves the bitmap from an intent's "data" extra as the "ResultPic" file through BitmapFileUtil,
 * returns a file URI for it and recycles the bitmap. Returns null when saving fails.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CameraResultHandler {
    public static Uri getResultUri(Context context, Intent data) {
        Uri newImage = null;
        Bitmap b = (Bitmap) data.getExtras().get("data");
        String tempFileName = BitmapFileUtil.saveBitmap(context, "ResultPic", b);
        if((tempFileName != null) && (tempFileName != "")){
            newImage = Uri.fromFile(new File(tempFileName));
            if (newImage != null) {
                // Recycling comes only after the JPEG is written, so the caller must not use the
                // bitmap afterwards.
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        return newImage;
    }

   }
