package app.resids2;

public final class OtherResIds {
    /**
     * Resolved from R at build time: the shape blur tool's icon in the bottom bar.
     */
    public static final int otherResId = R.drawable.shape_blur_tool;
}
