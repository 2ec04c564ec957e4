package com.miribex.doodle.core;

import java.util.List;

import app.doodle.ColorStyle;
import app.doodle.Doodle;
import app.doodle.DoodleShape2;
import app.doodle.Pen;

/**
 * A Doodle that keeps its items with undo and redo, takes the current pen, shape and color, and
 * outputs what was drawn.
 */
public interface IDoodle extends Doodle {

    void setPen(Pen pen);

    void setShape(DoodleShape2 shape);

    void setColor(ColorStyle color);

    /**
     * Factor applied to the size when a new item takes it, e.g. the screen density.
     */
    void setScreenRation(float ratio);

    /**
     * Magnification of the zoomer shown while drawing; 0 or less hides it.
     */
    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void setDrawPenSizeCircle(boolean isDrawPenSizeCircle);

    void addItem(IDoodleItem item);

    List<IDoodleItem> getAllItem();

    int getItemCount();

    int getRedoItemCount();

    boolean undo();

    boolean redo();

    void clear();

    /**
     * Hands what was drawn to the listener.
     */
    void output();
}
