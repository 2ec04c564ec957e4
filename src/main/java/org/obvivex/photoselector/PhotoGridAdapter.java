/*
 * Feeds a GridView with PhotoItemView cells, one per ImageMediaItem in items. getView reuses
 * convertView when it is given, records each cell in viewMap, binds it to its item, position,
 * listener, selection and spacing, and shows the select mark only if the item's key is in
 * selectedPaths. Because viewMap holds every cell built so far, setSelectedItems can push a new
 * selection to all of them and the clear methods can drop their images. setItems, setSpacing and
 * setGridView should run before the grid asks for views, since getView reads those fields.
 */
package org.obvivex.photoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.photoselector.view.PhotoItemView;

public class PhotoGridAdapter extends BaseAdapter {
	

	private final Context context;
	private LayoutInflater layoutInflater;
	List<ImageMediaItem> items;
	/**
	 * Null until setSelectedItems runs; getView passes it to each cell as it is.
	 */
	List<ImageMediaItem> selectedItems;
	private OnPhotoActionListener listener;
	private AbsListView.LayoutParams layoutParams;
	private GridView gridView=null;
	private int columnSpacingPix = 0;
	private int rowSpacingPix = 0;
	boolean singleMode=false;
	HashMap<PhotoItemView, PhotoItemView> viewMap = new HashMap<PhotoItemView, PhotoItemView>();
	/**
	 * Holds item keys compared against getKey() in getView. addSelectedPath does not check for
	 * duplicates.
	 */
	private List<String> selectedPaths=new ArrayList<String>();
	
	public void addSelectedPath(String path){
		selectedPaths.add(path);
	}
	
	public void recycleAllViews(){
		 
		 for (PhotoItemView view : viewMap.keySet()) {
			 view .clearImage();
			}
	}

	public void clearAllViews(){
		for (PhotoItemView view : viewMap.keySet()) {
			view .clearImage();
		}
	}
	
	/**
	 * List.remove(Object) drops only the first match, so a path added twice stays marked.
	 */
	public void removeSelectedPath(String path){
		if(selectedPaths.contains(path)){
			selectedPaths.remove(path);
		}
	}
	
	/**
	 * Copies the entries, so later changes to the caller's list do not reach the adapter. A null
	 * list throws on iteration.
	 */
	public void setSelectedPaths(List<String> list){
		selectedPaths.clear();
		for(String path:list){
			selectedPaths.add(path);
		}
	}
	
	/**
	 * 
	 * @param context Context
	 * @param singleMode 单选模式
	 */
	public PhotoGridAdapter(final Context context, OnPhotoActionListener listener,boolean singleMode) {
		this.context = context;
		this.singleMode=singleMode;
		this.listener = listener;
		layoutInflater = LayoutInflater.from(context);
		layoutParams = new AbsListView.LayoutParams(                    //For the gridView item
		        AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		
	}

	public void setGridView(GridView gridView){
		this.gridView=gridView;
	}
	
	/**
	 * Keeps the caller's list by reference and refreshes every cell already created. Passing -1 to
	 * updateSelectedCount is a fixed argument here. A failure in one cell is printed and the loop
	 * moves on to the next.
	 */
	public void setSelectedItems(List<ImageMediaItem> selectedItems) {
		this.selectedItems = selectedItems;
		Iterator<Map.Entry<PhotoItemView, PhotoItemView>> it = viewMap.entrySet().iterator();
		while (it.hasNext()) {
			try{
				PhotoItemView v=it.next().getValue();
			v.updateSelectedCount(selectedItems,-1);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		// With no items the grid shows no rows, so getView is not asked for any position.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageMediaItem item = null;

		// An out-of-range position yields a blank cell instead of a crash.
		try {
			item = items.get(position);
		} catch (Exception ex) {
			return new PhotoItemView(context,singleMode);
		}

		PhotoItemView itemView;
		// A recycled view is cast directly, which works because this adapter only ever returns
		// PhotoItemView instances.
		if (convertView == null) {
			convertView = itemView = new PhotoItemView(context,singleMode);
		} else {
			itemView = (PhotoItemView) convertView;
		}
		
		// Each cell is registered once; a recycled cell is already a key, so nothing changes for
		// it.
		if (viewMap.get(itemView) == null) {
			viewMap.put(itemView, itemView);
		}
		
		if(gridView!=null){
			
			itemView.setGridView(gridView);
			
		}
		itemView.setDataItem(item,position,listener,selectedItems,this.columnSpacingPix,this.rowSpacingPix);

		// The mark depends only on selectedPaths, not on selectedItems. For example, if the key is
		// "a.jpg" and the list is ["a.jpg"], the mark is visible.
		if (this.selectedPaths.contains(item.getKey())){
			itemView.findViewById(PhotoSelectorIds.selectMark).setVisibility(View.VISIBLE);
		}else{
			itemView.findViewById(PhotoSelectorIds.selectMark).setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setItems(List<ImageMediaItem> items) {
		this.items = items;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public interface OnPhotoActionListener {
		public void onPhotoSelected(int pos);

		public void onPhotoUnselected(int pos);
		
	}

	/**
	 * The values only take effect on cells bound after this call, because getView hands them to
	 * setDataItem. Cells already on screen keep their old spacing until they are rebound.
	 */
	public void setSpacing(int columnSpacingPix, int rowSpacingPix) {
		
		this.columnSpacingPix=columnSpacingPix;
		this.rowSpacingPix=rowSpacingPix;
		
	}
 
}
