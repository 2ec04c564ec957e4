package com.miribex.doodle.core;

import app.doodle.SelectableItem;

/**
 * An item that can be picked by a tap and then moved or scaled.
 */
public interface IDoodleSelectableItem extends IDoodleItem, SelectableItem {
    boolean isSelected();
}
