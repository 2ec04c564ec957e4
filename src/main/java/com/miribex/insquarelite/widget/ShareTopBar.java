/*
 * Inflates share_top_bar into this frame from both constructors and keeps no state or listeners of
 * its own.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instasquare.R;

/**
 * 分享界面的顶栏
 * 
 */
public class ShareTopBar extends FrameLayout {

	public ShareTopBar(Context context) {
		super(context);
		initViews(context);
	}

	public ShareTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true adds the inflated views as children of this frame.
		inflater.inflate(R.layout.share_top_bar, this, true);
	}

}
