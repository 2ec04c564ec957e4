package com.garnobex.ai.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * What a list cell shows while its effect icon loads: a light grey fill with the placeholder
 * image centred in it at its own size, or smaller where the cell is smaller.
 */
public class GlidePlaceholderDrawable extends Drawable {

    private final Bitmap icon;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dest = new Rect();

    public GlidePlaceholderDrawable(Resources res, int resId) {
        icon = BitmapFactory.decodeResource(res, resId);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawColor(Color.parseColor("#FFEEEEEE"));
        if (icon == null) {
            return;
        }
        float scale = Math.min(1f, Math.min((float) bounds.width() / icon.getWidth(), (float) bounds.height() / icon.getHeight()));
        int w = Math.round(icon.getWidth() * scale);
        int h = Math.round(icon.getHeight() * scale);
        dest.set(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w - w / 2, bounds.centerY() + h - h / 2);
        canvas.drawBitmap(icon, null, dest, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
