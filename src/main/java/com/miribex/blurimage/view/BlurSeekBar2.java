/*
 * Horizontal slider drawn from three drawables: a background track, a progress fill up to the
 * thumb, and the thumb. Its state is progressValue, a percentage of maxValue, and thumbX, the
 * thumb center in pixels. onMeasure derives thumbX from the percentage, touch handling derives the
 * percentage from thumbX, and listeners receive the value scaled to maxValue. Touches at or below
 * the thumb's top edge move it, reporting onProgressChanging while moving and onProgressChanged on
 * release.
 */
package com.miribex.blurimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

import app.resids2.LabelRes;
import app.resids2.StringRes;

import util.ScreenUtils;

public class BlurSeekBar2 extends View {
	private static final int[] EMPTY_STATE_SET = {};
    /**
     * Set on the thumb drawable while a drag is in progress and replaced by the empty set on
     * release.
     */
    private static final int[] PRESSED_STATE = {
		android.R.attr.state_pressed,
		android.R.attr.state_window_focused
    };
    /**
     * onStartTracking fires on a press that hits the thumb row, onProgressChanging on that press
     * and on each move, and onProgressChanged on release; values are in units of maxValue.
     */
    public interface OnSeekChangeListener {
            public void onProgressChanging(BlurSeekBar2 slider, int value);
            public void onProgressChanged(BlurSeekBar2 slider, int value);
            void onStartTracking();
    }
    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private Drawable thumbDrawable;
    /**
     * Thumb center in pixels, kept between thumbWidth/2 and trackLength + thumbWidth/2.
     */
    private double thumbX = 0;
    private int viewWidth;
    private int viewHeight;
    private double progressValue = 0;
    private double maxValue = 100;
    private int trackTop = 0;
    private int trackLength = 0;
    private int lineHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * 1 while the current gesture is dragging the thumb, else 0.
     */
    private int dragging = 0;
    private OnSeekChangeListener listener;
	private Context context;
    public BlurSeekBar2(Context context) {
        this(context, null);
    }
    public BlurSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurSeekBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, StringRes.BlurSeekBar2);
		// The progress attribute is stored directly as the percentage, while setProgress takes
		// units of maxValue.
		progressValue = ta.getInteger(StringRes.BlurSeekBar2_progress, 0);
        maxValue = ta.getInteger(StringRes.BlurSeekBar2_max, 100);
        ta.recycle();
        loadDrawables();
    }

    /**
     * Used for both thumbX pixels and progressValue percentages, rounding half-up to two decimals.
     */
    public static double roundTwoDecimals(double value) {
        BigDecimal bd = new BigDecimal(value);
        // new BigDecimal(value) keeps the exact binary value, so 12.345 rounds to 12.34, while 33.333
        // gives 33.33.
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    private int measureSize(int measureSpec) {
        // The mode is read and discarded, so the spec's size is used whatever the mode.
        MeasureSpec.getMode(measureSpec);
        return MeasureSpec.getSize(measureSpec);
    }

    private void invalidateView() {
        invalidate();
    }

    /**
     * Only the vertical position is tested: any y from trackTop to trackTop + viewHeight returns
     * 1, whatever the x.
     */
    public int isTouchOnThumb(MotionEvent event) {
        int top = trackTop;
        int down = viewHeight + top;
        if ((event.getY() < top) || (event.getY() > down))
        {
            return 0;
        }
        return 1;
    }

    public void loadDrawables() {
        Resources resources = getResources();
        this.backgroundDrawable = resources.getDrawable(LabelRes.seek_bar_background);
        this.progressDrawable = resources.getDrawable(LabelRes.seek_bar_progress);
        this.thumbDrawable = resources.getDrawable(LabelRes.seek_bar_thumb);
		// 300dp serves as the width until onMeasure replaces it; the 2dp line height sets the
		// track thickness in onDraw.
		viewWidth = ScreenUtils.dp2px(context, 300);
		lineHeight = ScreenUtils.dp2px(context, 2);
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
    }

    public int getProgress()
    {
        // Scales the percentage to maxValue and adds 0.99 before truncating, so a fraction above
        // about 0.01 rounds up: 33.33% of 100 gives 34.32, then 34, while 0 stays 0.
        int i = (int)(progressValue * 0.01F * maxValue + 0.99);
        return i;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

            Paint p = new Paint();
			p.setTextAlign(Paint.Align.CENTER);
            p.setColor(Color.parseColor("#4e8795"));
			p.setAntiAlias(true);//设置画笔为抗锯齿
			p.setAlpha(255);
			p.setTextSize(40);
			// The track is lineHeight tall and centered vertically; the background spans
			// thumbWidth/2 to viewWidth - thumbWidth/2, and the fill ends at thumbX.
			float top = viewHeight / 2.0f;
			int topForDraw = (int)(top - lineHeight / 2.0f);
			int bottomForDraw = (int)(topForDraw + lineHeight);
            this.backgroundDrawable.setBounds((int)(thumbWidth / 2.0f), topForDraw, (int)(viewWidth - thumbWidth / 2.0f), bottomForDraw);
            this.backgroundDrawable.draw(canvas);
			this.progressDrawable.setBounds((int)(thumbWidth / 2.0f), topForDraw, (int)thumbX, bottomForDraw);
            this.progressDrawable.draw(canvas);

			this.thumbDrawable.setBounds((int)(thumbX - thumbWidth / 2.0f), trackTop, (int)(thumbX + thumbWidth / 2.0f), (trackTop + thumbHeight));
            this.thumbDrawable.draw(canvas);
		
    }
	
	  @Override
	  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	  {
		  super.onLayout(changed, left, top, right, bottom);

	  }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = getMeasuredHeight();
        // Example: viewWidth 600 and thumbWidth 40 give trackLength 560, and progress 50 puts
        // thumbX at 280 + 20 = 300.
        trackLength = (viewWidth - thumbWidth);
        thumbX = (roundTwoDecimals(this.progressValue / 100.0D * trackLength) + thumbWidth / 2.0F);
        // Centers the thumb vertically; the touch test uses this value as its upper edge.
        trackTop = (int)(viewHeight / 2.0F - thumbHeight / 2.0F);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent arg)
    {
        boolean b = true;
        switch (arg.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.dragging = isTouchOnThumb(arg);
                // A press off the thumb row still returns true, so the view keeps receiving the
                // gesture and a later move can start the drag.
                if (dragging != 1) {
                    return b;
                }
				this.thumbDrawable.setState(PRESSED_STATE);
                {
                    if (this.listener != null) {
                        listener.onStartTracking();
                    }
					float edgeX;
					double newThumbX;
					// Clamps x to the track: at or left of thumbWidth/2 pins the thumb to the left
					// end, at or past viewWidth - thumbWidth/2 pins it to trackLength +
					// thumbWidth/2, and otherwise the thumb center follows the finger.
					if(!(arg.getX() < 0.0F) && !(arg.getX() <= this.thumbWidth / 2.0F)) {
						if(arg.getX() >= (float)this.viewWidth - (float)this.thumbWidth / 2.0F) {
							edgeX = (float)this.trackLength + (float)this.thumbWidth / 2.0F;
							newThumbX = (double)edgeX;
						} else {
							newThumbX = roundTwoDecimals((double)arg.getX());
						}
					} else {
						edgeX = (float)this.thumbWidth / 2.0F;
						newThumbX = (double)edgeX;
					}

					this.thumbX = newThumbX;
					// Inverse of the onMeasure mapping: with thumbWidth 40 and trackLength 560,
					// thumbX 160 gives (160 - 20) * 100 / 560 = 25.
					this.progressValue = roundTwoDecimals((this.thumbX - (double)((float)this.thumbWidth / 2.0F)) * 100.0D / (double)this.trackLength);
					this.invalidateView();
					if(this.listener != null) {
						this.listener.onProgressChanging(this, (int)(this.progressValue * 0.01F * this.maxValue + 0.99));
					}
                }
                return b;
            case MotionEvent.ACTION_MOVE:
			
                // A move can start a drag when the press missed the thumb row but the finger has
                // since reached it.
                if (this.dragging != 1) {
                    this.dragging = isTouchOnThumb(arg);
                }
                {
					if (this.dragging == 1) {
						float edgeX;
						double newThumbX;
						if(!(arg.getX() < 0.0F) && !(arg.getX() <= this.thumbWidth / 2.0F)) {
							if(arg.getX() >= (float)this.viewWidth - (float)this.thumbWidth / 2.0F) {
								edgeX = (float)this.trackLength + (float)this.thumbWidth / 2.0F;
								newThumbX = (double)edgeX;
							} else {
								newThumbX = roundTwoDecimals((double)arg.getX());
							}
						} else {
							edgeX = (float)this.thumbWidth / 2.0F;
							newThumbX = (double)edgeX;
						}
						this.thumbX = newThumbX;
					}
                    {

                        // Runs whether or not the thumb moved, so onProgressChanging is reported
                        // for every move event with the current position.
                        this.progressValue = roundTwoDecimals((this.thumbX - (double)((float)this.thumbWidth / 2.0F)) * 100.0D / (double)this.trackLength);
                        invalidateView();
                        if (this.listener != null) {
                            this.listener.onProgressChanging(this, (int)(this.progressValue * 0.01F * this.maxValue + 0.99));
                        }
                        return b;
                    }
                }
            case MotionEvent.ACTION_UP:
                // Release reports the final value even for gestures that never dragged; dragging
                // is not reset here and is set afresh by the next press.
                this.thumbDrawable.setState(EMPTY_STATE_SET);
                {
                    this.progressValue = roundTwoDecimals((thumbX - (double)((float)thumbWidth / 2.0F)) * 100.0D / (double)trackLength);
                    invalidateView();
                    if (this.listener != null) {
                        this.listener.onProgressChanged(this, (int)( progressValue * 0.01F * maxValue + 0.99));
                    }
                    return true;
                }
        }
        // Other actions, including cancel, change no state.
        return b;
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener)
    {
        this.listener = listener;
    }

    public void setProgress(double progress)
    {
		// Stored as a percentage of maxValue. Before the first measure trackLength is 0, so
		// the thumb sits at thumbWidth/2 until onMeasure recomputes it.
		progressValue = progress * 100 / maxValue;
        // Maps the value's fraction of maxValue onto the track: progress 25 with maxValue 50 and
        // trackLength 560 gives 280 + thumbWidth/2.
        thumbX = (roundTwoDecimals(progress / maxValue * trackLength) + thumbWidth / 2.0F);
        invalidateView();
    }
}
