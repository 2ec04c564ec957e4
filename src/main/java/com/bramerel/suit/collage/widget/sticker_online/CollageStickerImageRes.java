/*
 * Wraps an image resource whose bitmap can come from app resources, assets, a cache file or a
 * downloaded sticker package, and picks the loader from the location type. Cache files and asset
 * icons are decoded here with BitmapFactory: cache files as ARGB_8888 at full size, asset icons as
 * RGB_565 at half size. Resource, asset and online images go through BitmapLoader. Online images
 * are read from a per-package folder keyed by name and version, so the version field decides which
 * downloaded copy is shown.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;

import bitmaputil.BitmapLoader;

public class CollageStickerImageRes extends WBImageRes {
    /**
     * Default package version that getVersion returns when the online path is built; setVersion
     * changes which subfolder is read.
     */
    private int version = 1;

    /**
     * Reads a file path as a full-colour bitmap; the sample size divides each dimension, so 2
     * halves both width and height. An IOException is printed and null is returned.
     */
    private Bitmap decodeFileBitmap(Context context, String filename, int sampleSize) {
        Bitmap result = null;
        try {
            InputStream is = new FileInputStream(filename);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = sampleSize;
            op.inPurgeable = true;
            op.inInputShareable = true;
            op.inPreferredConfig = Bitmap.Config.ARGB_8888;
            result = BitmapFactory.decodeStream(is, null, op);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes an asset as RGB_565, which has no alpha and uses two bytes per pixel. A null name
     * returns null, and any exception is printed and gives null.
     */
    public static Bitmap decodeAssetBitmap(Context context, String filename, int sampleSize) {
        Bitmap result = null;
        if (filename == null) {
            return null;
        }
        try {
            InputStream is = context.getResources().getAssets().open(filename);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            op.inSampleSize = sampleSize;
            op.inPurgeable = true;
            op.inInputShareable = true;
            result = BitmapFactory.decodeStream(is, null, op);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void loadImageBitmap(Context context, OnImageLoadListener callback) {
        // When imageType is null and a callback is given, callback.onImageLoadFail() is invoked.
        // Execution then falls to the final else and returns without a bitmap.
        if (imageType == null && callback != null) {
            callback.onImageLoadFail();
        }

        Bitmap bitmap = null;

        if (imageType == LocationType.RES) {
            if (callback == null) {
                return;
            }
            bitmap = BitmapLoader.loadBitmap(context.getResources(), imageFileName);
        } else if (imageType == LocationType.ASSERT) {
            if (callback == null) {
                return;
            }
            bitmap = BitmapLoader.loadBitmap(context.getResources(), imageFileName);

        } else if (imageType == LocationType.CACHE) {
            // Unlike the RES and ASSERT branches, the cache and online branches decode before
            // checking the callback, so the decode runs even when there is no callback to receive
            // it.
            bitmap = decodeFileBitmap(context, getImageFileName(), 1);
            if (callback == null) {
                return;
            }
        } else if (imageType == LocationType.ONLINE) {
            bitmap = loadOnlineBitmap(context, getName(), getVersion());

            if (callback == null) {
                return;
            }
        } else {
            return;
        }

        callback.onImageLoadFinish(bitmap);
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconFileName() == null) {
            return null;
        }
        if (getIconType() == LocationType.CACHE) {
            return decodeFileBitmap(context, getIconFileName(), 1);
        } else if (getIconType() == LocationType.ASSERT) {
            // Asset icons are decoded at sample size 2, so a 200x200 icon comes back as 100x100.
            return decodeAssetBitmap(context, getIconFileName(), 2);
        }
        return super.getIconBitmap();
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) {
            return null;
        }
        // Only cache images are decoded here; every other location type defers to the parent.
        if (imageType == LocationType.CACHE) {
            return decodeFileBitmap(context, getImageFileName(), 1);
        }
        return super.getLocalImageBitmap();
    }

    public Bitmap loadOnlineBitmap(Context context, String pkg_name, int pkg_version) {
        // For name "hearts" and version 1 the path is <sticker dir>/hearts/1; if that file is
        // missing the method returns null rather than throwing.
        String path = getStickerDir(context) + "/" + pkg_name + "/" + pkg_version;
        Bitmap bm = null;
        File file = new File(path);
        if (file.exists()) {
            bm = BitmapLoader.fromFile(context, file.getAbsolutePath());
        }
        return bm;
    }

    public int getVersion() {
        return version;
    }

    public String getStickerDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
