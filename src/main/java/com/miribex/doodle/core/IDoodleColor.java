package com.miribex.doodle.core;

import app.doodle.ColorStyle;

/**
 * A color of this engine: a plain color, a tiled bitmap or a set of pattern bitmaps.
 */
public interface IDoodleColor extends ColorStyle {
}
