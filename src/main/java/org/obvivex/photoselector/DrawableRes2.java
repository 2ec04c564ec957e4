/*
 * Fixed int resource ids; the hidden and shown ones set the folder toggle icon.
 */
package org.obvivex.photoselector;

public final class  DrawableRes2{
	 public static final int iconHidden=2131231228;
	 public static final int iconShown=2131231229;
	 public static final int iconDefault =2131231416;
}
