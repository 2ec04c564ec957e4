/*
 * Lazily created singleton that holds the fixed list of aspect ratios offered for a collage, each
 * pairing an icon resource, a ratio and a display label. The list is built once in the
 * constructor, and getScaleSizes hands out that same list object, so every caller, including
 * CollageScaleView and its adapter, sees the same entries in the same order.
 */
package com.bramerel.suit.collage.widget.scale;

import app.resids.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class CollageScaleManager {

    private static CollageScaleManager instance;
    private List<ScaleSize> scaleSizes = null;

    private CollageScaleManager() {
        this.initScaleSizes();
    }

    public static CollageScaleManager getInstance() {
        if (instance == null) {
            instance = new CollageScaleManager();
        }
        return instance;
    }

    private void initScaleSizes() {

        scaleSizes = new ArrayList<>();

        // The ratio is the label's first number divided by its second, so "4:5" is 0.8 and "16:9"
        // is 1.7778. The order of these additions is the on-screen order, and it sets the
        // positions that selection and the click callback use.
        scaleSizes.add(new ScaleSize(DrawableIds.scale_1_1, 1.0f, "1:1"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_4_5, 0.8f, "4:5"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_5_4, 1.25f, "5:4"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_3_4, 0.75f, "3:4"));

        scaleSizes.add(new ScaleSize(DrawableIds.scale_4_3, 1.3333f, "4:3"));
        //框架的宽高比
        scaleSizes.add(new ScaleSize(DrawableIds.scale_cover_fb, 2.64f, "cover(fb)"));

        scaleSizes.add(new ScaleSize(DrawableIds.scale_2_3, 0.6667f, "2:3"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_3_2, 1.5f, "3:2"));

        scaleSizes.add(new ScaleSize(DrawableIds.scale_9_16, 0.5625f, "9:16"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_16_9, 1.7778f, "16:9"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_1_2, 0.5f, "1:2"));

        scaleSizes.add(new ScaleSize(DrawableIds.scale_a4, 0.7075f, "A4"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_2_1, 2.0f, "2:1"));
        scaleSizes.add(new ScaleSize(DrawableIds.scale_wallpaper, 0.4734f, "wallpaper"));
    }

    public List<ScaleSize> getScaleSizes() {
        return scaleSizes;
    }

    /**
     * Fields are set only in the constructor and have no setters, so an entry never changes after
     * it is built.
     */
    public static class ScaleSize {

        private int resId;
        private float ratio;
        private String label;

        public ScaleSize(int resId, float ratio, String lbl) {
            this.resId = resId;
            this.ratio = ratio;
            this.label = lbl;
        }

        public String getLabel() {
            return label;
        }

        public float getRatio() {
            return ratio;
        }

        public int getResId() {
            return resId;
        }
    }
}
