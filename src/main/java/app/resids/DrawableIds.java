package app.resids;

import com.miribex.instasquare.R;

public final class DrawableIds {
	/**
	 * This is a compile-time constant, so callers inline it and must be recompiled if it changes.
	 */
	public static final int drawableRes = 2130837530;
	public static final int stickerGridDrawable = R.drawable.sticker_grid_drawable;
}
