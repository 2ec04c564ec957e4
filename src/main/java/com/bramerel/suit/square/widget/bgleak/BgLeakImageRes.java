/*
 * Describes one light-leak effect backed by image assets. For the icon, it decodes the leak
 * texture at reduced size and blends it in SCREEN mode over a fixed demo photo, so the preview
 * shows the effect rather than the raw texture. For the full image, it decodes the asset at half
 * size on narrow screens. Non-asset entries fall back to the WBImageRes behaviour.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import bitmaputil.BitmapLoader;

import org.obvivex.sysresource.resource.CameraOutput;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import util.ScreenUtils;

public class BgLeakImageRes extends WBImageRes {

    /**
     * Receives the same asset path that the manager also stores as the image file name.
     */
    String assetPath;
    Paint paint = new Paint();
    /**
     * A single SCREEN transfer mode is kept and reused on each icon build. SCREEN can only
     * brighten, so dark texture areas leave the demo photo almost unchanged.
     */
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    @Override
    public void getAsyncIconBitmap(CameraOutput top) {
        // Gives the callback a null bitmap at once and loads nothing.
        top.onIconBitmapLoaded(null);
    }

    @Override
    public Bitmap getIconBitmap() {
        // Without an icon file name there is nothing to show, so null is returned before any
        // decoding.
        if (getIconFileName() == null) {
            return null;
        }
        if (getImageType() == LocationType.ASSERT) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of the width and height. For example, a
            // 1200x800 texture becomes 300x200, which is enough for a thumbnail.
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;

            // The texture comes from the image file name, not the icon name.
            Bitmap bit = BitmapLoader.decodeAssetBitmap(getResources(), getImageFileName(),options);

            Bitmap bitmap = BitmapLoader.loadBitmap(getResources(),"leak/img_leak_demo.jpg") ;
            // The copy is made because a Canvas needs a mutable bitmap. The source is recycled
            // only when copy returned a different object, so the bitmap that is returned is never
            // freed.
            Bitmap bb = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap != bb && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Blend the leak texture over the demo image in SCREEN mode
            if (bit != null) {
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                paint.setXfermode(xfermode);
                Canvas canvas = new Canvas(bb);
                // A null source rect with a full-size destination stretches the whole texture over
                // the demo photo, whatever their sizes.
                canvas.drawBitmap(bit, null, new Rect(0, 0, bb.getWidth(), bb.getHeight()), paint);
                // The texture is recycled once it has been drawn, since only the blended copy is
                // returned.
                bit.recycle();
            }
            return bb;
        }
        return super.getIconBitmap();
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // On screens narrower than 600 px, asset images decode at half width and height. For
        // example, 2000x1500 becomes 1000x750. Wider screens and non-asset images go to the
        // superclass.
        if (ScreenUtils.getScreenWidth(context) < 600) {
            if (imageType == WBRes.LocationType.ASSERT) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                return BitmapLoader.decodeAssetBitmap(getResources(), imageFileName,options);
            }
        }
        return super.getLocalImageBitmap();
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }
}
