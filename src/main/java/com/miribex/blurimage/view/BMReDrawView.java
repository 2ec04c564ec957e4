/*
 * Abstract base for custom-drawn views. Every constructor prepares six Porter-Duff transfer modes
 * and an antialiased, dithered, bitmap-filtering Paint for subclasses. onDraw refreshes the view's
 * size and full-view rectangle before handing the canvas to drawContent, so subclasses implement
 * only drawContent and read viewWidth, viewHeight and clipRect there.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义界面基类
 **/
public abstract class BMReDrawView extends View {

    protected Paint paint = null;
    /**
     * Created once per instance so subclasses can switch paint.setXfermode between them while
     * drawing without allocating.
     */
    protected PorterDuffXfermode dstInMode, xorMode, srcInMode, clearMode, dstOutMode, srcOutMode;

    /**
     * Zero until the first onDraw; meaningful only inside drawContent and after it.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    protected Rect clipRect = new Rect(); // 矩形区域：视图范围

    public BMReDrawView(Context context) {
        super(context);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        initPaint();
    }

    /**
     * Clearing the will-not-draw flag makes sure onDraw, and so drawContent, gets called.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are read on each draw, so after a layout change drawContent sees the current
        // dimensions; clipRect then spans (0,0) to (width,height).
        viewWidth = getWidth();
        viewHeight = getHeight();

        clipRect.set(0, 0, viewWidth, viewHeight);

        drawContent(canvas);
    }

    /**
     * 绘制实际内容，由子类继承实现
     * @param canvas
     */
    public abstract void drawContent(Canvas canvas);
}
