/*
 * Builds a small selector: it inflates its layout, adds two Sticker2IconItemView children to the
 * ly_container layout, and sets the container's minimum width. It keeps no other state and
 * registers no listeners.
 */
package com.obvivex.libsticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvivex.libsticker.sticker2.Sticker2IconItemView;

import core.lib.util.screen.DimenUtils;

public class StickerLibChooseView2 extends FrameLayout {
	private LinearLayout container;
	public StickerLibChooseView2(Context context) {
		super(context);
		init(context);
	}
	public StickerLibChooseView2(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) 
	{
		Context mContext = getContext();
		LayoutInflater inflater =  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.view_selector_sticker, this, true);
		container = (LinearLayout) findViewById(IdRes.ly_container);
		
		Sticker2IconItemView iv1 = new Sticker2IconItemView(getContext());
		// Weight 1 on both children makes them split the container's free space evenly along its
		// orientation.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		container.addView(iv1, param);
		
		Sticker2IconItemView iv2 = new Sticker2IconItemView(getContext());
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		container.addView(iv2, param);
		// The 100 dp minimum is converted to pixels for the current screen density.
		container.setMinimumWidth(DimenUtils.dpToPx(getContext(),100f));
		
	}
}
