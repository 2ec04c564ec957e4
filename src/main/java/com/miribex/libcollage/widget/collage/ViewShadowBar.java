/*
 * Provides two seek bars for a shadow effect, one for color and one for strength. User changes are
 * reported to an OnShadowChangeListener as a type code plus the new progress: 1 for the color bar,
 * 2 for the value bar. Reports begin only after a drag has started on either bar, through a
 * tracking flag both bars share. The setters move the bars' progress directly, and the resize
 * layout only logs when tapped.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libcollage.R;

public class ViewShadowBar extends RelativeLayout {
    static String TAG = "ViewShadowBarView";
    private SeekBar colorSeekBar;
    private SeekBar valueSeekBar;


    private View resizeLayout;

    public ViewShadowBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Enables or disables only the value bar; the color bar stays as it is. Unboxing a null
     * Boolean here throws NullPointerException.
     */
    public void setEnable(Boolean enable) {
        valueSeekBar.setEnabled(enable);
    }

    public void setOnSeekBarChangeListener(OnShadowChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Moves the bar directly. onProgressChanged reports the change only if a drag has already
     * started at some point.
     */
    public void setShadowColorValue(int colorValue) {
        colorSeekBar.setProgress(colorValue);
    }

    public void setShadowValue(int shadowValue) {
        valueSeekBar.setProgress(shadowValue);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.collage_view_shadow_bar, this, true);
        resizeLayout = findViewById(R.id.layout_resize);
        resizeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "resize_function_layout");
            }
        });

        colorSeekBar = (SeekBar) findViewById(R.id.seekbarcolor);
        colorSeekBar.setOnSeekBarChangeListener(new ShadowSeekBarListener());
        valueSeekBar = (SeekBar) findViewById(R.id.seekbarvalue);
        valueSeekBar.setOnSeekBarChangeListener(new ShadowSeekBarListener());
    }

    public ViewShadowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OnShadowChangeListener changeListener;
    /**
     * Both bars share this flag, and onStartTrackingTouch sets it. No code in this class clears
     * it, so once any drag has begun, later progress changes on either bar are reported too,
     * including those made through the setters.
     */
    private boolean isTracking = false;
    int colorProgress;
    /**
     * colorProgress and shadowProgress hold the last value reported for each bar. They stay 0
     * until the first report.
     */
    int shadowProgress;

    class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // changes are only reported once the user has started dragging a bar
            if (null != changeListener && isTracking) {
                // The bar is identified by reference, so both listener instances can share this
                // code. Example: dragging the color bar to 30 calls onShadowChanged(1, 30) and
                // stores 30 in colorProgress.
                if (seekBar == colorSeekBar) {
                    changeListener.onShadowChanged(1, progress);
                    colorProgress = progress;
                } else if (seekBar == valueSeekBar) {
                    changeListener.onShadowChanged(2, progress);
                    shadowProgress = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public interface OnShadowChangeListener {
        void onShadowChanged(int type, int value);
    }
}
