/*
 * A waiting panel that inflates a processing layout and animates its TextSwitcher through a
 * TextSwitcherAnim helper. show and hide tie visibility to the animation: show makes the panel
 * visible and starts flipping, and hide makes it GONE and stops flipping.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;

public class ViewAIProcessing extends ConstraintLayout {

    private Context mContext;

    TextSwitcher mTextSwitcher;

    TextSwitcherAnim mTextSwitcherAnim;

    public ViewAIProcessing(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewAIProcessing(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewAIProcessing(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Stopping the flip here pairs with startFlipping in show, so a hidden panel does not keep its
     * animation running.
     */
    public void hide() {
        setVisibility(GONE);
        if (null != mTextSwitcherAnim) {
            mTextSwitcherAnim.stopFlipping();
        }
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_tsak_processing, this, true);
        mTextSwitcher = findViewById(R.id.text_switcher);
        // The helper is created after inflation because it needs the switcher found in the
        // inflated layout.
        mTextSwitcherAnim = new TextSwitcherAnim(mContext, mTextSwitcher);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (null != mTextSwitcherAnim) {
            mTextSwitcherAnim.startFlipping();
        }
    }
}
