/*
 * Inflates a size-editing panel around a ToolsView and relays its tool clicks to a
 * SizeEditBarListener as a size type. Ids 1 through 8 pass through unchanged. Any other id, or a
 * click with no listener set, sends nothing.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.instasquare.R;

public class SizeEditBarView extends RelativeLayout implements
		ToolsView.OnToolsClickedListener {

	public interface SizeEditBarListener {
		void onSizeSelected(int type);
	}

	private SizeEditBarListener listener;

	private ToolsView toolsView;
    private View bgView;
	/**
	 * Replaces any earlier listener; null makes onToolClicked send nothing.
	 */
	public void setOnSizeEditBarViewListener(SizeEditBarListener listener) {
		this.listener = listener;
	}

	public SizeEditBarView(Context context) {
		super(context);
		initViews(context);
	}

	public SizeEditBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_edit, this, true);

		toolsView = (ToolsView) findViewById(R.id.editToolView);
		// Registering this view routes every tool tap to onToolClicked.
		toolsView.setOnToolsClickedListener(this);

        bgView = (View) findViewById(R.id.bg);
        // Swallow clicks so they don't reach the views below
        bgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onToolClicked(int id) {
		if (listener != null) {

			// Example: id 3 sends onSizeSelected(3), while 0 or 9 falls to default and sends
			// nothing.
			switch (id) {
			case 1:
				listener.onSizeSelected(1);
				break;
			case 2:
				listener.onSizeSelected(2);
				break;
			case 3:
				listener.onSizeSelected(3);
				break;
			case 4:
				listener.onSizeSelected(4);
				break;
			case 5:
				listener.onSizeSelected(5);
				break;
			case 6:
				listener.onSizeSelected(6);
				break;
			case 7:
				listener.onSizeSelected(7);
				break;
			case 8:
				listener.onSizeSelected(8);
				break;
			default:
				break;
			}
		}
	}

}
