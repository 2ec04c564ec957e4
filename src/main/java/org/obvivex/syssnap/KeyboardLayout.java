package org.obvivex.syssnap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root under the snap text input: when the soft keyboard opens or closes, the layout is
 * resized, and the listener hears whether it shrank (keyboard shown) with its new and old size.
 */
public class KeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onKeyboardSizeChanged(boolean shown, int width, int height, int oldHeight);
    }

    private OnSizeChangedListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0) {
            listener.onKeyboardSizeChanged(h < oldh, w, h, oldh);
        }
    }
}
