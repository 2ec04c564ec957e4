package com.evvemex.remove.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.doodle.Doodle;
import app.doodle.DoodleItem;
import app.doodle.DoodleShape2;

/**
 * The remove tool's shape: free strokes along the finger.
 */
public enum DoodleShape implements DoodleShape2 {
    HAND_WRITE;

    @Override
    public void config(DoodleItem item, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawHelpers(Canvas canvas, Doodle doodle) {
        // A free stroke draws no helper UI.
    }

    @Override
    public DoodleShape2 copy() {
        return this;
    }
}
