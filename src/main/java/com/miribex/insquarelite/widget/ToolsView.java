/*
 * Maps taps on six tool item views to fixed integer codes (7, 1, 2, 3, 5, 6 in lookup order) and
 * forwards them to a single OnToolsClickedListener. Because the null check happens at tap time,
 * the listener can be set or replaced after construction.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.instasquare.R;

public class ToolsView extends LinearLayout {

	public interface OnToolsClickedListener {
		public void onToolClicked(int tool);
	}

	private View zoomItem;
	private View narrowItem;
	private View right90Item;
	private View mirrorHItem;
	private View mirrorVItem;
	private View originalItem;

	/**
	 * Public, so it can also be assigned directly. The item handlers read it on every tap instead
	 * of capturing it at setup.
	 */
	public OnToolsClickedListener listener;

	public ToolsView(Context context) {
		super(context);
		initView(context);
	}

	public void setOnToolsClickedListener(OnToolsClickedListener newListener) {
		this.listener = newListener;
	}

	private void initView(Context context) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_tools, this, true);

		originalItem = findViewById(R.id.item_orignial);
		setupItem(originalItem, 7);

		zoomItem = findViewById(R.id.item_zoom);
		setupItem(zoomItem, 1);

		narrowItem = findViewById(R.id.item_narrow);
		setupItem(narrowItem, 2);

		right90Item = findViewById(R.id.item_right90);
		setupItem(right90Item, 3);

		mirrorHItem = findViewById(R.id.item_mirrorH);
		setupItem(mirrorHItem, 5);

		mirrorVItem = findViewById(R.id.item_mirrorV);
		setupItem(mirrorVItem, 6);
	}

	/**
	 * The handler captures tool as a final value, so each view always reports the code it was
	 * registered with. For example, the item_right90 view sends 3.
	 */
	private void setupItem(View view, final int tool) {
		view.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onToolClicked(tool);
				}
			}
		});
	}

	/**
	 * Used when inflated from XML; both constructors build the same six items through initView.
	 */
	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
}
