/*
 * Two view ids assigned at class load, not inlined as compile-time constants.
 */
package app.resvalues;

public final class ViewIdPair {
	public static final int viewIdFirst;
	public static final int viewIdSecond;
	static {
		viewIdFirst = 2131362727;
		viewIdSecond = 2131363194;
	}
}
