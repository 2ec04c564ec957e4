package com.miribex.insquarelite.activity;

import android.view.KeyEvent;

/**
 * An open background panel of the size and snap screens: it gets the key presses first, and
 * answers true when it used one (such as back closing an inner list).
 */
public interface BackgroundColorTarget {
    boolean handleKeyDown(int keyCode, KeyEvent event);
}
