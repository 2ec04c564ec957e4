/*
 * An AppCompatEditText overriding onKeyPreIme, the hook that sees key events before the input
 * method does. Every event, including a back-key press, is handed to the superclass, and its
 * result is returned.
 */
package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ListenerKeyBackEditText extends AppCompatEditText {
    public static int lastKeyCode = 0;

    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The test picks out the press, not the release, of the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
