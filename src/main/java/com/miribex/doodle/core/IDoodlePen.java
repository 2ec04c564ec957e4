package com.miribex.doodle.core;

import app.doodle.Pen;

/**
 * A pen of this engine. A selectable pen places items that are picked and moved rather than
 * strokes.
 */
public interface IDoodlePen extends Pen {
    boolean isSelectable();
}
