/*
 * A FrameLayout that inflates view_selector_sticker and fills its ly_container with two
 * Sticker2IconItemView children of weight 1 each, so they share the container's space equally. The
 * container also gets a minimum width of 100 dp. Both constructors run the same setup.
 */
package com.miribex.libsticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvivex.libsticker.sticker2.Sticker2IconItemView;

import core.app.display.util.ScreenInfoUtil;

/**
 *贴纸选择界面
 *
 */
public class StickerLibChooseView2 extends FrameLayout {
	private LinearLayout container;

	/**
	 * 构造函數
	 * @param context  上下文
	 */
	public StickerLibChooseView2(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 构造函數
	 * @param context 上下文
	 * @param attrs  属性
	 */
	public StickerLibChooseView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context); 
	}
	/**
	 * Called by both constructors right after super, so the item views exist as soon as the view
	 * is built.
	 */
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_sticker, this, true);	

	
		container = (LinearLayout)findViewById(R.id.ly_container);
	
		Sticker2IconItemView itemview = new Sticker2IconItemView(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1);
		container.addView(itemview, layoutParam);
		
		Sticker2IconItemView itemview2 = new Sticker2IconItemView(getContext());
		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1);
		container.addView(itemview2, layoutParam2);
		// At density 3 the 100 dp floor is 300 px.
		container.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), 100.0F));
	}



}
