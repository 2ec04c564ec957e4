package org.obvivex.systext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.doodle.data.DoodleStickerRes;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.instatextview.labelview.TextBitmapSticker;
import org.obvivex.systext.draw.TextDrawer;

/**
 * The text and sticker layer of an editor: puts text, picture and doodle stickers on its
 * StickerCanvasView, which draws them, and hears what the user does with them. The screen may hand
 * it the canvas; else it makes one of its own size inside itself. The corner button of a selected
 * text sticker takes it off the canvas and hands its TextDrawer back to the editor; that of any
 * other sticker deletes it.
 */
public class TextStickerView extends FrameLayout implements StickerCanvasView.StickerCallBack {

    public interface OnTextStickerListener {
        void onEditText(TextDrawer textDrawer);

        void onStickerClicked();
    }

    protected StickerCanvasView surfaceView;
    protected Sticker selectedSticker;
    private OnTextStickerListener listener;
    private RectF imageDisplayRect;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView surfaceView) {
        this.surfaceView = surfaceView;
        if (surfaceView != null) {
            surfaceView.setStickerCallBack(this);
        }
    }

    private void ensureSurface() {
        if (surfaceView == null) {
            surfaceView = new StickerCanvasView(getContext());
            addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            surfaceView.setStickerCallBack(this);
        }
    }

    /**
     * Where the picture lies on the canvas; getResultBitmap then gives that part only.
     */
    public void setImageDisplayRect(RectF rect) {
        imageDisplayRect = rect;
    }

    public void setOnTextStickerListener(OnTextStickerListener listener) {
        this.listener = listener;
    }

    public int getStickerCount() {
        ensureSurface();
        return surfaceView.getStickersCount();
    }

    /**
     * The text as a sticker in the middle of the canvas, at most four fifths of its width.
     */
    public void addTextSticker(TextDrawer textDrawer) {
        TextBitmapSticker sticker = new TextBitmapSticker(getContext(), textDrawer);
        sticker.updateBitmap();
        addCentered(sticker, 0.8f);
    }

    /**
     * The picture as a sticker a third of the canvas wide, in its middle.
     */
    public void addBitmapSticker(Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Sticker sticker = new Sticker(0);
        sticker.setBitmap(bitmap);
        addCentered(sticker, 1 / 3f);
    }

    /**
     * A doodle as a sticker where it was drawn: its rect in picture pixels times scale gives its
     * place on the canvas.
     */
    public void addDoodleSticker(DoodleStickerRes res, String name, float scale) {
        ensureSurface();
        if (res == null || res.getBitmap() == null) {
            return;
        }
        Sticker sticker = new Sticker(0);
        sticker.setBitmap(res.getBitmap());
        Matrix zoom = new Matrix();
        zoom.postScale(scale, scale);
        Matrix move = new Matrix();
        move.postTranslate(res.getBounds().left * scale, res.getBounds().top * scale);
        surfaceView.addSticker(sticker, new Matrix(), move, zoom);
        showCanvas();
    }

    private void addCentered(final Sticker sticker, final float widthShare) {
        ensureSurface();
        if (sticker.getWidth() <= 0 || sticker.getHeight() <= 0) {
            return;
        }
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            surfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0 && bottom - top > 0) {
                        v.removeOnLayoutChangeListener(this);
                        addCentered(sticker, widthShare);
                    }
                }
            });
            return;
        }
        float sc = surfaceView.getWidth() * widthShare / sticker.getWidth();
        if (sticker.getHeight() * sc > surfaceView.getHeight()) {
            sc = (float) surfaceView.getHeight() / sticker.getHeight();
        }
        Matrix zoom = new Matrix();
        zoom.postScale(sc, sc);
        Matrix move = new Matrix();
        move.postTranslate((surfaceView.getWidth() - sticker.getWidth() * sc) / 2,
                (surfaceView.getHeight() - sticker.getHeight() * sc) / 2);
        surfaceView.addSticker(sticker, new Matrix(), move, zoom);
        showCanvas();
    }

    private void showCanvas() {
        if (surfaceView.getVisibility() != VISIBLE) {
            surfaceView.setVisibility(VISIBLE);
        }
        surfaceView.onStickerChanged();
    }

    /**
     * The stickers as the canvas shows them, without the selection frame, cut to the picture's
     * display rect when one is set; null when there are none.
     */
    public Bitmap getResultBitmap() {
        ensureSurface();
        Bitmap layer = surfaceView.getResultBitmap();
        if (layer == null || imageDisplayRect == null) {
            return layer;
        }
        android.graphics.Rect r = new android.graphics.Rect();
        imageDisplayRect.round(r);
        if (!r.intersect(0, 0, layer.getWidth(), layer.getHeight())) {
            return layer;
        }
        Bitmap part = Bitmap.createBitmap(layer, r.left, r.top, r.width(), r.height());
        if (part != layer) {
            layer.recycle();
        }
        return part;
    }

    /**
     * Drops the selection frame, as when the editor leaves.
     */
    public void finishEditing() {
        if (surfaceView != null) {
            surfaceView.clearSelection();
            surfaceView.invalidate();
        }
    }

    /**
     * Before the layer goes: no sticker stays selected.
     */
    public void release() {
        finishEditing();
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        selectedSticker = sticker;
        if (listener != null) {
            listener.onStickerClicked();
        }
    }

    @Override
    public void editButtonClicked() {
        if (selectedSticker == null || surfaceView == null) {
            return;
        }
        surfaceView.removeSticker(selectedSticker);
        if (selectedSticker instanceof TextBitmapSticker) {
            TextBitmapSticker textSticker = (TextBitmapSticker) selectedSticker;
            textSticker.releaseImage();
            if (listener != null) {
                listener.onEditText(textSticker.getTextDrawer());
            }
        }
    }

    @Override
    public void noStickerSelected() {
        selectedSticker = null;
    }
}
