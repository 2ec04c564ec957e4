/*
 * Panel that fills a horizontal list with background images from a ResourceManager and shows a
 * rotation seek bar once an image is picked. A tap reports the chosen WBRes to the
 * SizeImageBgSelectorListener and re-centres the seek bar. Later seek bar moves are reported as
 * angles. The back area reports onBackClicked and hides the seek bar.
 */
package com.miribex.insquarelite.view.size;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.instasquare.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class ViewSizeImageBg extends FrameLayout implements AdapterView.OnItemClickListener {

	private WBHorizontalListView horizontalList;
	ResListAdapter adapter;
	private ResourceManager bgImageManager;

	private View backView;
	private SeekBar angleSeekBar;
	private View seekBarContainer;

	public interface SizeImageBgSelectorListener {
		public void onImageSelected(WBRes mwRes);

		public void onBackClicked();

		public void onRotationChanged(float angle);
	}

	private SizeImageBgSelectorListener selectorListener;
	// set while the seek bar is reset programmatically so the reset's own progress change is ignored
	private boolean skipProgressCallback = false;

	public ViewSizeImageBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_imgbg, this, true);
		horizontalList = (WBHorizontalListView) findViewById(R.id.hrzList);

		backView = findViewById(R.id.ly_back);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectorListener.onBackClicked();
				hideSeekBar();
			}
		});

		angleSeekBar = (SeekBar) findViewById(R.id.seekbar_background);
		// Range 0..360, with 180 as the starting point, so the midpoint stands for no rotation.
		angleSeekBar.setMax(360);
		angleSeekBar.setProgress(180);
		angleSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (selectorListener != null) {
							// The flag swallows one callback, the one fired by showSeekBar's
							// reset, and it is only checked once a listener is set.
							if (skipProgressCallback) {
								skipProgressCallback = false;
								return;
							}
							// Shifts progress into -180..180; progress 270 reports 90, and
							// progress 0 reports -180.
							selectorListener.onRotationChanged(progress - 180);
						}
					}
				});

		seekBarContainer = findViewById(R.id.ly_seekbar_background);

	}

	private void loadImages() {
		// Requires a non-null manager; a count of zero yields an empty list.
		int n = bgImageManager.getCount();
		WBRes[] mwResArray = new WBRes[n];
		for (int i = 0; i < n; i++) {
			WBRes res = bgImageManager.getRes(i);
			mwResArray[i] = res;
		}

		// The old adapter is disposed before a new one replaces it, so each call rebuilds the list
		// from the manager's current contents.
		if (adapter != null) {
			adapter.dispose();
		}
		adapter = null;
		horizontalList.setVisibility(View.VISIBLE);
		adapter = new ResListAdapter(getContext(), mwResArray);

		horizontalList.setAdapter(adapter);
		horizontalList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each pick re-centres the seek bar before notifying, so rotation starts again from 0 for
		// the new image.
		showSeekBar();
		WBRes mwRes = null;
		if (bgImageManager != null) {
			// Without a manager the listener receives null.
			mwRes = bgImageManager.getRes(position);
		}
		if (selectorListener != null) {
			selectorListener.onImageSelected(mwRes);
		}
	}

	public void setBgImageManager(ResourceManager imgManager) {
		this.bgImageManager = imgManager;
		loadImages();
	}
	

	public void setOnSizeImageBgSeletorListener(
			SizeImageBgSelectorListener listener) {
		this.selectorListener = listener;
	}

	public void hideSeekBar() {
		angleSeekBar.setVisibility(INVISIBLE);
		skipProgressCallback = false;
	}

	public void showSeekBar() {
		// setProgress calls onProgressChanged synchronously only when the value changes, so the
		// flag is consumed inside that callback. Clearing it again afterwards covers the case
		// where progress was already 180 and no callback ran, which would otherwise swallow the
		// next real move.
		skipProgressCallback = true;
		angleSeekBar.setProgress(180);
		skipProgressCallback = false;
		angleSeekBar.setVisibility(VISIBLE);
	}

}
