/*
 * Shows the frames supplied by FrameResManager in a horizontal list and reports the frame at a
 * tapped position to an OnSquareFrameChangedListener. Construction inflates the layout, wires the
 * mask and function-area clicks, and loads the list once. A tap on the mask hides the whole bar,
 * but only while a listener is registered. release clears the manager and the list and disposes
 * the list adapter, so it belongs after the last use of the bar.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.insquarelite.view.custome.HorizontalListView;
import com.miribex.instasquare.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;

public class SquareFrameBarView extends RelativeLayout implements AdapterView.OnItemClickListener {

	public interface OnSquareFrameChangedListener {
		public void onFrameChanged(WBRes f);
	}

	com.miribex.insquarelite.manager.resource.mg.FrameResManager frameAdapter;
	ResListAdapter frameListAdapter;
	private HorizontalListView listView;
	private View pagerLayout;
	private View maskView;
	private View functionArea;
	private OnSquareFrameChangedListener listener;

	public SquareFrameBarView(Context context) {
		super(context);
		initView(context);
	}

	// 加载资源
	private void loadFrames() {
		// The array follows the manager's index order, so a list position maps back to the same
		// resource through frameAdapter.getRes in onItemClick.
		int count = frameAdapter.getCount();
		WBRes[] frames = new WBRes[count];
		for (int i = 0; i < count; i++) {
			frames[i] = frameAdapter.getRes(i);
		}
		// Any previous list adapter is disposed before the new one replaces it.
		if (frameListAdapter != null) {
			frameListAdapter.dispose();
		}
		frameListAdapter = null;
		listView.setVisibility(View.VISIBLE);
		frameListAdapter = new ResListAdapter(getContext(), frames);

		frameListAdapter.setItemLayout(70, 55, 70);
		listView.setAdapter(frameListAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (listener != null) {
			// Reads the resource from the manager rather than the list adapter; this works because
			// both share the same order.
			WBRes f = frameAdapter.getRes(position);
			listener.onFrameChanged(f);
		}
	}

	public void setOnSquareFrameChangedListener(
			OnSquareFrameChangedListener newListener) {
		this.listener = newListener;
	}

	private void initView(Context context) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_square_frame, this, true);

		frameAdapter = new com.miribex.insquarelite.manager.resource.mg.FrameResManager(this.getContext());
		listView = (HorizontalListView) findViewById(R.id.horizontalListView22);

		pagerLayout = (View) findViewById(R.id.layout_pager);
		maskView = findViewById(R.id.layout_mask);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// INVISIBLE hides the bar but keeps its space in the parent layout.
					SquareFrameBarView.this.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Swallows clicks so they do not reach the mask
		functionArea = findViewById(R.id.bg_function_area);
		functionArea.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
		loadFrames();
	}

	public SquareFrameBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Detaching the adapter before disposing it means the list no longer draws from it. listView
	 * is nulled afterwards, so loadFrames cannot run again on this instance.
	 */
	public void release() {
		if (frameAdapter != null) {
			frameAdapter = null;
		}
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		if (frameListAdapter != null) {
			frameListAdapter.dispose();
		}
		frameListAdapter = null;
	}

}
