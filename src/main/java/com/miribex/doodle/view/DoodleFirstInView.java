/*
 * Builds the whole overlay in code: a full-size frame with a white, centred hint text on a dark
 * translucent background. A tap anywhere on the frame calls hide, and isShowing reports the
 * current visibility, so callers can tell whether the intro still covers the screen and should
 * take the back key.
 */
package com.miribex.doodle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miribex.doodle.R;

/**
 * The intro shown over the doodle the first time: a hint on a dimmed screen, hidden by a tap.
 * It starts hidden.
 */
public class DoodleFirstInView extends FrameLayout {

    public DoodleFirstInView(Context context) {
        this(context, null);
    }

    public DoodleFirstInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha B3 makes the black about 70% opaque, so the doodle stays faintly visible
        // underneath.
        setBackgroundColor(0xB3000000);
        TextView tips = new TextView(context);
        tips.setText(R.string.doodle_first_in_tips);
        tips.setTextColor(Color.WHITE);
        tips.setTextSize(18);
        tips.setGravity(Gravity.CENTER);
        addView(tips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
