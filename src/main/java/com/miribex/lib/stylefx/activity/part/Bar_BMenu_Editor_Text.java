/*
 * Bottom-menu bar with a single "Add" item that forwards each tap to a TextListener as
 * TextBMenuItem.Add. The constructors inflate the layout, apply the shared typeface to the label,
 * and size the content to the full screen width, adding 120 dp heights on tablets. Unlike the
 * scene bar, there is no selection state, so every tap is reported.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;

import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.swap.SwapBitmap;

import core.lib.util.screen.DimenUtils;

public class Bar_BMenu_Editor_Text extends RelativeLayout {

	private ImageView addView;

	public Bar_BMenu_Editor_Text(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		adjustSizes();
	}
	
	public Bar_BMenu_Editor_Text(Context context) {
		super(context);
		initViews();
		adjustSizes();
	}
	
	/**
	 * The width is set on every device. Only the heights depend on the tablet check.
	 */
	private void adjustSizes() {
		findViewById(IdRes.editorbmenu_text_content).getLayoutParams().width = DimenUtils.getScreenWidth(getContext());
		if(LayoutUtils.isPad(getContext())) {
			findViewById(IdRes.editorbmenu_text_content).getLayoutParams().height = DimenUtils.dip2px(getContext(),120.0f);
			findViewById(IdRes.editorbmenu_text_icon).getLayoutParams().height = DimenUtils.dip2px(getContext(),120.0f);
		}
	}
	
	private void initViews() {
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(LayoutIds.fx_bar_bmenu_editor_text, this, true);
		
		TextView textview_add = (TextView)findViewById(IdRes.editorbmenu_text_textview_add);
		textview_add.setTypeface(SwapBitmap.typeface);
        
		findViewById(IdRes.editorbmenu_text_layout_add).setOnClickListener
		(
		  new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap is reported, including repeats, unless no listener is set.
				if (listener != null) {
					listener.onMenuItemClicked(TextBMenuItem.Add);
				}
			}
		  }
		);
		
		addView = (ImageView) findViewById(IdRes.editorbmenu_text_imageview_add);
	}
	
	public enum TextBMenuItem {
		Add
	}

	public interface TextListener {
		public void onMenuItemClicked(TextBMenuItem item);
	}

	TextListener listener;

	public void setOnMenuClickListener(TextListener l) {
		listener = l;
	}
}
