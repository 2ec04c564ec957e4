package com.miribex.doodle.core;

import app.doodle.DoodleItem;
import app.doodle.Pen;

/**
 * A DoodleItem drawn with a pen at a size, whose property changes reach its listeners.
 */
public interface IDoodleItem extends DoodleItem {

    Pen getPen();

    float getSize();

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);
}
