package com.miribex.insquarelite.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bramerel.suit.square.view.SquareCircularProgressView;

/**
 * The online frame lists' download ring: the square editor's progress ring under the name their
 * layout and adapters use.
 */
public class CircularProgressView extends SquareCircularProgressView {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
