/*
 * Provides an abstract single-photo picker screen. A PhotoGridFragment shows one folder's images,
 * a sliding ListView shows the folders, and subclasses receive the result through the abstract
 * finish and exception hooks. onCreate sets the layout and 3dp spacing, then calls init, which
 * wires the back button, the folder toggle and folder clicks, and starts a media scan whose result
 * goes to initScan to build the grid from the first folder. The folder list is loaded on the first
 * toggle by a second scan handled in onScanFinish, which creates adapter. Choosing the camera
 * placeholder launches the camera, and onActivityResult reports the saved file.
 */
package org.obvivex.photoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.List;

import adapter.FolderListAdapter;
import loader.MediaFolderResult;
import loader.MediaLoadCallback;
import loader.MediaLoaderManager;
import loader.MediaQuery;
import util.ScreenUtils;

import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

public abstract class SinglePhotoSelectorActivity extends FragmentActivityTemplate implements PhotoGridFragment.OnPhotoItemSelectedListener {
	
	/**
	 * A static flag shared by all instances; onCameraClick sets it to false just before opening
	 * the camera.
	 */
	public static boolean mAppopenAdSwitch = true;
	public static final int CAMERA_WITH_DATA = 2;

	protected ListView mListView;
	FolderListAdapter adapter;
	GridView mGridView;
	PhotoGridFragment gridFragement = null;
	TextView tx_title;
	/**
	 * Index of the folder last tapped, -1 until then. Closing the list reads its name inside a
	 * try, so -1 only prints an error.
	 */
	int mSelectPostion = -1;
	private ImageView selectDir;
	/**
	 * When true, the selectDir icon swaps between shown and hidden; when false, the whole
	 * dirToggle view is hidden or shown instead.
	 */
	public boolean isShowHideDirIcon = false;

	public boolean isShowDirList = false;
	/**
	 * When true, onScanFinish fills the grid from folder 0 and resets the flag; otherwise it opens
	 * the folder list.
	 */
	public boolean isFirstLoadNull = false;
	/**
	 * Four columns by default. onCreate replaces both spacings with 3dp.
	 */
	private int GridColumnCnt = 4;
	private int GridColumnSpacingPix = 0;
	private int GridRowSpacingPix = 0;
	/**
	 * Read by onScanFinish and by folder clicks only; initScan adds the camera placeholder
	 * regardless of this flag.
	 */
	private boolean firstImageIsCamera=false;
	

