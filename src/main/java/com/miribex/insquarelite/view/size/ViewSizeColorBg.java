/*
 * Shows a horizontal list of colour backgrounds from a ColorBgManager with a back button, and
 * reports taps and back presses to one OnSizeColorBgSelectorListener. The constructor inflates the
 * layout, wires the back button and fills the list through loadColors.
 */
package com.miribex.insquarelite.view.size;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.insquarelite.manager.resource.mg.ColorBgManager;
import com.miribex.instasquare.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class ViewSizeColorBg extends FrameLayout implements AdapterView.OnItemClickListener {

	
	ResListAdapter adapter;
	
	private OnSizeColorBgSelectorListener listener;
	
	private WBHorizontalListView listView;
	
	private ColorBgManager colorManager;
	
	private View backButton;
	
	public ViewSizeColorBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_colorbg, this, true);
		listView = (WBHorizontalListView) findViewById(R.id.colorbgList);
		backButton = findViewById(R.id.ly_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no null check here, so a listener must be set before the back button is
				// tapped; ViewSizeBg sets one right after construction.
				listener.onBackClicked();
			}
		});
		loadColors();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Sends null if no manager exists; the listener still receives the tap.
		WBRes res = null;
		if (colorManager != null) {
			res = colorManager.getRes(position);
		}
		if (listener != null) {
			listener.onColorSelected(res);
		}
    }

	public void setOnSizeColorBgSeletorListener(OnSizeColorBgSelectorListener l) {
		listener = l;
	}

	public interface OnSizeColorBgSelectorListener {
		void onBackClicked();
		
		void onColorSelected(WBRes res);
	}

	/**
	 * Copies the manager's entries in index order, so list position i matches
	 * colorManager.getRes(i) in onItemClick.
	 */
	private void loadColors() {
		if (colorManager == null) {
            colorManager = new ColorBgManager(getContext());
		}
		int count = colorManager.getCount();
		WBRes[] resList = new WBRes[count];
		for (int i=0; i<count; i++) {
			WBRes res = colorManager.getRes(i);
			resList[i] = res;
		}
		// adapter is still null during the constructor's call, so the dispose matters only if the
		// colours are reloaded.
		if (adapter != null) {
			adapter.dispose();
		}
		adapter = null;
		listView.setVisibility(VISIBLE);
		adapter = new ResListAdapter(getContext(), resList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
}
