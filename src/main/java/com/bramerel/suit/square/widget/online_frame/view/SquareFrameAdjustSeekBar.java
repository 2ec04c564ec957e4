/*
 * Draws a filled path and, over it, the current progress number as text that slides across the
 * view width in step with that number read as a percent. setProgress only stores the value, and
 * onDraw does all the placement math each time the view draws. The side padding set at start-up is
 * half the icon width.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import util.ScreenUtils;

public class SquareFrameAdjustSeekBar extends View {

    /**
     * Icon width in pixels (16dp), used for the side padding and to pull the label back so it
     * stays inside the view near 100.
     */
    private int iconSize;
    private Path iconPath = new Path();
    private int textSize;
    private Paint textPaint;
    private Paint fillPaint;
    private Rect textBounds = new Rect();
    /**
     * Read as a percentage: onDraw divides it by 100 to turn it into a fraction of the view width.
     */
    private int progress = 0;

    public SquareFrameAdjustSeekBar(Context context) {
        super(context);
        initView();
    }

    public SquareFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SquareFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        iconSize = ScreenUtils.dip2px(getContext(), 16);
        this.textSize = ScreenUtils.dip2px(getContext(), 6);

        // The path coordinates are used as canvas pixels exactly as written; nothing here scales
        // them by iconSize or by density.
        iconPath.reset();
        iconPath.moveTo(15.583014f,35.909817f);
        iconPath.cubicTo(15.848468f,35.527893f,16.204662f,35.059753f,16.666103f,34.508442f);
        iconPath.cubicTo(18.16894f,32.712917f,20.311506f,30.637423f,23.261782f,28.266882f);
        iconPath.cubicTo(27.721245f,25.564703f,30.500000f,20.760565f,30.500000f,15.472715f);
        iconPath.cubicTo(30.500000f,7.2033954f,23.784784f,0.500000f,15.500000f,0.500000f);
        iconPath.cubicTo(7.2152157f,0.500000f,0.500000f,7.2033954f,0.500000f,15.472715f);
        iconPath.cubicTo(0.500000f,20.050333f,2.5719862f,24.287315f,6.070813f,27.114172f);
        iconPath.lineTo(6.8847866f,27.771818f);
        iconPath.lineTo(6.8312354f,27.783339f);
        iconPath.cubicTo(6.986763f,27.908974f,7.199525f,28.079960f,7.524801f,28.341122f);
        iconPath.cubicTo(9.014606f,29.537275f,9.923760f,30.281368f,10.955957f,31.167046f);
        iconPath.cubicTo(11.404114f,31.551586f,11.826534f,31.922607f,12.223146f,32.280940f);
        iconPath.cubicTo(13.867670f,33.766743f,15.009871f,34.967793f,15.583014f,35.909817f);
        iconPath.close();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#484848"));
        textPaint.setTextSize(textSize);
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ffffff"));
        fillPaint.setStyle(Paint.Style.FILL);
        // Half the icon width goes on each side, e.g. 24 px of padding with a 48 px icon.
        int offset = iconSize/2;
        setPadding(offset,0,offset,0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(iconPath,fillPaint);
        String progressStr = String.valueOf(progress);
        // Measures the label so it can be placed by its real pixel width and height.
        textPaint.getTextBounds(progressStr, 0, progressStr.length(), textBounds);
        // The 1.0f forces float division; without it, progress/100 would be 0 for every value
        // below 100. The first half uses integer division. For example, with a 48 px icon, text
        // width 20, progress 50 and a 600 px view: offsetX = 14 - 24 = -10 and centerX = 300 - 10
        // = 290. At 100, centerX = 566.
        float offsetX = (iconSize- textBounds.width())/2-iconSize*(progress*1.0f/100);
        float centerX = getWidth()*(progress*1.0f/100)+offsetX;
        // The baseline sits half the text height below the middle, which roughly centres the
        // glyphs vertically.
        float centerY = getHeight()/2.0f+textBounds.height()/2.0f;
        float textWidth = getWidth();
        int offset = iconSize/2;
        // At zero the label is drawn at (iconSize - textWidth)/2, which is the same x that the
        // formula above gives for zero.
        if(progress>0){
            canvas.drawText(progressStr, centerX, centerY, textPaint);
            textBounds.offsetTo((int)centerX,(int)centerY);
        }else{
            canvas.drawText(progressStr, (iconSize- textBounds.width())/2, centerY, textPaint);
        }
    }
    /**
     * Stores the value that onDraw reads the next time the view draws.
     */
    public void setProgress(int progress){
        this.progress = progress;
    }
}
