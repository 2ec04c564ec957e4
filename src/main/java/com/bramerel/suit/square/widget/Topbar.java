/*
 * Puts one "Save" text button at the end edge of a FrameLayout, centred vertically. Each tap is
 * reported as ITEM_SHARE to the listener held at that moment, so taps made before a listener is
 * set are lost.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The square editor's top bar: its share button (item 3) saves the picture and goes on to the
 * share screen, through the listener.
 */
public class Topbar extends FrameLayout {

    public interface TopbarListener {
        void onTopItemClick(int itemid);
    }

    public static final int ITEM_SHARE = 3;

    private TopbarListener listener;

    public Topbar(Context context) {
        this(context, null);
    }

    public Topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for the current density, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView share = new TextView(context);
        share.setText("Save");
        share.setTextColor(Color.WHITE);
        share.setPadding(padding, padding, padding, padding);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopItemClick(ITEM_SHARE);
                }
            }
        });
        // Gravity.END follows the layout direction, so the button sits on the right in
        // left-to-right layouts and on the left in right-to-left ones.
        addView(share, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnTopBarListener(TopbarListener listener) {
        this.listener = listener;
    }
}
