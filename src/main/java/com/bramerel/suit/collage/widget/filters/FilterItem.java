package com.bramerel.suit.collage.widget.filters;

import android.graphics.Bitmap;

import app.filter.FilterRes;

/**
 * One filter of the collage filter bar: its preview bitmap (also the source its icon is filtered
 * from), the intensity from 0 to 100 applied with it, and its group's colours.
 */
public class FilterItem extends FilterRes {
    private Bitmap bitmap;
    private LocationType bitmapLocationType;
    private int intensity = 100;
    private int bgColor;
    private int textColor;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setSourceBitmap(bitmap);
    }

    public LocationType getBitmapLocationType() {
        return bitmapLocationType;
    }

    public void setBitmapLocationType(LocationType type) {
        this.bitmapLocationType = type;
    }

    public int getIntensity() {
        return intensity;
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        this.intensity = intensity;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
