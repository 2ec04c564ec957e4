/*
 * Extends a doodle item with a point hit test and a selected flag.
 */
package app.doodle;

public interface SelectableItem extends DoodleItem {
    boolean contains(float x, float y);

    void setSelected(boolean selected);
}
