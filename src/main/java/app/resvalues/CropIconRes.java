/*
 * Maps short field names onto the crop drawables. Each field starting with c holds the id of the
 * drawable named crop followed by the rest of the field's name (c11 holds crop11, cfb holds
 * cropfb, ca4 holds cropa4).
 */
package app.resvalues;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class CropIconRes {
    /**
     * free is the one field whose drawable name has an underscore (crop_free).
     */
    public static final int free = R.drawable.crop_free;
    public static final int c11 = R.drawable.crop11;
    public static final int c45 = R.drawable.crop45;
    public static final int c54 = R.drawable.crop54;
    public static final int c34 = R.drawable.crop34;
    public static final int c43 = R.drawable.crop43;
    public static final int cfb = R.drawable.cropfb;
    public static final int c23 = R.drawable.crop23;
    public static final int c32 = R.drawable.crop32;
    public static final int c916 = R.drawable.crop916;
    public static final int c169 = R.drawable.crop169;
    public static final int cwp = R.drawable.cropwp;
    public static final int c12 = R.drawable.crop12;
    public static final int c21 = R.drawable.crop21;
    public static final int ca4 = R.drawable.cropa4;
}
