/*
 * Inert bar: its listener interface is empty, the setter discards its argument, and the protected
 * constructor passes a null context.
 */
package com.miribex.insquarelite.widget;

import android.widget.RelativeLayout;

public class FilterBarView extends RelativeLayout {

	public interface FilterBarViewListener {
	}

	public void setOnFilterBarViewListener(FilterBarViewListener listener) {
	}

	protected FilterBarView() {
		super(null);
	}

}
