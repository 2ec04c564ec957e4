/*
 * Draws a square border resource over this view, sized to the larger of its width and height.
 * setBorderRes stores the resource and onDraw paints it on each draw pass.
 */
package com.miribex.lib.frames;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.lib.border.BorderRenderer;
import com.miribex.lib.border.BorderResource;

public class FramesViewProcess extends View {
    public Context context;
    public BorderResource frame;
    public int frameSize;
    public FramesViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public FramesViewProcess(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
    }

    /** Draws res (none when null) over the whole view; refresh redraws at once. */
    public void setBorderRes(BorderResource res, boolean refresh) {
        frame = res;
        frameSize = Math.max(getWidth(), getHeight());
        if (refresh) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed here because the size read in setBorderRes is 0 when that is called before
        // layout. Nothing is drawn until the view has a size.
        frameSize = Math.max(getWidth(), getHeight());
        if(frame != null && frameSize > 0){
            BorderRenderer.drawBorder(context, frameSize, frameSize, frame, canvas);
        }
    }

}
