package com.miribex.doodle.doodleitem.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.miribex.doodle.core.IDoodleColor;
import com.miribex.doodle.util.BitmapUtil1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBRes;

import app.doodle.ColorStyle;
import app.doodle.DoodleItem;

/**
 * The color a stroke is painted with: a plain color, one bitmap tiled along the stroke, or the set
 * of bitmaps a pattern pen stamps.
 */
public class DoodleColor implements IDoodleColor {

    public enum Type {
        COLOR, BITMAP, BITMAPS
    }

    private Type mType;
    private int mColor;
    private Bitmap mBitmap;
    private Bitmap[] mBitmaps;

    public DoodleColor(int color) {
        mType = Type.COLOR;
        mColor = color;
    }

    /**
     * A bitmap color whose bitmap, or bitmaps, are set once loaded.
     */
    public DoodleColor(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public int getColor() {
        return mColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Bitmap[] getBitmaps() {
        return mBitmaps;
    }

    public void setColor(int color) {
        mType = Type.COLOR;
        mColor = color;
    }

    public void setColor(Bitmap bitmap) {
        mType = Type.BITMAP;
        mBitmap = bitmap;
    }

    public void setColor(Bitmap[] bitmaps) {
        mType = Type.BITMAPS;
        mBitmaps = bitmaps;
    }

    /**
     * Loads thumbs-01.png to thumbs-NN.png (NN = num) from the folder at path, in the assets or in
     * the files, as resType says. Pictures that can't be read are left out.
     */
    public Bitmap[] loadBitmaps(Context context, String path, int num, WBRes.LocationType resType) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 1; i <= num; i++) {
            String file = path + File.separator
                    + String.format(Locale.US, "thumbs-%02d.png", i);
            Bitmap bitmap = resType == WBRes.LocationType.ASSERT
                    ? BitmapUtil1.getBitmapFromAssets(context, file, 1)
                    : BitmapUtil1.getBitmapFromCache(context, file, 1);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps.toArray(new Bitmap[0]);
    }

    @Override
    public void config(DoodleItem item, Paint paint) {
        if (mType == Type.COLOR) {
            paint.setColor(mColor);
        } else if (mType == Type.BITMAP && mBitmap != null && !mBitmap.isRecycled()) {
            paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public ColorStyle copy() {
        DoodleColor color = new DoodleColor(mType);
        color.mColor = mColor;
        color.mBitmap = mBitmap;
        color.mBitmaps = mBitmaps;
        return color;
    }
}