	/**
	 * Handles the folder scan started from the toggle. adapter is assigned before the list-view
	 * check, so a later toggle skips scanning even when nothing was shown.
	 */
	private void onScanFinish(MediaFolderResult mediaScanResult) {

		// The dialog is dismissed first so it also closes when the result is null.
		dismissProcessDialog();
		if (mediaScanResult==null) {
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
			return;
		}
		List<List<ImageMediaItem>> groupList = mediaScanResult.getFolderList();
		groupList.size();

		adapter = new FolderListAdapter(this);
		if(mListView==null)
			return;
		adapter.setListView(mListView);
		adapter.setData(mediaScanResult, groupList);
		mListView.setAdapter(adapter);
		
		// First-load path: it shows folder 0 in the grid instead of opening the list.
		if (isFirstLoadNull) {
			isFirstLoadNull = false;
			if (adapter.getCount() <= 0) {
				return;
			}
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			List<ImageMediaItem> list = (List<ImageMediaItem>) adapter.getItem(0);
			// Adds the camera placeholder at index 0 of the adapter's own folder list. Later
			// passes find it already there and add no second one.
			if(firstImageIsCamera){
				if(list.size()>0&&(!list.get(0).isCameraItem())){
					ImageMediaItem d=new ImageMediaItem();
	        		d.setCameraItem(true);
	        		list.add(0, d);
				}
			}

			if (list.size() > 0) {
				if (gridFragement == null) {
					// The fragment gets a third of the screen width, for example 360 for a
					// 1080-pixel screen, while initScan passes a quarter.
					int width = ScreenUtils.getScreenWidth(this);
					gridFragement = PhotoGridFragment.newInstance(width / 3);
					gridFragement.setGridViewColumnSpacing(this.GridColumnSpacingPix, this.GridRowSpacingPix);
					gridFragement.setGrideColumnCnt(GridColumnCnt);
					gridFragement.setSingleSelector(true);
					gridFragement.setContext(this);
					gridFragement.setOnPhotoItemSelected(this);
					gridFragement.setDisplayData(list,false);
					ft.add(PhotoSelectorIds.fragmentContainer, gridFragement);
				} else {
					if(list.size()<=0)
						return;
					if (gridFragement == null){
						return;
						}
		
					// An existing fragment is reused: old bitmaps are cleared before the new list
					// is set and the fragment is shown again.
					gridFragement.clearBitmapMemory();
					gridFragement.setContext(this);
					gridFragement.setDisplayData(list,true);
					ft.show(gridFragement);
				}
				// commitAllowingStateLoss lets the transaction run even after state has been
				// saved, at the cost of losing it on restore.
				ft.commitAllowingStateLoss();
			} else {
				return;
			}
		} else {

			// Opens the list: it makes the list visible, then updates the icon or hides the
			// toggle, then slides the list in.
			mListView.setVisibility(View.VISIBLE);
			findViewById(PhotoSelectorIds.fragmentContainer).setVisibility(View.VISIBLE);
			if(isShowHideDirIcon){
				selectDir.setImageResource(DrawableRes2.iconShown);
			}else{
				findViewById(PhotoSelectorIds.dirToggle) .setVisibility(View.INVISIBLE);
			}
			showListAnimation();
		}
	}
	
