/*
 * Builds a horizontal bar of two text buttons separated by a stretching spacer, and forwards each
 * tap, tagged with that button's TemplateTopBarType, to one listener set from outside.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.instasquare.R;

/**
 * The collage screen's top bar: back on the left, save and share on the right.
 */
public class LibCollageTopBar extends LinearLayout {

    public enum TemplateTopBarType {
        TOP_BACK,
        TOP_SHARE
    }

    public interface OnTemplateTopBarListener {
        void onTopBarClick(TemplateTopBarType itemType);
    }

    /**
     * Single receiver for both buttons; while it is null, taps are dropped instead of failing.
     */
    private OnTemplateTopBarListener listener;

    public LibCollageTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        addButton(R.string.lw_back, TemplateTopBarType.TOP_BACK);
        View space = new View(context);
        // Zero width with weight 1 makes the spacer take all leftover width, which pushes the next
        // button to the right edge.
        addView(space, new LayoutParams(0, 1, 1));
        // The right button is labelled with the save string but reports TOP_SHARE to the listener.
        addButton(R.string.lw_save, TemplateTopBarType.TOP_SHARE);
    }

    private void addButton(int text, final TemplateTopBarType type) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Twelve density-independent units converted to pixels, e.g. 36 px at density 3, and used
        // on all four sides.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopBarClick(type);
                }
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }
}
