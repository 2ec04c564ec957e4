/*
 * Two colour ids as literal constants, inlined wherever they are used.
 */
package app.resvalues;

public final class ColorIds {
	public static final int colorOne = 2131100376;
	public static final int colorTwo = 2131100461;
}
