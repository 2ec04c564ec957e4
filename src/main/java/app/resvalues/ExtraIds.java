/*
 * Two resource ids set in a static block, so they are not inlined as compile-time constants.
 */
package app.resvalues;

public final class ExtraIds {
	public static final int extraIdFirst;
	public static final int extraIdSecond;
	static {
		extraIdFirst = 2131558451;
		extraIdSecond = 2131558718;
	}
}
