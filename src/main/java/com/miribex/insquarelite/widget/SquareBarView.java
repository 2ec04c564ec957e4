/*
 * Offers three mutually exclusive fit modes (ori, fitinside, fitcrop) and a zoom SeekBar, and
 * forwards each choice to one OnSquareBarListener. A mode click first notifies the listener, then
 * clears all three selections and marks the clicked view. The fitinside and fitcrop clicks also
 * move the zoom bar to 50 and 100. Every handler calls the listener without a null check, so it
 * must be set before the user touches any control.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.instasquare.R;

public class SquareBarView extends RelativeLayout {

	public interface OnSquareBarListener {
		public void onFitInsideSelected();

		public void onOriginalSelected();

		public void onCropSelected();

		public void onZoomChanged(int value);
	}

	private OnSquareBarListener listener;

	public SquareBarView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Overloads rather than overrides View.setOnClickListener, because the parameter type differs.
	 * Passing a plain View.OnClickListener reaches the View method instead.
	 */
	public void setOnClickListener(OnSquareBarListener newListener) {
		this.listener = newListener;
	}

	private void initView(Context context) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_size_square, this, true);

		findViewById(R.id.fitinside).setSelected(true);

		final SeekBar zoomSeekBar = (SeekBar) findViewById(R.id.zoomseekbar);
		// Set before the change listener is attached, so this starting value produces no
		// onZoomChanged call while the listener is still null.
		zoomSeekBar.setProgress(50);
		zoomSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						listener.onZoomChanged(progress);
					}
				});
		findViewById(R.id.ori).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onOriginalSelected();
						resetSelection();
						findViewById(R.id.ori).setSelected(true);
					}
				});
		findViewById(R.id.fitinside).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onFitInsideSelected();
						resetSelection();
						findViewById(R.id.fitinside).setSelected(true);
						// SeekBar reports programmatic changes too. If the bar was elsewhere, the
						// listener receives onZoomChanged(50) right after onFitInsideSelected; if
						// it was already at 50, no zoom callback follows.
						zoomSeekBar.setProgress(50);
					}
				});
		findViewById(R.id.fitcrop).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onCropSelected();
						resetSelection();
						findViewById(R.id.fitcrop).setSelected(true);
						// Same as fitinside, but crop moves the bar to 100, so a change also
						// arrives as onZoomChanged(100).
						zoomSeekBar.setProgress(100);
					}
				});

	}

	public void resetSelection() {
		findViewById(R.id.ori).setSelected(false);
		findViewById(R.id.fitinside).setSelected(false);
		findViewById(R.id.fitcrop).setSelected(false);
	}
}
