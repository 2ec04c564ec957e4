/*
 * Fills a horizontal list with every filter FilterResManager offers and reports a tap as the
 * filter resource at that position through FilterSelectorListener. The array is built in manager
 * order, so a list position doubles as a manager index. release() drops the manager and detaches
 * and disposes the adapter, and a tap after that passes null.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import lib.collage.core.Ids;
import lib.collage.core.Layouts;
import lib.collage.core.filter.resource.FilterResManager;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class ViewTemplateFilter extends FrameLayout implements AdapterView.OnItemClickListener {

	private WBHorizontalListView filterList;
	ResListAdapter adapter;
	private FilterSelectorListener filterSelectorListener;
	
	private FilterResManager filterProvider;
	
	public ViewTemplateFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.collage_view_template_filter, this, true);
        filterList = (WBHorizontalListView) findViewById(Ids.hrzList);
        initFilters();
	}

	/**
	 * The manager is created once per view; the adapter is rebuilt from its full count, disposing
	 * any earlier adapter first.
	 */
	private void initFilters() {
		if(filterProvider == null){
			filterProvider = new FilterResManager(getContext());
		}
		int count = filterProvider.getCount();
		WBRes[] filterPaths = new WBRes[count];
		for (int i = 0; i < filterPaths.length; i++) {
			filterPaths[i] = filterProvider.getRes(i);
		}
		if (adapter != null) {
			adapter.dispose();
		}
		adapter = null;
		filterList.setVisibility(View.VISIBLE);
		adapter = new ResListAdapter(getContext(), filterPaths);
		filterList.setAdapter(adapter);
		filterList.setOnItemClickListener(this);
	}
	
	public void release() {
		if(filterProvider != null){
			filterProvider = null;
		}
		if (filterList != null) {
			filterList.setAdapter(null);
			filterList = null;
		}
		if (adapter != null) {
			adapter.dispose();
		}
		adapter = null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		WBRes filterRes = null;
		if(filterProvider != null){
			filterRes = filterProvider.getRes(position);
		}
		if(filterSelectorListener != null) {
			filterSelectorListener.onFilterSelected(filterRes);
		}
	}

	public static interface FilterSelectorListener {
		void onFilterSelected(WBRes filter);
	}
	
	public void setOnTemplateFilterSeletorListener(FilterSelectorListener filterSelectorListener) {
		this.filterSelectorListener = filterSelectorListener;
	}
}
