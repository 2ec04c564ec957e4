/*
 * Shows image media items in a GridView inside a Fragment, backed by a PhotoGridAdapter, and
 * forwards grid events to an OnPhotoItemSelectedListener. Column count, spacing, selector mode and
 * context live in fields that onCreateView applies to the inflated grid; setters called later push
 * changes onto the grid only once it exists. setDisplayData replaces the adapter with one whose
 * click callbacks look up the tapped item and hand it to the listener. Scroll state changes report
 * the offset from getScrollY. The selection-list methods dereference mAdapter directly, so
 * onCreateView or setDisplayData must have run first.
 */
package org.obvivex.photoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;
import util.ScreenUtils;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "PhotoGridFragment";
	private List<ImageMediaItem> mData;
	private OnPhotoItemSelectedListener itemSelectedListener;
	/**
	 * Callback given to each new adapter; it stays null until setDisplayData runs, so an adapter
	 * built in onCreateView before that receives a null listener.
	 */
	PhotoGridAdapter.OnPhotoActionListener itemClick;
	private boolean isSingleSelector = false;
	private int thumbPicWidth = 0;
	private Context context;
	/**
	 * gridColumnCnt is a divisor in the item-size and scroll arithmetic, so it must stay above
	 * zero.
	 */
	private int gridColumnCnt = 4, GridColumnSpacingPix = 0;
	private int GridRowSpacingPix = 0;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 *
	 * @param thumbPicWidth width of the thumbnails
	 * @return A new instance of fragment PhotoGridFragment.
	 */
	public static PhotoGridFragment newInstance(int thumbPicWidth) {
		PhotoGridFragment fragment = new PhotoGridFragment();
		Bundle args = new Bundle();
		// Read back in onCreate; the tag factory stores no width, so getInt there yields 0.
		args.putInt("thumbPicWidth", thumbPicWidth);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Use this factory method to create a new instance of this fragment.
	 *
	 * @return A new instance of fragment PhotoGridFragment.
	 */
	public static PhotoGridFragment newInstance(String tag) {
		PhotoGridFragment fragment = new PhotoGridFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		fragment.setArguments(args);
		return fragment;
	}

	public PhotoGridFragment() {
	}

	public void addToSelectImgList(String LastSelectPath) {
		mAdapter.addSelectedPath(LastSelectPath);
	}

	public void atTopList() {
		if (mGridView != null) {
			mGridView.smoothScrollToPositionFromTop(0, 0);
		}
	}

	public void clearBitmapMemory() {
		if (mAdapter != null) {
			mAdapter.recycleAllViews();
		}
	}

	public void dispose() {
		if (mAdapter != null) {
			mAdapter.clearAllViews();
		}
	}

	/**
	 * Call only after onCreateView, since mGridView is dereferenced here. Returns 0 while the grid
	 * has no child views. Example: first visible position 8 with 4 columns (row 2), child top -30,
	 * height 100 gives 30 + 200 = 230.
	 */
	public int getScrollY() {
		View c = mGridView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = mGridView.getFirstVisiblePosition();
		int top = c.getTop();
		// Integer division by gridColumnCnt turns the adapter position of the first visible child
		// into its row index.
		return -top + (firstVisiblePosition / gridColumnCnt) * c.getHeight();
	}

	public void itemAdd(List<ImageMediaItem> selectedImageList) {
		mAdapter.setSelectedItems(selectedImageList);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		try {
			// getArguments() is null for a fragment made with the bare constructor; the catch then
			// leaves thumbPicWidth at 0 or at a value from setThumbPicWidth.
			thumbPicWidth = getArguments().getInt("thumbPicWidth");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private GridView mGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps a context given through setContext; otherwise falls back to the hosting activity,
		// which ScreenUtils needs below.
		if (context == null) {
			context = getActivity();
		}
		// isSingleSelector must be set before the view is created, because it picks the layout
		// here.
		View ret = inflater.inflate((isSingleSelector ? PhotoGridLayouts.singleSelectorLayout : PhotoGridLayouts.defaultLayout), container, false);

		mGridView = (GridView) ret.findViewById(PhotoSelectorIds.gridViewId);
		mGridView.setNumColumns(gridColumnCnt);
		mGridView.setVerticalSpacing(GridRowSpacingPix);
		mGridView.setHorizontalSpacing(GridColumnSpacingPix);
		// An adapter built earlier by setDisplayData is kept, so its items survive view
		// recreation; only a missing one is built here.
		if (mAdapter == null) {
			mAdapter = new PhotoGridAdapter(getActivity(), itemClick, isSingleSelector);
			mAdapter.registerDataSetObserver(new DataChangeObserver());

		}
		mAdapter.setGridView(mGridView);
		// item width from screen width minus spacing, and number of items that fit the screen plus a margin
		int hh = (ScreenUtils.getScreenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
		// Example: width 1080, height 1920, 4 columns, spacing 0 gives hh = 270, then 1920 / 270 =
		// 7 and (7 + 2) * 4 + 3 = 39. hh must be positive, since it is a divisor here.
		int itemCnt = ((ScreenUtils.getScreenHeight(context) / hh) + 2) * gridColumnCnt + 3;
		mAdapter.setSpacing(hh, itemCnt);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only on state changes such as start, fling and idle, not on every scroll
				// frame, so the listener sees the offset where scrolling settles.
				if (itemSelectedListener != null) {
					itemSelectedListener.onDistanceTop(getScrollY());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves each touch to the grid's own handling, so scrolling and
				// item clicks still work.
				return false;
			}
		});

		return ret;
	}

	@Override
	public void onDestroy() {
		// Does nothing if no adapter was ever built.
		clearBitmapMemory();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private PhotoGridAdapter mAdapter;

	public void removeFromSelectImgList(String deletedPath) {
		mAdapter.removeSelectedPath(deletedPath);
	}

	public void resetSelectImgList(List<String> listSelectedFileName) {
		mAdapter.setSelectedPaths(listSelectedFileName);
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public void setDisplayData(List<ImageMediaItem> imageItems, final boolean hasCameraItem) {

		// Recycles views of the adapter about to be replaced before the reference to it is
		// dropped.
		clearBitmapMemory();
		mData = imageItems;
		itemClick = new PhotoGridAdapter.OnPhotoActionListener() {
			@Override
			public void onPhotoSelected(int selectedImgNum) {
				if (itemSelectedListener != null) {
					// Looks the item up through mAdapter at click time, so it comes from whichever
					// adapter is current.
					ImageMediaItem item = (ImageMediaItem) mAdapter.getItem(selectedImgNum);
					itemSelectedListener.onBigPhotoView(item);
				}
			}

			@Override
			public void onPhotoUnselected(int position) {
				if (itemSelectedListener != null) {
					ImageMediaItem item = (ImageMediaItem) mAdapter.getItem(position);
					// An unselect is reported through photoItemSelected with a null view.
					itemSelectedListener.photoItemSelected(item, null);
				}
			}
		};
		// Uses the stored context, which is null if neither setContext nor onCreateView has run
		// yet.
		mAdapter = new PhotoGridAdapter(context, itemClick, isSingleSelector);
		mAdapter.setGridView(mGridView);
		mAdapter.registerDataSetObserver(new DataChangeObserver());
		mAdapter.setItems(imageItems);

		// Before onCreateView there is no grid; onCreateView later attaches this adapter and
		// applies the sizing.
		if (mGridView != null) {
			mGridView.setAdapter(mAdapter);
			mGridView.setNumColumns(gridColumnCnt);
			mGridView.setVerticalSpacing(GridRowSpacingPix);
			mGridView.setHorizontalSpacing(GridColumnSpacingPix);
			int hh = (ScreenUtils.getScreenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
			int itemCnt = ((ScreenUtils.getScreenHeight(context) / hh) + 2) * gridColumnCnt + 3;
			mAdapter.setSpacing(hh, itemCnt);
		}
	}

	public void setGridViewColumnSpacing(int columeSpacingPix, int rowSpacingPix) {
		GridColumnSpacingPix = columeSpacingPix;
		GridRowSpacingPix = rowSpacingPix;
		// Stored values are applied now if the grid exists, otherwise by onCreateView.
		if (mGridView != null) {
			mGridView.setVerticalSpacing(GridRowSpacingPix);
			mGridView.setHorizontalSpacing(GridColumnSpacingPix);
		}
	}

	public void setGrideColumnCnt(int colCnt) {
		gridColumnCnt = colCnt;
		// Item size depends on the column count, so the adapter's spacing is recomputed with the
		// new count.
		if (mGridView != null) {
			mGridView.setNumColumns(gridColumnCnt);
			if (mAdapter != null) {
				int hh = (ScreenUtils.getScreenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
				int itemCnt = ((ScreenUtils.getScreenHeight(context) / hh) + 2) * gridColumnCnt + 3;
				mAdapter.setSpacing(hh, itemCnt);
			}
		}
	}

	public void setOnPhotoItemSelected(OnPhotoItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	/**
	 * Affects only layouts inflated and adapters built after this call.
	 */
	public void setSingleSelector(final boolean isSingleSelector) {
		this.isSingleSelector = isSingleSelector;
	}

	public void setThumbPicWidth(final int thumbPicWidth) {
		this.thumbPicWidth = thumbPicWidth;
	}

	/**
	 * Callbacks for events of the photo grid.
	 */
	public static interface OnPhotoItemSelectedListener {
		public void onBigPhotoView(ImageMediaItem item);

		/**
		 * Notifies that an item was selected
		 */
		public void photoItemSelected(ImageMediaItem selectedItems, View view);

		public void onDistanceTop(int yPixs);
	}

	/**
	 * Registered on each adapter; both callbacks are empty, so data changes trigger nothing here.
	 */
	class DataChangeObserver extends DataSetObserver {
		@Override
		public void onChanged() {
		}

		@Override
		public void onInvalidated() {
		}
	}

}
