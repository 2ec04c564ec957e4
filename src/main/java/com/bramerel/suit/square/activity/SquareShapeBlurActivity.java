package com.bramerel.suit.square.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.miribex.blurimage.activity.ShapeBlurActivity;
import com.miribex.blurimage.res.SwapImageBlurBitmap;
import com.miribex.stylefx.SwapBitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The square editor's shape blur: the photo comes through SwapImageBlurBitmap, fitted within the
 * extra "bitmap_size", and the result goes back through the square editor's SwapBitmap, saved as
 * well to a file whose Uri is the result's "shape_blur_result", so later tools start from it.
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
        Intent data = new Intent();
        File file = new File(getCacheDir(), "shape_blur_result.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            data.putExtra("shape_blur_result", Uri.fromFile(file));
        } catch (Exception e) {
            // Without the file the editor keeps its photo's Uri; the picture still comes back.
            file.delete();
        }
        setResult(RESULT_OK, data);
    }
}
