/*
 * Wraps an inflated panel holding two seek bars and forwards their progress to a
 * ResizeValueListener, tagged 1 for the corner bar and 2 for the scale bar. One listener class
 * serves both bars and tells them apart by identity. It reports only after a drag has started on
 * either bar. setCornerValue and setScaleValue move the bars from code, and the function panel
 * logs and consumes its own clicks.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.instasquare.R;

public class FilletResizeView extends RelativeLayout{
	static String TAG = "ResizeBarView";

	private RelativeLayout functionLayout;
	private SeekBar cornerSeekBar;
	private SeekBar scaleSeekBar;
	private FrameLayout bgMask;

	public interface ResizeValueListener{
		/* box 1: corner seek bar, 2: scale seek bar */
		void onValueChanged(int box, int value);
	}

	public ResizeValueListener listener;

	/**
	 * False until the first touch on either bar, so values set from code before then are not
	 * reported. Nothing resets it, so later setCornerValue or setScaleValue changes also reach the
	 * listener.
	 */
	private boolean userTracking = false;

	public void setCornerValue(int v){
		this.cornerSeekBar.setProgress(v);
	}

	public void setScaleValue(int v){
		this.scaleSeekBar.setProgress(v);
	}

	public FilletResizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_filletresize, this, true);

		bgMask = (FrameLayout) findViewById(R.id.bg_mask);
		// Swallow clicks so they don't reach the views below
		bgMask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		functionLayout = (RelativeLayout)findViewById(R.id.resize_function_layout);
		functionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v(TAG,"resize_function_layout");
			}
		});

		cornerSeekBar = (SeekBar) findViewById(R.id.seekBarCorner);

		cornerSeekBar
				.setOnSeekBarChangeListener(new FilletSeekBarListener());

		scaleSeekBar = (SeekBar) findViewById(R.id.seekBarfillet);

		scaleSeekBar
				.setOnSeekBarChangeListener(new FilletSeekBarListener());

	}

	/**
	 * Last values sent to the listener; they stay unchanged when a change is not reported.
	 */
	int cornerProgress;
	int scaleProgress;

	class FilletSeekBarListener implements
			SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (listener != null && userTracking) {
				if(seekBar == cornerSeekBar){
					listener.onValueChanged(1, progress);
					cornerProgress = progress;
				}else{
					listener.onValueChanged(2, progress);
					scaleProgress = progress;
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userTracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}


	public FilletResizeView(Context context) {
		super(context);
		initViews(context);
	}

}
