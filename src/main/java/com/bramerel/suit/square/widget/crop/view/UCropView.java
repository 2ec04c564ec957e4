/*
 * Inflates a layout holding a gesture crop image view and an overlay view, then links the two both
 * ways. An aspect ratio change reported by the image view becomes the overlay's target ratio, and
 * a rectangle change on the overlay becomes the image view's crop rect. Both children read the
 * same styled attributes, and getters expose them to callers.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import k1.StyleableRes;
import k1.IdRes2;
import k1.LayoutRes2;


/**
 * 裁剪布局
 */
public class UCropView extends FrameLayout {

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutRes2.V, this, true);
        // Both casts assume the inflated layout holds these types under these ids; if an id is
        // missing, findViewById returns null and the calls below throw.
        cropImageView = (GestureCropImageView) findViewById(IdRes2.L0);
        overlayView = (OverlayView) findViewById(IdRes2.P3);

        // One TypedArray serves both children and is recycled only after both have read it, so
        // moving recycle() earlier would leave the second reader with a released array.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.X2);
        overlayView.processStyledAttributes(a);
        cropImageView.processStyledAttributes(a);
        a.recycle();

        cropImageView.setCropBoundsChangeListener(new GestureCropImageView.CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                overlayView.setTargetAspectRatio(cropRatio);
            }
        });

        overlayView.setOverlayViewChangeListener(new OverlayView.OverlayViewChangeListener() {
            @Override
            public void onOverlayRectChanged(RectF rect) {
                cropImageView.setCropRect(rect);
            }
        });
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return overlayView;
    }

    /**
     * Returning false means presses on children show their pressed state at once instead of after
     * the delay used for scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

}
