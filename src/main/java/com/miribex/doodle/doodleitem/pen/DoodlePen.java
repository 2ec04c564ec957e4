package com.miribex.doodle.doodleitem.pen;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.miribex.doodle.core.IDoodlePen;

import app.doodle.Doodle;
import app.doodle.DoodleItem;
import app.doodle.Pen;

/**
 * The pens: BRUSH paints with the color, ERASER clears what was drawn, LITTLE_PATTERN stamps the
 * color's bitmaps along the stroke, COPY paints the photo itself, MOSAIC paints the photo in
 * blocks; TEXT and BITMAP place selectable items.
 */
public enum DoodlePen implements IDoodlePen {
    BRUSH, ERASER, LITTLE_PATTERN, COPY, TEXT, BITMAP, MOSAIC;

    private static Bitmap sMosaicSource;
    private static Bitmap sMosaic;

    @Override
    public void config(DoodleItem item, Paint paint) {
        if (this == ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (this == COPY || this == MOSAIC) {
            Bitmap source = item.getDoodle().getBitmap();
            paint.setShader(new BitmapShader(this == COPY ? source : getMosaic(source),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * The photo shrunk by 32 and drawn back at full size without filtering, so each block is one
     * colour. Kept for the last photo asked for.
     */
    private static synchronized Bitmap getMosaic(Bitmap source) {
        if (sMosaicSource != source || sMosaic == null || sMosaic.isRecycled()) {
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 32),
                    Math.max(1, source.getHeight() / 32), false);
            sMosaic = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
            sMosaicSource = source;
        }
        return sMosaic;
    }

    @Override
    public void drawHelpers(Canvas canvas, Doodle doodle) {
        // No pen draws helper UI of its own; the doodle draws the size circle.
    }

    @Override
    public Pen copy() {
        return this;
    }

    @Override
    public boolean isSelectable() {
        return this == TEXT || this == BITMAP;
    }
}
