package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miribex.instasquare.R;

/** Turns a TextSwitcher through the processing messages, one every FLIP_INTERVAL ms, while started. */
public class TextSwitcherAnim {

    static final long FLIP_INTERVAL = 2500L;

    private final TextSwitcher switcher;
    private final String[] texts;
    private int index;
    private boolean flipping;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (!flipping) {
                return;
            }
            index = (index + 1) % texts.length;
            switcher.setText(texts[index]);
            switcher.postDelayed(this, FLIP_INTERVAL);
        }
    };

    public TextSwitcherAnim(final Context context, TextSwitcher switcher) {
        this.switcher = switcher;
        this.texts = context.getResources().getStringArray(R.array.ai_processing_tips);
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                return text;
            }
        });
        switcher.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        switcher.setCurrentText(texts[0]);
    }

    public void startFlipping() {
        if (flipping) {
            return;
        }
        flipping = true;
        switcher.postDelayed(flip, FLIP_INTERVAL);
    }

    public void stopFlipping() {
        flipping = false;
        switcher.removeCallbacks(flip);
    }
}
