/*
 * A custom View that draws a rounded bar with a centred label, mixing a timed animation with real
 * progress. startAnimation raises the value from 0 to 70 by one step every 30 ms. Until the value
 * reaches 70, setProgress only stores the real value; after that the real value maps onto 70..100.
 * At 100 with a text set, onDraw shows that text instead of the percentage and notifies the
 * listener once, until resetProgress clears the flag.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.attrs.StyleableIds;

public class RoundedRectProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.GRAY;
    private int progressColor = Color.GREEN;
    private int textColor = Color.WHITE;
    private float cornerRadius;
    /**
     * The value drawn, from 0 to 100. targetProgress holds the last real value passed to
     * setProgress.
     */
    int progress = 0;
    private int targetProgress = 0;
    private String progressText = null;
    private boolean finishNotified = false;
    Handler handler = new Handler();
    /**
     * When this step reaches 70, it applies the stored target. For example, a target of 40 makes
     * the bar jump to 70 + 12 = 82 and stop reposting.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            // Reposts itself only while below 70. At 70 it applies the stored real target, mapped
            // into 70..100.
            if (progress < 70) {
                handler.postDelayed(progressRunnable, 30);
            }
            if (progress >= 70) {
                progress = Math.min(100, 70 + (int) (targetProgress * 0.3));
            }
            Log.d("ttt", "progress=" + progress);
            postInvalidate();
        }
    };

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getIndex gives positions in StyleableIds.roundedRectProgressBar: 0 background colour, 1
        // progress colour, 2 corner radius, 3 text colour. Attributes that are not set keep the
        // field defaults.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.roundedRectProgressBar, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    backgroundColor = a.getColor(attr, Color.GRAY);
                    break;

                case 1:
                    progressColor = a.getColor(attr, Color.GREEN);
                    break;

                case 2:
                    cornerRadius = a.getDimensionPixelSize(attr, 0);
                    break;

                case 3:
                    textColor = a.getColor(attr, Color.WHITE);
                    break;
            }
        }
        a.recycle();
    }

    public void startAnimation() {
        handler.post(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        RectF backgroundRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        // Progress
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // The filled width scales with progress. For example, 50 on a 300 px bar fills 150 px.
        RectF progressRect = new RectF(0, 0, getMeasuredWidth() * progress / 100.0f, getMeasuredHeight());
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);

        // Text
        paint.setColor(textColor);
        paint.setTextSize(getMeasuredHeight() / 2.5f);
        // Center the text horizontally
        paint.setTextAlign(Paint.Align.CENTER);
        if (progress >= 100) {
            progress = 100;
        }
        String text = progress + "%";
        if (progress == 100 && this.progressText != null) {
            text = progressText;
            // finishNotified makes the listener fire only on the first frame drawn at 100 with a
            // text.
            if (this.progressListener != null && !finishNotified) {
                finishNotified = true;
                this.progressListener.onProgressFinished();
            }
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Picks the baseline so the text's top-to-bottom box sits centred: (height - (bottom -
        // top)) / 2 - top.
        int x_pos = getMeasuredHeight() - fm.bottom + fm.top;
        x_pos = x_pos / 2 - fm.top;
        canvas.drawText(text, getMeasuredWidth() / 2.0f, x_pos, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Back to an empty bar, for a new download. */
    public void resetProgress() {
        handler.removeCallbacks(progressRunnable);
        finishNotified = false;
        this.progress = 0;
        this.targetProgress = 0;
        postInvalidate();
    }

    public void setProgress(int progress) {
        Log.d("ttt", "trueProgress=" + progress);
        this.targetProgress = progress;
        // Below 70 the value is only stored and the runnable applies it when it gets there. Later,
        // setProgress(50) shows 70 + 15 = 85, and 100 or more shows 100.
        if (this.progress < 70) {
            return;
        }
        this.progress = (int) (progress * 0.3);
        this.progress = this.progress + 70;
        if (progress >= 100) {
            this.progress = 100;
        }
        postInvalidate();
    }

    /**
     * The text replaces the percentage only once progress is 100, which is also when the finish
     * listener can fire.
     */
    public void setTextString(String text) {
        this.progressText = text;
        Log.d("ttt", "str=" + text);
        postInvalidate();
    }

    public ProgressListener progressListener = null;

    public void setonProgressListner(ProgressListener l) {
        this.progressListener = l;
    }

    public interface ProgressListener {
        void onProgressFinished();
    }
}
