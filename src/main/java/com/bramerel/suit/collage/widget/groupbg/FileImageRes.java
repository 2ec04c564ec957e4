/*
 * Decodes background images for the collage picker: from a file path on disk when the location is
 * CACHE, otherwise through BitmapLoader or the WBImageRes superclass. loadImageBitmap picks a
 * branch by imageType and hands the bitmap to the listener. getIconBitmap and getLocalImageBitmap
 * return bitmaps directly and handle only CACHE themselves. Every file-path decode goes through
 * the private loadBitmap helper.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

import bitmaputil.BitmapLoader;
import org.obvivex.sysresource.resource.WBImageRes;

public class FileImageRes extends WBImageRes {

    private boolean cacheable = true;
    private int sampleSize = 0;
    private boolean pending = false;

    /**
     * Opens the file at pathName and decodes it with inSampleSize set to scale, so 1 keeps full
     * size and 2 halves each side. An IOException, such as a missing file, is printed and null is
     * returned.
     */
    private Bitmap loadBitmap(Context context, String pathName, int scale) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(pathName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void loadImageBitmap(Context context, OnImageLoadListener callback) {
        // A null image type reports failure here, then leaves through the final else, so
        // onImageLoadFinish is never called for it.
        if (null == imageType && callback != null) {
            callback.onImageLoadFail();
        }
        Bitmap bitmap = null;
        // RES and ASSERT both load imageFileName through BitmapLoader, and with no listener they
        // return before decoding anything.
        if (imageType == LocationType.RES) {
            if (callback == null) {
                return;
            }
            bitmap = BitmapLoader.loadBitmap(getResources(), imageFileName);
        } else if (imageType == LocationType.CACHE) {
            // Unlike the other branches, this one decodes the file before it checks for a
            // listener.
            bitmap = loadBitmap(context, getImageFileName(), 1);
            if (callback == null) {
                return;
            }
        } else if (imageType == LocationType.ASSERT) {
            if (callback == null) {
                return;
            }
            bitmap = BitmapLoader.loadBitmap(getResources(), imageFileName);
        } else {
            return;
        }
        // The bitmap may be null if decoding failed, and the listener receives it as is.
        callback.onImageLoadFinish(bitmap);
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconFileName() == null) {
            return null;
        }
        // CACHE icons are read from the file path at full size, and every other location type is
        // left to the superclass.
        if (getIconType() == LocationType.CACHE) {
            int samplesize = 1;
            return loadBitmap(context, getIconFileName(), samplesize);
        }
        return super.getIconBitmap();
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Same rule as the icon: CACHE images come from disk at sample size 1, and the rest go to
        // the superclass.
        if (imageType == LocationType.CACHE) {
            int samplesize = 1;
            return loadBitmap(context, getImageFileName(), samplesize);
        }
        return super.getLocalImageBitmap();
    }
}
