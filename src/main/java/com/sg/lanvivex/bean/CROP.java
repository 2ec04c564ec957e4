/*
 * Lists the crop ratios, each with an icon resource and the icon's width and height as fractions
 * of a base size. The adapter multiplies these by its icon size, and w / h gives the reported
 * ratio, so C11's 0.7 / 0.7 is exactly 1. FREE must stay first, because position 0 is read as the
 * free ratio.
 */
package com.sg.lanvivex.bean;

import app.resvalues.CropIconRes;

public enum CROP {
    FREE(CropIconRes.free, 0.7f, 0.7f),
    C11(CropIconRes.c11, 0.7f, 0.7f),
    C45(CropIconRes.c45, 0.56f, 0.7f),
    C54(CropIconRes.c54, 0.7f, 0.56f),
    C34(CropIconRes.c34, 0.525f, 0.7f),
    C43(CropIconRes.c43, 0.7f, 0.525f),
    CFB(CropIconRes.cfb, 1.32f, 0.5f),
    C23(CropIconRes.c23, 0.5333f, 0.8f),
    C32(CropIconRes.c32, 0.8f, 0.5333f),
    C916(CropIconRes.c916, 0.5061f, 0.9f),
    C169(CropIconRes.c169, 0.9f, 0.5061f),
    CWP(CropIconRes.cwp, 0.4545f, 0.96f),
    C12(CropIconRes.c12, 0.5f, 1f),
    C21(CropIconRes.c21, 1f, 0.5f),
    CA4(CropIconRes.ca4, 0.6f, 0.848f);

    private float w;
    private float h;
    private int resId;

    CROP(int resId, float w, float h) {
        this.resId = resId;
        this.w = w;
        this.h = h;
    }

    public float getH() {
        return h;
    }

    public int getResId() {
        return resId;
    }

    public float getW() {
        return w;
    }
}
