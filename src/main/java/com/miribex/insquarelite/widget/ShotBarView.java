/*
 * Inert bar: an empty listener interface, a setter that discards its argument, and a protected
 * constructor passing a null context.
 */
package com.miribex.insquarelite.widget;

import android.widget.RelativeLayout;

public class ShotBarView extends RelativeLayout {

    public interface ShotBarViewListener {
    }

    public void setOnShotBarViewListener(ShotBarViewListener listener) {
    }

    protected ShotBarView() {
        super(null);

    }

}
