/*
 * Holds a layer's private index and a package-visible selected flag.
 */
package com.bramerel.suit.collage.collage;

public class CollageLayerState {
    public CollageLayerState() {
    }

    private int index = 0;

    boolean selected = false;

}
