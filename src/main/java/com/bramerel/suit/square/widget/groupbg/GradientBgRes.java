/*
 * Describes a two-colour gradient background and turns it into a GradientDrawable on demand; the
 * defaults are top-to-bottom with gradient type 0, which is GradientDrawable.LINEAR_GRADIENT.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBImageRes;

public class GradientBgRes extends WBImageRes {
	GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
	GradientDrawable.Orientation altOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
	int[] colors = new int[2];
	int gradientType = 0;

	public GradientDrawable toDrawable() {
		// Each call builds a new drawable from the current fields. setColors keeps the caller's
		// array itself, so later changes to that array show up in drawables built afterwards.
		GradientDrawable ret = new GradientDrawable(orientation, colors);
		ret.setGradientType(gradientType);
		return ret;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setGradientType(int gradientType) {
		this.gradientType = gradientType;
	}

	public void setOrientation(GradientDrawable.Orientation orientation) {
		this.orientation = orientation;
	}

	public void setAltOrientation(GradientDrawable.Orientation altOrientation) {
		this.altOrientation = altOrientation;
	}

}
