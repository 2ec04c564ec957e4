/*
 * Lets a text sticker view also hold bitmap stickers, and empties its drawing surface on release
 * or on demand. All sticker work goes through the inherited surfaceView and selectedSticker.
 * release recycles a bitmap; clearSticker does not.
 */
package com.miribex.lib.stylefx.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;


import org.obvivex.instasticker.core.Sticker;

import org.obvivex.systext.TextStickerView;

public class ISShowTextStickerView extends TextStickerView {
    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    // Adds the bitmap as a sticker scaled to a third of the view width.
    public void setBitmapSticker(Bitmap bitmap) {
        Sticker sickerImage = new Sticker(getWidth());
        sickerImage.setBitmap(bitmap);
        // The scale comes from the width ratio: a view 900 px wide and a sticker 600 px wide give
        // 900 / 3 / 600 = 0.5.
        float sc = (float) getWidth() / 3 / sickerImage.getWidth();

        Matrix flipMatrix = new Matrix();
        Matrix moveMatrix = new Matrix();
        Matrix zoomMatrix = new Matrix();

        zoomMatrix.postScale(sc, sc);
        // The sticker starts a sixth of the surface's width and height in from its top-left
        // corner.
        moveMatrix.postTranslate((float) surfaceView.getWidth() / 6, (float) surfaceView.getHeight() / 6);

        surfaceView.addSticker(sickerImage, flipMatrix, moveMatrix, zoomMatrix);

        // A hidden surface is shown so that the new sticker appears.
        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        surfaceView.invalidate();

        surfaceView.onStickerChanged();
    }

    @Override
    public void release() {
        super.release();

        // The selected sticker's bitmap is recycled and every sticker is taken off the canvas.
        if (null != selectedSticker && selectedSticker instanceof Sticker) {
            Sticker bitmapSticker = (Sticker) selectedSticker;
            Bitmap bit = bitmapSticker.getBitmap();
            if (null != bit) {
                if (!bit.isRecycled()) {
                    bit.recycle();
                }
            }
            surfaceView.removeAllStickers();
            // Nulled so that a second release skips this block.
            selectedSticker = null;
        }

        System.gc();
    }
    /**
     * Drops every sticker and the selection and redraws, without recycling any bitmap.
     */
    public void clearSticker(){
        surfaceView.removeAllStickers();
        surfaceView.clearSelection();
        surfaceView.invalidate();
    }

}
