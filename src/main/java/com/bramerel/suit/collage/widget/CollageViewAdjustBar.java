/*
 * Shows four labelled sliders in a vertical column and reports each move the user makes to one
 * listener, along with the slider's mode and raw value. The setter methods move a slider without
 * calling the listener, because only changes made by the user are passed on, so values pushed in
 * from the collage do not feed back.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.instasquare.R;

/**
 * The adjust menu: sliders for the outer space, the inner space, the corner radius (dp) and the
 * rotation, which is shown shifted by 15 so that 15 stands for no rotation.
 */
public class CollageViewAdjustBar extends LinearLayout {

    public enum AdjustModeEnum {
        ADJUST_MODE_OUTER,
        ADJUST_MODE_INNER,
        ADJUST_MODE_CORNER,
        ADJUST_MODE_ROTATION
    }

    public interface AdjustListener {
        void onAdjust(AdjustModeEnum mode, int progress);
    }

    /**
     * Set by the owner. While it is null, slider moves are dropped.
     */
    public AdjustListener listener;
    private final SeekBar outer, inner, corner, rotation;

    public CollageViewAdjustBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Ranges are 0 to 100 for outer and inner, 0 to 50 for the corner and 0 to 30 for
        // rotation.
        outer = addSlider(R.string.collage_outer, 100, AdjustModeEnum.ADJUST_MODE_OUTER);
        inner = addSlider(R.string.collage_inner, 100, AdjustModeEnum.ADJUST_MODE_INNER);
        corner = addSlider(R.string.collage_corner, 50, AdjustModeEnum.ADJUST_MODE_CORNER);
        rotation = addSlider(R.string.lw_rotate, 30, AdjustModeEnum.ADJUST_MODE_ROTATION);
    }

    /**
     * Adds one row holding a label at least 72 dp wide and a bar that takes the rest of the width.
     * Returns the bar so its value can be set later.
     */
    private SeekBar addSlider(int label, int max, final AdjustModeEnum mode) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setMinWidth((int) (72 * getResources().getDisplayMetrics().density));
        row.addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for setProgress calls, so those are not reported.
                if (fromUser && listener != null) {
                    listener.onAdjust(mode, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setOuterValue(int value) {
        outer.setProgress(value);
    }

    public void setInnerValue(int value) {
        inner.setProgress(value);
    }

    public void setCornerValue(int value) {
        corner.setProgress(value);
    }

    public void setRotationValue(int value) {
        // SeekBar clamps values outside 0 to 30.
        rotation.setProgress(value);
    }
}
