/*
 * Builds a bar with one white "Save" text button, pinned to the right edge and centred vertically.
 * A tap on the button is reported to the registered listener as ITEM_SAVE. setStartAnimon plays a
 * scale pulse on the same button.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The older editors' top bar: a save button on the right, reported to the listener as item 3.
 */
public class TopBar extends FrameLayout {
    /**
     * This is the only index the bar ever reports, so listeners compare against it.
     */
    public static final int ITEM_SAVE = 3;

    public interface OnTopBarListener {
        void onTopBarItemClick(int index);
    }

    private final TextView saveButton;
    private OnTopBarListener listener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 dp to pixels and truncates the result; for example, density 2.75 gives 33
        // px, applied on all four sides.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        saveButton = new TextView(context);
        saveButton.setText("Save");
        saveButton.setTextColor(Color.WHITE);
        saveButton.setPadding(pad, pad, pad, pad);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped if they come before setOnTopBarListener, or after the listener
                // has been set to null.
                if (listener != null) {
                    listener.onTopBarItemClick(ITEM_SAVE);
                }
            }
        });
        addView(saveButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    /** Pulses the save button three times, to show where the result is saved. */
    public void setStartAnimon() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300);
        // With REVERSE and 5 repeats the animation plays 6 times at 300 ms each, alternating grow
        // and shrink. It lasts 1.8 s and ends back at normal size.
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(5);
        saveButton.startAnimation(pulse);
    }
}
