package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.miribex.instasquare.R;

/**
 * The crop frame over the picture, handed on to the uCrop stand-in's OverlayView, with the link
 * UCropView makes: for a crop ratio it places the largest frame of that ratio in the view (as the
 * picture does) and reports it, and it reports the frame the user drags in freestyle mode.
 */
public class OverlayView extends com.yalantis.ucrop.view.OverlayView {
    /** Keeps the frame off the view's edges, as the picture's crop rectangle does. */
    private static final float CROP_MARGIN_DP = 16;

    public interface OverlayViewChangeListener {
        void onOverlayRectChanged(RectF rect);
    }

    private OverlayViewChangeListener overlayViewChangeListener;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the frame, grid and dimming settings that the layout sets. */
    public void processStyledAttributes(TypedArray a) {
        setDimmedColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_dimmed_color, 0x8C000000));
        setCircleDimmedLayer(a.getBoolean(R.styleable.ucrop_UCropView_ucrop_circle_dimmed_layer, false));
        setShowCropFrame(a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_frame, true));
        setCropFrameColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_frame_color, 0xFFFFFFFF));
        setCropFrameStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_frame_stroke_size, 2));
        setCropGridRowCount(a.getInt(R.styleable.ucrop_UCropView_ucrop_grid_row_count, 2));
        setCropGridColumnCount(a.getInt(R.styleable.ucrop_UCropView_ucrop_grid_column_count, 2));
        setCropGridColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_grid_color, 0x80FFFFFF));
        setCropGridStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_grid_stroke_size, 1));
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        overlayViewChangeListener = listener;
    }

    /** Shows the largest centred frame of the given width-over-height ratio. */
    public void setTargetAspectRatio(float ratio) {
        if (ratio <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float margin = CROP_MARGIN_DP * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float availableWidth = Math.max(1, getWidth() - getPaddingRight() - margin - left);
        float availableHeight = Math.max(1, getHeight() - getPaddingBottom() - margin - top);
        float width = availableWidth;
        float height = width / ratio;
        if (height > availableHeight) {
            height = availableHeight;
            width = height * ratio;
        }
        left += (availableWidth - width) / 2;
        top += (availableHeight - height) / 2;
        RectF rect = new RectF(left, top, left + width, top + height);
        if (!rect.equals(getCropViewRect())) {
            setCropViewRect(rect);
            if (overlayViewChangeListener != null) {
                overlayViewChangeListener.onOverlayRectChanged(rect);
            }
        }
    }

    /** A frame dragged in freestyle mode is reported when the finger lifts. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && overlayViewChangeListener != null) {
            overlayViewChangeListener.onOverlayRectChanged(getCropViewRect());
        }
        return handled;
    }
}
