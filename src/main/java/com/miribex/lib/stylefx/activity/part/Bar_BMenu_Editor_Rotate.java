/*
 * Bottom editor bar with four buttons: rotate right, rotate left, flip horizontally and flip
 * vertically. Each click is forwarded to the listener with no arguments. The labels use the shared
 * typeface held in SwapBitmap. There is no list or seek bar, so release has nothing to free.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;

import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.swap.SwapBitmap;

import core.lib.util.screen.DimenUtils;

public class Bar_BMenu_Editor_Rotate extends RelativeLayout {

    /**
     * Each method maps to one button. No image or angle is passed, so the host applies the change
     * to its own image.
     */
    public interface RotateMenuListener {
        void onRotateLeft();

        void onRotateRight();

        void onFlipHorizontal();

        void onFlipVertical();
    }

    RotateMenuListener menuListener;

    public void setOnMenuClickListener(RotateMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public Bar_BMenu_Editor_Rotate(Context context) {
        super(context);
        initViews();
        adjustLayout();
    }

    public Bar_BMenu_Editor_Rotate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        adjustLayout();
    }

    /**
     * Only heights change, and only on large screens. This bar leaves the content width to the
     * layout.
     */
    private void adjustLayout() {
        // Larger sizes on large screens
        if (LayoutUtils.isLargeScreen(getContext())) {
            findViewById(IdRes.editorbmenu_rotate_content).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120);
            findViewById(IdRes.editorbmenu_rotate_icon).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120);

        }
    }

    /**
     * Gives this bar the same release call as the other editor bars, though it holds nothing to
     * dispose.
     */
    public void release() {
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.fx_bar_bmenu_editor_rotate, this, true);

        TextView textView = (TextView) findViewById(IdRes.editorbmenu_rotate_textview_rrotate);
        // All four labels take the static typeface from SwapBitmap, so that typeface must be set
        // before this bar is built for the labels to use it.
        textView.setTypeface(SwapBitmap.typeface);
        textView = (TextView) findViewById(IdRes.editorbmenu_rotate_textview_lrotate);
        textView.setTypeface(SwapBitmap.typeface);
        textView = (TextView) findViewById(IdRes.editorbmenu_rotate_textview_hflip);
        textView.setTypeface(SwapBitmap.typeface);
        textView = (TextView) findViewById(IdRes.editorbmenu_rotate_textview_vflip);
        textView.setTypeface(SwapBitmap.typeface);

        findViewById(IdRes.editorbmenu_rotate_layout_rrotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored instead of failing. The
                // same check guards each of the four buttons.
                if (menuListener != null) menuListener.onRotateRight();
            }
        });
        findViewById(IdRes.editorbmenu_rotate_layout_lrotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) menuListener.onRotateLeft();
            }
        });
        findViewById(IdRes.editorbmenu_rotate_layout_hflip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) menuListener.onFlipHorizontal();
            }
        });
        findViewById(IdRes.editorbmenu_rotate_layout_vflip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) menuListener.onFlipVertical();
            }
        });
    }

}
