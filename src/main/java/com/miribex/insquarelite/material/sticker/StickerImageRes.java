/*
 * Loads sticker bitmaps from one of several sources, chosen by the resource's location type: app
 * resources, assets, a file path in a cache, or a downloaded file under the external sticker
 * folder. loadImageBitmap branches on imageType and hands the result to a listener. getIconBitmap
 * and getLocalImageBitmap decode CACHE files themselves; getIconBitmap also decodes ASSERT icons
 * itself. Other cases go to the base class. selectedIndex chooses which numbered file inside an
 * online sticker's folder is read.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes.LocationType;

import bitmaputil.BitmapLoader;

public class StickerImageRes extends WBImageRes {

    /**
     * Starts at 1 and is used as a file name by loadOnlineBitmap, so the default reads the file
     * named 1 inside the sticker's folder.
     */
    private int selectedIndex = 1;

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Decodes straight from a file system path in ARGB_8888 (4 bytes per pixel). inSampleSize 1
     * keeps full size, and 2 would halve each side. An IOException, such as a missing file, is
     * printed and gives null.
     */
    private Bitmap decodeCacheBitmap(Context context, String filePath, int inSampleSize) {
        Bitmap bitmap = null;
        try {
            InputStream stream = new FileInputStream(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * A null path returns null before any asset is opened. Any exception while opening or decoding
     * is printed and gives null.
     */
    public static Bitmap decodeAssetBitmap(Context mContext, String path, int sampleSize) {
        Bitmap bitmap = null;
        InputStream is = null;
        if (path == null) {
            return null;
        }
        try {
            is = mContext.getResources().getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. This halves memory
            // compared with the cache decoder.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null type still notifies the listener through onImageLoadFail(). CACHE and ONLINE decode
     * before the listener check; RES and ASSERT skip decoding when there is no listener.
     */
    @Override
    public void loadImageBitmap(Context mContext, OnImageLoadListener mListener) {
        Bitmap bmp = null;
        if (this.imageType == null) {
            if (mListener != null) {
                mListener.onImageLoadFail();
            }
            return;
        }
        if (this.imageType == LocationType.RES) {
            if (mListener == null) {
                return;
            }
            bmp = BitmapLoader.loadBitmap(mContext.getResources(), this.imageFileName);
        } else if (this.imageType == LocationType.ASSERT) {
            if (mListener == null) {
                return;
            }
            bmp = BitmapLoader.loadBitmap(mContext.getResources(), this.imageFileName);
        } else if (this.imageType == LocationType.CACHE) {
            // Cache images are decoded at full size before the listener check, so the decode
            // happens even when there is no listener.
            bmp = decodeCacheBitmap(mContext, this.getImageFileName(), 1);
            if (mListener == null) {
                return;
            }
        } else if (this.imageType == LocationType.ONLINE) {
            // Looks in the downloaded folder named after this resource and picks the file by
            // selectedIndex. If that file is absent, bmp stays null.
            bmp = loadOnlineBitmap(mContext, this.getName(), this.getSelectedIndex());
            if (mListener == null) {
                return;
            }
        } else {
            // Location types other than these four return without calling either listener method.
            return;
        }
        // bmp can be null here, for example when the cache file is missing. It is still reported
        // through onImageLoadFinish, not onImageLoadFail.
        mListener.onImageLoadFinish(bmp);
    }

    @Override
    public Bitmap getIconBitmap() {
        if (this.getIconFileName() == null) {
            return null;
        } else {
            // A null icon name gives null. CACHE icons decode at full size. ASSERT icons decode
            // from assets at sample size 2, so a 200x200 icon becomes 100x100. Every other type
            // uses the base class.
            return this.getIconType() == LocationType.CACHE ? this.decodeCacheBitmap(this.context, this.getIconFileName(), 1) : (this.getIconType() == LocationType.ASSERT ? this.decodeAssetBitmap(this.context, this.getIconFileName(), 2) : super.getIconBitmap());
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // A null type gives null. Only CACHE is decoded here; every other type is left to the base
        // class.
        return this.imageType == null ? null : (this.imageType == LocationType.CACHE ? this.decodeCacheBitmap(this.context, this.getImageFileName(), 1) : super.getLocalImageBitmap());
    }

    public Bitmap loadOnlineBitmap(Context mContext, String nameString, int maxNum) {
        Bitmap bmp = null;
        // For name "heart" and maxNum 1 this resolves to <external
        // files>/Material/Stickers/heart/1. The file is read only if it already exists.
        File localfile = new File(this.getStickersDir(mContext) + "/" + nameString + "/" + maxNum);
        if (localfile.exists()) {
            bmp = BitmapLoader.loadBitmapFromFile(mContext, localfile.getAbsolutePath());
        }
        return bmp;
    }

    public String getStickersDir(Context mContext) {
        // Requires external storage to be available, because getExternalFilesDir returns null when
        // it is not.
        String dir = mContext.getExternalFilesDir((String) null).getAbsolutePath() + "/Material/Stickers";
        return dir;
    }

}
