package com.miribex.lib.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bramerel.suit.square.widget.border.BorderFactory;
import com.bramerel.suit.square.widget.border.BorderInfo;

/**
 * Draws a BorderResource over a canvas of the given size ("ori", the no-border choice, draws
 * nothing); an online border is drawn from its unpacked pieces.
 */
public class BorderRenderer {

    public static void drawBorder(Context context, int width, int height, BorderResource res, Canvas canvas) {
        if (res == null || "ori".equals(res.getName())) {
            return;
        }
        if (res.online) {
            res.apply(context);
        }
        BorderInfo info = BorderFactory.createBorder(context, width, height, res);
        Bitmap bitmap = info.getBitmap();
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }
}
