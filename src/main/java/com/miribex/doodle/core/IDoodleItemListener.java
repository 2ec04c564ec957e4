package com.miribex.doodle.core;

import app.doodle.OnPropertyChangedListener;

/**
 * Told when a property of an item changes; the codes are the PROPERTY_ constants.
 */
public interface IDoodleItemListener extends OnPropertyChangedListener {
    int PROPERTY_SCALE = 1;
    int PROPERTY_ROTATE = 2;
    int PROPERTY_LOCATION = 3;
    int PROPERTY_COLOR = 4;
}