	/**
	 * Visibility is set by the caller before this runs, so the listener needs no end handling.
	 */
	private void showListAnimation() {
		Animation slideInAnim = AnimationUtils.loadAnimation(this, AnimationRes.slideInAnim);
		 mListView.startAnimation(slideInAnim);
        /* bind a animation listener to catch ending action */
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            	
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            	
            }
        });
	}

	public Context getMyContext() {
		return this;
	}

	/**
	 * Slides the list out and, once the animation ends, hides it and restores the icon or the
	 * toggle. Nothing changes until then.
	 */
	public void hideDictionaryList() {
		if(mListView==null)
			return;
		Animation slideOutAnim = AnimationUtils.loadAnimation(SinglePhotoSelectorActivity.this, AnimationRes.slideOutAnim);
		 mListView.startAnimation(slideOutAnim);
        /* bind a animation listener to catch ending action */
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            	// onDestroy sets mListView to null, and an animation can finish after that.
            	if(mListView==null)
        			return;
            	mListView.clearAnimation();
            	mListView.setVisibility(View.INVISIBLE);
        		if(isShowHideDirIcon){
        			selectDir.setImageResource(DrawableRes2.iconHidden);
        		}else{
        			findViewById(PhotoSelectorIds.dirToggle) .setVisibility(View.VISIBLE);
        		}
            	
            }
        });
	}

	public void init() {
		// Clears views from an earlier init so the fields can be looked up again. Requires
		// setContentView to have run, as onCreate does.
		if(mListView!=null){
			mListView.removeAllViewsInLayout();
		}
		mListView=null;//reset

		mGridView = (GridView) findViewById(PhotoSelectorIds.gridView);
		mListView = (ListView) findViewById(PhotoSelectorIds.listView);
		tx_title = (TextView) findViewById(PhotoSelectorIds.titleView);
		
		// The back button runs onBackEvent and then finish, in the same order as the hardware back
		// key.
		findViewById(PhotoSelectorIds.backButton) .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackEvent();
				SinglePhotoSelectorActivity.this.finish();

			}
		});
		

		selectDir = (ImageView) findViewById(PhotoSelectorIds.selectDirIcon);
		findViewById(PhotoSelectorIds.dirToggle) .setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opening marks the list as shown and puts up the loading dialog; closing goes to
				// the else branch.
				if (!isShowDirList) {
					isShowDirList = true;

					showProcessDialog();// 显示loading

					// The first open triggers a folder scan whose callback shows the list through
					// onScanFinish. Later opens reuse the loaded adapter and show the list at
					// once.
					if (adapter == null) {
						MediaQuery query = new MediaQuery();
						MediaLoaderManager.init(SinglePhotoSelectorActivity.this, query);
						MediaLoaderManager instance = MediaLoaderManager.getInstance();

						MediaLoadCallback callback = new MediaLoadCallback() {
							@Override
							public void onMediaLoaded(MediaFolderResult result) {
								onScanFinish(result);
								// The loader is released after the result is handled, so the next
								// scan calls init again on a fresh manager.
								MediaLoaderManager.release();
							}
						};

						instance.setCallback(callback);
						instance.start();
					} else {
						mListView.setVisibility(View.VISIBLE);
						dismissProcessDialog();
						if(isShowHideDirIcon){
							selectDir.setImageResource(DrawableRes2.iconShown);
						}else{
							findViewById(PhotoSelectorIds.dirToggle) .setVisibility(View.INVISIBLE);
						}
						showListAnimation();
					}
				} else {
					// Closing starts the slide-out, sets the hidden icon right away and restores
					// the title of the folder last picked.
					isShowDirList = false;
					hideDictionaryList();
					selectDir.setImageResource(DrawableRes2.iconHidden);
					try{
					String name=SinglePhotoSelectorActivity.this.adapter.getFolderName(mSelectPostion);
					tx_title.setText(name);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Tapping before folder data exists acts like pressing the toggle, which starts
				// the folder scan.
				if(adapter ==null){
					findViewById(PhotoSelectorIds.dirToggle).performClick();
					return;
				}
				
				List<ImageMediaItem> list = (List<ImageMediaItem>) adapter.getItem(pos);
				// Any non-empty folder whose first entry is not a placeholder gets one at index 0,
				// whatever firstImageIsCamera says. By the time the next check runs, that entry is
				// already a camera item.
				if(list!=null&&list.size()>0&&(!list.get(0).isCameraItem())){
					ImageMediaItem d=new ImageMediaItem();
	        		d.setCameraItem(true);
	        		list.add(0, d);
				}
		
					if(firstImageIsCamera){
						if(list.size()>0&&(!list.get(0).isCameraItem())){
							ImageMediaItem d=new ImageMediaItem();
			        		d.setCameraItem(true);
			        		list.add(0, d);
						}
					}
					mSelectPostion = pos;
					FragmentManager fm = SinglePhotoSelectorActivity.this.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Creates the grid fragment on first use or refreshes the existing one, the
					// same way onScanFinish does.
					if (gridFragement == null) {
						gridFragement = PhotoGridFragment.newInstance(ScreenUtils.getScreenWidth(SinglePhotoSelectorActivity.this) / 3);
						gridFragement.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
						gridFragement.setGrideColumnCnt(GridColumnCnt);
						gridFragement.setSingleSelector(true);
						gridFragement.setContext(SinglePhotoSelectorActivity.this);
						gridFragement.setOnPhotoItemSelected(SinglePhotoSelectorActivity.this);
						gridFragement.setDisplayData(list,false);
						ft.add(PhotoSelectorIds.fragmentContainer, gridFragement);
					} else {
		
						gridFragement.clearBitmapMemory();
						gridFragement.setContext(SinglePhotoSelectorActivity.this);
						gridFragement.setDisplayData(list,true);
						ft.show(gridFragement);
					}
					ft.commitAllowingStateLoss();
		
					String name = adapter.getFolderName(pos);
					tx_title.setText(name);
					// The list slides out after the grid swap. isShowDirList is cleared only when
					// the animation ends, not when the tap happens.
					Animation slideOutAnim = AnimationUtils.loadAnimation(SinglePhotoSelectorActivity.this, AnimationRes.slideOutAnim);
					 mListView.startAnimation(slideOutAnim);
			        /* bind a animation listener to catch ending action */
			        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			            public void onAnimationStart(Animation animation) {
			            }
			            public void onAnimationRepeat(Animation animation) {
			            }
			            public void onAnimationEnd(Animation animation) {
			            	
			            	isShowDirList = false;
			            	if(mListView==null)
			        			return;
			            	mListView.clearAnimation();
			            	mListView.setVisibility(View.INVISIBLE);
			        		if(isShowHideDirIcon){
			        			selectDir.setImageResource(DrawableRes2.iconHidden);
			        		}else{
			        			findViewById(PhotoSelectorIds.dirToggle) .setVisibility(View.VISIBLE);
			        		}
			            	
			            }
			        });
				
			}
		});
		
		
		// The initial scan: its callback builds the grid, releases the loader and dismisses any
		// loading dialog.
		MediaQuery query = new MediaQuery();
		MediaLoaderManager.init(this, query);
		MediaLoaderManager instance = MediaLoaderManager.getInstance(); 
		MediaLoadCallback callback = new MediaLoadCallback() {

			@Override
			public void onMediaLoaded(MediaFolderResult result) { 
				initScan(result);
				MediaLoaderManager.release();
				dismissProcessDialog();
			}
			
		};

		instance.setCallback(callback);
		instance.start();

	}

	// 用扫描结果初始化图片网格
	protected void initScan(final MediaFolderResult result) {
		
		// A null result shows a toast and builds no grid.
		if(result==null){
			
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
			return;
		}
		List<List<ImageMediaItem>> groupList = result.getFolderList();
		// An empty folder list makes get(0) throw; the catch turns that into a short toast.
		try{
		if(groupList.get(0).size()>0&&(!groupList.get(0).get(0).isCameraItem())){
			ImageMediaItem d=new ImageMediaItem();
    		d.setCameraItem(true);
    		groupList.get(0).add(0, d);
		}

		FragmentManager fm = this.getSupportFragmentManager(); 
		// A new fragment is created on every call, using a quarter of the screen width, for
		// example 270 for a 1080-pixel screen, and added to the container.
		gridFragement = PhotoGridFragment.newInstance(ScreenUtils.getScreenWidth(this) / 4);
		gridFragement.setGridViewColumnSpacing(this.GridColumnSpacingPix, this.GridRowSpacingPix);
		gridFragement.setGrideColumnCnt(GridColumnCnt);
		gridFragement.setSingleSelector(true);
		gridFragement.setContext(this);
		gridFragement.setOnPhotoItemSelected(this);
		gridFragement.setDisplayData(groupList.get(0),false);
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(PhotoSelectorIds.fragmentContainer, gridFragement);
		ft.commitAllowingStateLoss();
		
		}catch(Exception e){
			
			e.printStackTrace();
			Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Failure hooks: camera errors come from onCameraClick and onActivityResult, and pick errors
	 * from photoItemSelected. Each receives the text of a string resource.
	 */
	public abstract void onCameraTakePictureException(String message);
	public abstract void onSelectPictureException(String message);

	@Override
	public void photoItemSelected(ImageMediaItem ph, View v) {

		// The camera placeholder opens the camera; any other item is reported as a file Uri built
		// from its path.
		if (ph.isCameraItem()) {
			onCameraClick();
			return;
		}

		Uri resultUri = Uri.fromFile(new File(ph.getPath()));
		if (resultUri == null) {
			onSelectPictureException(getResources().getString(StringRes.errorPhotoMissing));
			return;
		}
		onSelectPictureFinish(resultUri);
	}

	public void onCameraClick() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			mAppopenAdSwitch = false;

			// The camera writes to the Uri from CameraPhotoFile, which also records lastPhotoPath
			// for onActivityResult.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraPhotoFile.createCameraOutputUri(this));
			// This grants the camera app write access to the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} else {
			onCameraTakePictureException(getResources().getString(StringRes.errorNoStorage));
		}
	}

	public abstract void onCameraTakePictureFinish(Uri uri);
	public abstract void onSelectPictureFinish(Uri uri);

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results with CAMERA_WITH_DATA are handled; cancelled or other requests
		// are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA: { // 调用相机拍照
				// lastPhotoPath is static, so this reads the path from the last
				// createCameraOutputUri call in this process; null or empty shows a toast.
				if (TextUtils.isEmpty(CameraPhotoFile.lastPhotoPath)) {
					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SinglePhotoSelectorActivity.this, "Photo disappeared,please take another photo", Toast.LENGTH_SHORT).show();
						}
					});

					return;
				}
				File photoFile = new File(CameraPhotoFile.lastPhotoPath);
				Uri resultUri = Uri.fromFile(photoFile);
				// The photo is reported only if the file is on disk; otherwise the failure hook
				// receives the missing-photo text.
				if (photoFile.exists()) {
					onCameraTakePictureFinish(resultUri);
					return;
				} else {
					onCameraTakePictureException(getResources().getString(StringRes.errorPhotoMissing));
				}
				break;
			}
			}
		}
	}

	@Override
	protected void onPause() {

		// Dismisses the loading dialog so it is not left showing when the screen leaves the
		// foreground.
		dismissProcessDialog();
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs onBackEvent, then finish, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackEvent();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An empty hook that subclasses may override; it always runs just before finish.
	 */
	public void onBackEvent() {

	}

	public void onNextShow(final boolean fling) {

	}

	@Override
	public void onDistanceTop(int distance) {

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PhotoGridLayouts .contentLayout);
        // Both spacings get the same 3dp value, converted to pixels.
        GridRowSpacingPix=GridColumnSpacingPix=ScreenUtils.dp2px(this, 3.0f);
		init();
		// These run after init, so the values reach a fragment only if one already exists.
		// Otherwise initScan or onScanFinish reads the fields when it builds the fragment.
		setGridViewColumnCnt(GridColumnCnt);
		setGridViewColumnSpacing(this.GridColumnSpacingPix, this.GridRowSpacingPix);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	
	@Override
	public void onBigPhotoView(ImageMediaItem photoItem) {
		
	}
	
	@Override
	protected void onDestroy() {
		
		// The fragment is disposed and the fields set to null, so pending animation handlers and
		// onScanFinish find null views and return early.
		if(gridFragement!=null){
			gridFragement.dispose();
			gridFragement=null;
		}

		if(mListView!=null){
			mListView.removeAllViewsInLayout(); 
		}
		
		mListView=null;
		
		if(adapter!=null){
			adapter.release();
		}
		adapter=null;
		
		super.onDestroy();
	}
	
	public void setDirListHideIconVisible(boolean visble){
		isShowHideDirIcon=visble;
	}
	
	/**
	 * Has an effect only on later scans and folder taps; it does not change a grid that is already
	 * shown.
	 */
	public void setFirstImageIsCamera(boolean camera){
		firstImageIsCamera=camera;
	}

	/**
	 * Each value is stored for fragments built later and forwarded at once to the current
	 * fragment, if one exists.
	 */
	public void setGridViewColumnCnt(int cnt) {
		this.GridColumnCnt = cnt;
		if (gridFragement != null) {
			gridFragement.setGrideColumnCnt(GridColumnCnt);
		}
	}
	
	public void setGridViewColumnSpacing(int colSpacing, int rowSpacing) {
		
		this.GridColumnSpacingPix = colSpacing;
		this.GridRowSpacingPix = rowSpacing;
		if (gridFragement != null) {
			gridFragement.setGridViewColumnSpacing(colSpacing, rowSpacing);
		}
		 
	}
}
