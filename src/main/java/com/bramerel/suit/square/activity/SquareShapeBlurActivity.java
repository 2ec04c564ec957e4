package com.bramerel.suit.square.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.miribex.blurimage.activity.ShapeBlurActivity;
import com.miribex.blurimage.res.SwapImageBlurBitmap;
import com.miribex.stylefx.SwapBitmap;

/**
 * The square editor's shape blur: the photo comes through SwapImageBlurBitmap, fitted within the
 * extra "bitmap_size", and the result goes back through the square editor's SwapBitmap.
 */
public class SquareShapeBlurActivity extends ShapeBlurActivity {

    @Override
    protected Bitmap loadSourceBitmap() {
        Bitmap photo = SwapImageBlurBitmap.getBlurBitmap();
        if (photo == null || photo.isRecycled()) {
            return null;
        }
        int maxSize = getIntent().getIntExtra("bitmap_size", 0);
        int longest = Math.max(photo.getWidth(), photo.getHeight());
        if (maxSize <= 0 || longest <= maxSize) {
            return photo;
        }
        float scale = maxSize / (float) longest;
        return Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale),
                Math.round(photo.getHeight() * scale), true);
    }

    @Override
    protected void deliverResult(Bitmap result) {
        SwapBitmap.setBitmap(result);
        setResult(RESULT_OK, new Intent());
    }
}
