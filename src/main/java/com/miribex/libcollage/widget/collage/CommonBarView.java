/*
 * Presents a bar of five tappable items, each tied to a fixed index passed to one
 * OnCommonClickListener: 0 reset, 1 scale, 2 blur, 3 gradient, 4 shadow. It also holds a seek bar
 * area, a blur preview image and an add indicator, whose visibility callers switch. Taps are
 * ignored while no listener is set.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.libcollage.R;
import com.miribex.insquarelite.view.custome.BorderImageView;

public class CommonBarView extends RelativeLayout {

    private View resetView, scaleView, blurView, gradientView, shadowView;
    private View addImageView;
    private BorderImageView blurImageView;
    public FrameLayout seekBarLayout;

    public CommonBarView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.collage_view_template_common, this, true);
        seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        resetView = findViewById(R.id.item_reset);
        bindItemClick(resetView, 0);
        scaleView = findViewById(R.id.item_scale);
        bindItemClick(scaleView, 1);
        blurView = findViewById(R.id.item_blur);
        bindItemClick(blurView, 2);
        gradientView = findViewById(R.id.item_gradient);
        bindItemClick(gradientView, 3);
        shadowView = findViewById(R.id.item_shadow);
        bindItemClick(shadowView, 4);
        blurImageView = (BorderImageView) findViewById(R.id.img_blur);
        addImageView = findViewById(R.id.img_add);
    }

    public void setBlurImage(Bitmap bitmap) {
        blurImageView.setImageBitmap(bitmap);
    }

    /**
     * Hiding uses INVISIBLE, so the add image keeps its space in the layout.
     */
    public void setImgAddVisible(boolean show) {
        if (show) {
            addImageView.setVisibility(VISIBLE);
        } else {
            addImageView.setVisibility(INVISIBLE);
        }
    }

    public void setOnCommonClickedListener(OnCommonClickListener listener) {
        this.commonClickListener = listener;
    }

    /**
     * Hiding uses GONE here, unlike the add image, so the seek bar area takes no space and the
     * layout around it closes up.
     */
    public void setSeekBarVisible(boolean show) {
        if (show)
            seekBarLayout.setVisibility(VISIBLE);
        else seekBarLayout.setVisibility(GONE);
    }

    public CommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The index is captured as a final value for each view. The listener field is read at tap
     * time, so setting or replacing it later takes effect without rebinding. Example: a tap on
     * item_blur calls onItemClicked(2).
     */
    private void bindItemClick(View v, final int index) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonClickListener != null) {
                    commonClickListener.onItemClicked(index);
                }
            }
        });
    }

    /**
     * This field is public and can also be set through setOnCommonClickedListener. A null value
     * turns off click reports.
     */
    public OnCommonClickListener commonClickListener;

    public interface OnCommonClickListener {
        void onItemClicked(int index);
    }
}
