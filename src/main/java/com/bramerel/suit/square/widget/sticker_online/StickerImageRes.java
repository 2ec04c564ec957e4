/*
 * Loads a sticker's bitmap from one of four places chosen by its location type: an app resource,
 * an asset, a cache file path, or a file under the app's external sticker directory.
 * loadImageBitmap delivers the result through the load listener, while getIconBitmap and
 * getLocalImageBitmap return it directly. Cache files are decoded at full size in ARGB_8888, and
 * assets in RGB_565 at a caller-given sample size. All other cases fall back to the WBImageRes
 * behaviour.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import bitmaputil.BitmapLoader;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class StickerImageRes extends WBImageRes {

    /**
     * Defaults to 1. Only the ONLINE branch of loadImageBitmap reads it, and it uses the value as
     * the last path segment of the file to load.
     */
    private int sampleSize = 1;

    public int getSampleSize() {
        return this.sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    /**
     * Picks the decoder from imageType. For RES and ASSERT it returns before decoding when there
     * is no listener. An imageType outside the four handled types returns without calling the
     * listener.
     */
    @Override
    public void loadImageBitmap(final Context context, WBImageRes.OnImageLoadListener onLoadListener) {
        Bitmap bitmap;
        // A null imageType reports failure here. No branch below matches null, so the final else
        // returns and no second callback follows.
        if (this.imageType == null && onLoadListener != null) {
            onLoadListener.onImageLoadFail();
        }

        if (this.imageType == WBRes.LocationType.RES) {
            if (onLoadListener == null) {
                return;
            }
            bitmap = BitmapLoader.decodeResource(context.getResources(), imageID);

        }else if (this.imageType == WBRes.LocationType.ASSERT) {
            if (onLoadListener == null) {
                return;
            }
            bitmap = BitmapLoader.loadBitmap(context.getResources(), getImageFileName());

        } else if (this.imageType == WBRes.LocationType.CACHE){
            // For CACHE and ONLINE the decode runs before the listener check, so the file is read
            // even when no listener will receive it.
            bitmap = decodeCacheBitmap(context, getImageFileName(),  1);
            if (onLoadListener == null) {
                return;
            }
        }else if (this.imageType == WBRes.LocationType.ONLINE){
            bitmap = loadOnlineBitmap(context, getName(), getSampleSize());
            if (onLoadListener == null) {
                return;
            }
        }
        else {
            return;
        }

        // The bitmap can be null, for example when an online file is missing or a decode fails. It
        // still goes to onImageLoadFinish, not onImageLoadFail.
        onLoadListener.onImageLoadFinish(bitmap);
    }

    /**
     * A null icon file name gives null. A cache icon is decoded at full size. An asset icon uses
     * sample size 2, which halves width and height and leaves a quarter of the pixels. Other icon
     * types use the superclass.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (this.getIconFileName() == null) {
            return null;
        }
        if (this.getIconType() == WBRes.LocationType.CACHE) {
            return decodeCacheBitmap(context, this.getIconFileName(),  1);

        } else if (this.getIconType() == WBRes.LocationType.ASSERT) {
            return decodeAssetBitmap(context,getIconFileName(), 2);

        } else {
            return super.getIconBitmap();
        }
    }

    /**
     * Only CACHE is decoded here, from the image file name taken as a filesystem path. A null type
     * gives null, and every other type defers to the superclass.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        if (this.imageType == null) {
            return null;
        }else if(this.imageType == WBRes.LocationType.CACHE){
            return decodeCacheBitmap(context, this.getImageFileName(), 1);
        }
        return super.getLocalImageBitmap();
    }

    // Online stickers are stored as <stickers dir>/<name>/<subType>
    public Bitmap loadOnlineBitmap(Context context, String name, int subType) {
        // With the sample size of 1 that loadImageBitmap uses by default, a sticker named x
        // resolves to <stickers dir>/x/1.
        String dir = getStickersDir(context);
        File file = new File(dir + "/" + name+"/"+subType);
        if(file.exists()){
            return BitmapLoader.loadBitmap(context,  file.getAbsolutePath());
        }
        return null;
    }

    /**
     * The path is opened as a plain file. ARGB_8888 keeps the alpha channel of transparent
     * stickers. An IOException, such as a missing file, is logged and gives null.
     */
    private Bitmap decodeCacheBitmap(Context context, String path, int sampleSize) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * RGB_565 uses two bytes per pixel and keeps no alpha. A null path or any exception from
     * opening or decoding the asset gives null.
     */
    public static Bitmap decodeAssetBitmap(Context context, String assetPath, int sampleSize) {
        if (assetPath == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getResources().getAssets().open(assetPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds the same path as StickerPathUtil.getStickersDir, under the app's external files
     * directory.
     */
    public String getStickersDir(Context ctx) {
        return ctx.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
    }

}
