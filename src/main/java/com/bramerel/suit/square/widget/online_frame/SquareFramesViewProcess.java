/*
 * Custom view that paints its bitmap stretched over the rectangle from the origin to the public
 * width and height fields. It also keeps hue, size and alpha values; each setter stores its value,
 * records the kind of change in sizeMode and requests a redraw. recycle releases the bitmap so
 * later draws paint nothing.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sg.quatevel.widget.frame.SquareFrameRes;

public class SquareFramesViewProcess extends View {
    private Context context;
    private Bitmap bitmap = null;
    private boolean loaded = false;
    /**
     * Target size in pixels, set by callers. On draw, a height of 0 is replaced by width, giving a
     * square.
     */
    public int width, height;

    private int hue = 50;
    private int sizeProgress = 80;
    /**
     * true after setSizeProgress and false after setAlphaProgress or setHue, so it records which
     * kind of adjustment came last.
     */
    private boolean sizeMode = false;
    private int alphaProgress = 100;

    Matrix matrix = new Matrix();

    public SquareFrameRes getCurrentRes() {
        return null;
    }

    /**
     * Instantiates a new view
     */
    public SquareFramesViewProcess(Context context)
    {
        super(context);
        this.context = context;
    }



    public SquareFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void recycle(){
        // Only a live bitmap is recycled, but the field is cleared either way, so onDraw and
        // getBitmap see null afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
    public Bitmap getBitmap(){
        if (bitmap != null) {
            bitmap.isRecycled();
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && !bitmap.isRecycled()) {
            if(height == 0) {
                height = width;
            }
            Paint paint = new Paint();
            Rect rectSrc = new Rect(0, 0, width, height);
            // A null source rect draws the whole bitmap scaled into rectSrc. For example, width
            // 300 with height 0 gives a 300x300 square.
            canvas.drawBitmap(bitmap, null, rectSrc, paint);
        }
    }




    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
        sizeMode = false;
        invalidate();
    }

    public void setHue(int hue) {
        this.hue = hue;
        sizeMode = false;
        invalidate();
    }

    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        sizeMode = true;
        invalidate();
    }
}
