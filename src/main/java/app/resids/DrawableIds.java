package app.resids;

public final class DrawableIds {
	/**
	 * This is a compile-time constant, so callers inline it and must be recompiled if it changes.
	 */
	public static final int drawableRes = 2130837530;
}
