/*
 * Builds one plain View for each of 16 fixed colours inside a horizontal LinearLayout, each backed
 * by a GradientDrawable. Sizes are kept in dp and converted with DimenUtils.dip2px whenever the
 * swatches are built. setGalleryItemSize rebuilds the whole row. The index of the last tapped
 * swatch survives rebuilds, so its frame is redrawn when marking is on.
 */
package com.miribex.lib.stylefx.widget.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import common.lib.ui.widget.colorpicker.OnColorChangedListener;
import core.lib.util.screen.DimenUtils;

/**
 * A row of colour swatches that scrolls sideways; a tap on a swatch tells the listener its colour
 * and, when marking is on, frames that swatch.
 */
public class ColorGalleryView extends HorizontalScrollView {

    private static final int[] COLORS = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, 0xFF5D4037, 0xFFD32F2F,
            0xFFFF7043, 0xFFFFB300, 0xFFFFEB3B, 0xFF7CB342, 0xFF2E7D32, 0xFF00ACC1,
            0xFF1E88E5, 0xFF283593, 0xFF8E24AA, 0xFFEC407A
    };

    private final LinearLayout row;
    private OnColorChangedListener listener;
    /**
     * Defaults in dp: 45 wide, 70 high and 3 on each side, until setGalleryItemSize changes them.
     */
    private int itemWidth = 45;
    private int itemHeight = 70;
    private int itemMargin = 3;
    private boolean markSelected = true;
    /**
     * -1 means no swatch has been tapped yet. Otherwise it indexes both COLORS and row's children,
     * which line up one to one.
     */
    private int selected = -1;

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        buildItems();
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes in dp of each swatch and of the gap on either side of it; markSelected frames the
     * swatch last tapped.
     */
    public void setGalleryItemSize(int width, int height, int margin, boolean markSelected) {
        itemWidth = width;
        itemHeight = height;
        itemMargin = margin;
        this.markSelected = markSelected;
        buildItems();
    }

    private void buildItems() {
        // Clearing first keeps exactly COLORS.length children, so child i stays swatch i.
        row.removeAllViews();
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            View item = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DimenUtils.dip2px(getContext(), itemWidth), DimenUtils.dip2px(getContext(), itemHeight));
            // The margin applies on both sides, so neighbours sit two margins apart: 6 dp with the
            // default 3.
            lp.leftMargin = lp.rightMargin = DimenUtils.dip2px(getContext(), itemMargin);
            item.setBackground(swatch(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            row.addView(item, lp);
        }
    }

    private GradientDrawable swatch(int index) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(COLORS[index]);
        // The frame is 3 dp wide, black on the white swatch and white on all others so it stands
        // out.
        if (markSelected && index == selected) {
            drawable.setStroke(DimenUtils.dip2px(getContext(), 3), COLORS[index] == Color.WHITE ? Color.BLACK : Color.WHITE);
        }
        return drawable;
    }

    /**
     * Only the old and new swatches get fresh drawables, which removes the previous frame. Tapping
     * the same swatch again redraws it and notifies the listener again.
     */
    private void select(int index) {
        int old = selected;
        selected = index;
        if (old >= 0) {
            row.getChildAt(old).setBackground(swatch(old));
        }
        row.getChildAt(index).setBackground(swatch(index));
        if (listener != null) {
            // The listener gets the ARGB int, for example 0xFF1E88E5 for the thirteenth swatch.
            listener.onColorChanged(COLORS[index]);
        }
    }
}
