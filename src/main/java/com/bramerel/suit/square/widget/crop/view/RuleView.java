package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tilt ruler of the crop screen: values 0 to 18 (9 in the middle) as ticks under a fixed
 * centre mark. A horizontal scroll view laid over it moves the ruler: it is given an empty strip
 * as wide as the ruler's travel, and each scroll turns into the value under the centre mark.
 */
public class RuleView extends View {

    public interface OnAngleChangedListener {
        void onAngleChanged(float currentValue);
    }

    private static final int MAX_VALUE = 18;
    /** Ticks per value. */
    private static final int STEPS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unitWidth;
    private MyHorizontalScrollView scrollView;
    private OnAngleChangedListener onAngleChangedListener;
    private float value = MAX_VALUE / 2f;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unitWidth = 40 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setOnAngleChangedListener(OnAngleChangedListener listener) {
        onAngleChangedListener = listener;
    }

    /** Takes the scroll view that drives the ruler and gives it the strip to scroll over. */
    public void setHorizontalScrollView(MyHorizontalScrollView view) {
        scrollView = view;
        final View strip = new View(getContext());
        view.removeAllViews();
        view.addView(strip, new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setHorizontalScrollBarEnabled(false);
        view.post(new Runnable() {
            @Override
            public void run() {
                strip.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                        scrollView.getWidth() + (int) (MAX_VALUE * unitWidth), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /** The scroll view moved: the value under the centre mark follows, and is reported. */
    public void setScrollerChanged(int left, int top, int oldLeft, int oldTop) {
        value = Math.max(0, Math.min(MAX_VALUE, left / unitWidth));
        invalidate();
        if (onAngleChangedListener != null) {
            onAngleChangedListener.onAngleChanged(value);
        }
    }

    /** Puts the given value under the centre mark. */
    public void setDefaultScaleValue(float defaultValue) {
        value = defaultValue;
        invalidate();
        if (scrollView != null) {
            final int x = Math.round(defaultValue * unitWidth);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(x, 0);
                }
            });
        }
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(density);
        for (int i = 0; i <= MAX_VALUE * STEPS; i++) {
            float x = centerX + (i / (float) STEPS - value) * unitWidth;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean whole = i % STEPS == 0;
            canvas.drawLine(x, h * (whole ? 0.45f : 0.6f), x, h * 0.85f, paint);
            if (whole && (i / STEPS) % 3 == 0) {
                // The label is the tilt, -45 to 45 degrees.
                canvas.drawText(String.valueOf((i / STEPS - 9) * 5), x, h * 0.35f, paint);
            }
        }
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centerX, h * 0.3f, centerX, h, paint);
    }
}
