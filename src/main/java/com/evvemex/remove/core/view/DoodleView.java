package com.evvemex.remove.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.miribex.doodle.core.IDoodleItem;

import doodletouch.DoodleListener;

/**
 * The remove tool's doodle, laid out from XML: each finished stroke marks an area, and the
 * listener gets the mask of what is marked (white on black, the photo's size) to inpaint. Its
 * callback clears the marks. Sizes are screen pixels of the fitted photo.
 */
public class DoodleView extends com.miribex.doodle.DoodleView {

    private DoodleListener mDoodleListener;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoodleListener(DoodleListener listener) {
        mDoodleListener = listener;
    }

    @Override
    protected void notifyReady() {
        if (mDoodleListener != null) {
            mDoodleListener.onReady(this);
        }
    }

    /**
     * Shows a new photo to mark, without the marks and zoom of the last one.
     */
    public void setOriginImage(Bitmap bitmap) {
        setBitmap(null);
        setBitmap(bitmap);
        setScreenRation(getUnitSize());
    }

    /**
     * Shows the photo as it stands after an inpaint, or the original when compared.
     */
    public void setEraseImage(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    @Override
    public void addItem(IDoodleItem item) {
        super.addItem(item);
        if (mDoodleListener == null || getBitmap() == null) {
            return;
        }
        Bitmap mask = Bitmap.createBitmap(getBitmap().getWidth(), getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (IDoodleItem marked : getAllItem()) {
            paint.setStrokeWidth(marked.getSize());
            marked.drawContent(canvas, paint);
        }
        mDoodleListener.onSaved(this, mask, new Runnable() {
            @Override
            public void run() {
                clear();
            }
        });
    }
}
