package app.resids2;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class StringRes {
    public static final int[] BlurSeekBar2 = R.styleable.BlurSeekBar2;
    public static final int BlurSeekBar2_progress = R.styleable.BlurSeekBar2_progress;
    public static final int BlurSeekBar2_max = R.styleable.BlurSeekBar2_max;
}
