package app.doodle;

public interface SelectableItem extends DoodleItem {
    /**
     * Hit test that reports whether the point (x, y) lies on this item.
     */
    boolean contains(float f, float f2);

    void setSelected(boolean z);
}
