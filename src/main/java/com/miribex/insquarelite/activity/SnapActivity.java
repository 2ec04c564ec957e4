/*
 * An Android screen that shows one photo in a resizable preview (sizeView) and lets the user add
 * backgrounds (color, gradient, image, blur, mosaic), frames, filters, stickers, text labels and
 * draggable tag captions, then renders and saves the result. The photo comes from an ACTION_SEND
 * share, a "uri" extra or the application's swap bitmap; onResume loads a URI asynchronously while
 * imageLoaded is false, and setupPicture stores the bitmap as sourceBitmap. Bottom-bar clicks go
 * through onBottomBarAction, and each tool-opening method calls hideAllBars first, which removes
 * every bar and clears barActive and backKeyHandler. Edits made in other activities return through
 * onActivityResult by request code, with bitmaps passed through SwapBitmap or the application's
 * swap bitmap. saveImage layers the preview, labels and tags into resultBitmap and hands it to
 * ImageSaver; the save dialog then finishes the activity or opens ShareActivity.
 */
package com.miribex.insquarelite.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.miribex.instasquare.R;
import com.miribex.insquarelite.Application.ChannelConfig;
import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;
import com.miribex.insquarelite.manager.resource.imgaebg.ImageBackgroundRes;
import com.miribex.insquarelite.material.LibMaterialsActivity;
import com.miribex.insquarelite.material.sticker.StickerImageRes;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.ViewStickerBarView;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.insquarelite.view.SizeViewRename;
import com.miribex.insquarelite.view.dialog.ExitDialog;
import com.miribex.insquarelite.view.dialog.SaveDialog;
import com.miribex.insquarelite.widget.CommonBarView;
import com.miribex.insquarelite.widget.FilterBarView;
import com.miribex.insquarelite.widget.GradientBarView;
import com.miribex.insquarelite.widget.MosaicHelper;
import com.miribex.insquarelite.widget.ShotBarView;
import com.miribex.insquarelite.widget.SizeEditBarView;
import com.miribex.insquarelite.widget.SnapBottomBar;
import com.miribex.insquarelite.widget.SquareBarView;
import com.miribex.insquarelite.widget.SquareFrameBarView;
import com.miribex.insquarelite.widget.TopBar;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.miribex.insquarelite.widget.label.LabelTextBar;
import com.miribex.lib.filterbar.FilterUseRecorder;
import com.miribex.lib.filterbar.SquareUILidowFilterView;
import com.miribex.lib.horizontal.group.HorScrollGroupViewParent;
import com.miribex.lib.stylefx.activity.AdjustActivity;
import com.miribex.lib.stylefx.activity.EditorActivity;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import com.miribex.lib.stylefx.swap.SwapBitmap;
import com.miribex.libcollage.view.CollagePaths;
import com.miribex.save.ImageSaver;
import com.miribex.save.SaveCallback;
import com.miribex.save.SaveDIR;
import com.miribex.squarelite.AnalyticsLogger;
import com.yalantis.ucrop.util.FileUtils;

import app.filter.FilterRes;
import bitmaputil.BitmapLoader;
import core.lib.util.bitmap.BitmapCropUtil;
import lib.photo.core.bitmap.AsyncBitmapLoader;
import lib.photo.core.bitmap.OnBitmapLoadedListener;
import core.lib.util.screen.DimenUtils;
import common.lib.ui.widget.colorpicker.OnColorChangedListener;

import org.obvivex.sysutillib.onlineImage.OnlineImageLoader;
import network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.obvivex.syssnap.DragSnapView;
import org.obvivex.syssnap.KeyboardLayout;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import org.obvivex.instafilter.filter.OnFilterFinishedListener;
import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;
import org.obvivex.lib.io.IntentUriUtils;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.systext.EditTextUtil;
import org.obvivex.systext.font.FontList;

public class SnapActivity extends FragmentActivityTemplate implements SizeEditBarView.SizeEditBarListener, OnColorChangedListener,
		SquareFrameBarView.OnSquareFrameChangedListener, TopBar.OnTopBarListener, ShotBarView.ShotBarViewListener,
		FilterBarView.FilterBarViewListener {

	/**
	 * Set only by the save callback; shareImage does nothing while it is null, so sharing needs a
	 * save that has reported its Uri.
	 */
	private Uri shareUri;

	/**
	 * Host for the bottom tool bars (frame, background, filter); only one is kept attached at a
	 * time because every show method calls hideAllBars first.
	 */
	private FrameLayout toolbarLayout;
	/**
	 * Host for the sticker bar, kept separate from toolbarLayout so the sticker bar can be
	 * detached and re-attached without being rebuilt.
	 */
	private FrameLayout effectLayout;
	private TopBar topBar;
	private View topBackView;
	/**
	 * Host for the tag (caption) bar; it is looked up in initTagViews, not in bindViews.
	 */
	private FrameLayout snapLayout;

	private InputMethodManager inputMethodManager;
	/**
	 * Input field for tag captions; hideTagInput turns its text into a caption on dragSnapView.
	 */
	EditText tagEditText;



	/**
	 * Always TopAD here; bindViews reserves 230 dp of screen height for any value other than NoAD
	 * and 180 dp otherwise, so changing this changes the preview size.
	 */
	public EnumAd getAdType(){
		return EnumAd.TopAD;
	}



	/**
	 * Closes any open bar, asks labelBar to add a text, then re-selects the bottom bar's current
	 * state so its highlight stays in place after hideAllBars.
	 */
	private void clearTextAndBottomBars() {
		hideAllBars();
		if (labelBar != null) {
			labelBar.addText();
		}
		if (bottomBar != null) {
			bottomBar.setSelectedState(bottomBar.currentState);
		}
	}

	/**
	 * Flips overlayEnabled and passes the new value to sizeView; straw mode is switched off first,
	 * the same as for most other tools.
	 */
	private void toggleOverlay() {
		hideAllBars();
		sizeView.setStrawable(false);
		overlayEnabled = !overlayEnabled;
		sizeView.setIsOverlay(overlayEnabled);

	}

	/**
	 * Toggles between shadow 15 and shadow 0 and also clears mosaicEnabled. After that, a later
	 * mosaic pass from onActivityResult sets the mosaic background but skips setting sizeView's
	 * mosaic intensity.
	 */
	private void toggleShadow() {
		hideAllBars();
		sizeView.setStrawable(false);
		mosaicEnabled = false;
		if (!shadowEnabled) {
			sizeView.setShadow(15);
			shadowEnabled = true;
		} else {
			sizeView.setShadow(0);
			shadowEnabled = false;
		}
	}


	/**
	 * The first call builds the sticker bar and hides topBar until the user confirms. Later calls
	 * re-attach the same bar, because hideAllBars only detaches it from effectLayout and keeps the
	 * reference.
	 */
	private void showStickerBar() {
		if (stickerBarView != null) {
				hideAllBars();

				effectLayout.addView(stickerBarView);

				FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) stickerBarView
						.getLayoutParams();
				// The bar is 250 dp tall, converted to pixels; the width is forced to the full
				// screen width in pixels.
				int h = 250;
				h = DimenUtils.dip2px(this, h);
				if (bottomParams == null) {
					bottomParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, h);
				}
				bottomParams.width = DimenUtils.screenWidthPx(this);
				bottomParams.height = h;
				stickerBarView.setLayoutParams(bottomParams);
		} else {
				hideAllBars();
				topBar.setVisibility(View.GONE);
				// Built only once; its listener stays attached for the life of the activity.
				stickerBarView = new ViewStickerBarView(this);
				stickerBarView.setOnStickerItemClickListener(new ViewStickerBarView.OnStickerItemClickListener(){

					@Override
					public void onStickerSelected(WBRes data,int position,final String fileName) {
						StickerImageRes res = (StickerImageRes)data;
						res.loadImageBitmap(SnapActivity.this, new WBImageRes.OnImageLoadListener() {
							@Override
							public void onImageLoadFinish(Bitmap bitmap) {
								// Allows at most 8 stickers: when 8 are already present, the
								// loaded bitmap is dropped and a toast is shown.
								if( textStickerView.getStickerCount() >= 8 ){
									String warnStr = getResources().getString(R.string.max_sticker_toast);
									Toast.makeText(SnapActivity.this, warnStr, Toast.LENGTH_LONG).show();
									return;
								}
								textStickerView.addBitmapSticker(bitmap,fileName);
							}

							@Override
							public void onImageLoadFail() {
								Toast.makeText(SnapActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
							}
						});
					}

					@Override
					public void onItemLongPressed() {

					}

					@Override
					public void onMoreStickersClicked() {
						// Opens the material library with mode 1 and index 0; stickers downloaded
						// there are not added here directly.
						Intent intent = new Intent(SnapActivity.this, LibMaterialsActivity.class);
						intent.putExtra("mode", 1);
						intent.putExtra("index", 0);
						startActivity(intent);

					}

					@Override
					public void onSureClicked() {
						// Confirming closes the bar and brings back the top bar that was hidden
						// when the bar was first built.
						hideAllBars();
						topBar.setVisibility(View.VISIBLE);


					}

					@Override
					public void onItemTapped() {

					}

					@Override
					public void onGroupSelected(GroupRes group, int position) {
					}
				});

				effectLayout.addView(stickerBarView);

				FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) stickerBarView
						.getLayoutParams();
				int h = 250;
				h = DimenUtils.dip2px(this, h);
				if (bottomParams == null) {
					bottomParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, h);
				}
				bottomParams.width = DimenUtils.screenWidthPx(this);
				bottomParams.height = h;
				stickerBarView.setLayoutParams(bottomParams);
		}


	}


	/**
	 * Works as a toggle. If the frame bar exists, hideAllBars releases and removes it. Otherwise a
	 * new bar is built, pinned to the bottom and slid up from 70 dp below.
	 */
	private void showFrameBar() {
		if (squareFrameBar != null) {
			hideAllBars();
			squareFrameBar = null;
		} else {
			hideAllBars();
			if (squareFrameBar == null) {
				squareFrameBar = new SquareFrameBarView(this);
				squareFrameBar.setOnSquareFrameChangedListener(this);
			}
			FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) squareFrameBar
					.getLayoutParams();
			if (bottomParams == null) {
				bottomParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			bottomParams.gravity = Gravity.BOTTOM;
			// A view can have only one parent, so it is added only when it is not already a child
			// of toolbarLayout.
			if (toolbarLayout.indexOfChild(squareFrameBar) < 0) {
				toolbarLayout.addView(squareFrameBar, bottomParams);
				slideInView(squareFrameBar, DimenUtils.dip2px(this, 70));
			}
		}
	}

	/**
	 * Builds the output image. If the preview is square (layout width equals height), the canvas
	 * side is the longer source side, so a 3000x2000 source gives 3000x3000. Otherwise the canvas
	 * matches the source size. Layers are drawn in order: sizeView, then the label bitmap, then
	 * the tag captions.
	 */
	private void saveImage() {
		try {
			if(frameUsage!=null && frameUsage!=""){
				Map<String, String> map=new HashMap<String, String>();
				map.put("FrameUse", frameUsage);
			}
			if(filterUsage!=null && filterUsage!=""){
				Map<String, String> map=new HashMap<String, String>();
				map.put("FilterUse", filterUsage);
			}
			if(backUsage!=null && backUsage!=""){
				Map<String, String> map=new HashMap<String, String>();
				map.put("BackUse", backUsage);
			}
			if(shotUsage!=null && shotUsage!=""){
				Map<String, String> map=new HashMap<String, String>();
				map.put("ShotUse", shotUsage);
			}
		} catch (Exception e) {
		}
		// Only the fallback paths below use maxLen; the first attempt sizes the canvas from
		// sourceBitmap.
		int maxLen = ActivityEntitlement.getImageSize("high");

		// Releases the previous render before allocating a new one, so two full-size bitmaps are
		// not held at once.
		if (resultBitmap != null) {
			if (!resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}
			resultBitmap = null;
		}

		Canvas canvas = null;
		try {
			FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) sizeView
					.getLayoutParams();
			if (slp.width == slp.height) {
				int size = 0;
				if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
					size = sourceBitmap.getWidth();
				} else {
					size = sourceBitmap.getHeight();
				}

				resultBitmap = Bitmap.createBitmap(size, size,
						Bitmap.Config.ARGB_8888);
			}else {
				resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
						sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			}

			canvas = new Canvas(resultBitmap);



			sizeView.drawOnCanvas(canvas);

				// The label and tag layers are drawn onto the same pixels through a fresh Canvas
				// over resultBitmap.
				canvas = new Canvas(resultBitmap);
			if (canvas != null) {
				// Turns on anti-aliasing and bitmap filtering, because the label bitmap is usually
				// drawn at a different scale.
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	            Bitmap labelbitp = labelBar.getResultBitmap();
				if (labelbitp != null) {
					// The label layer is stretched from its own size to cover the whole result
					// bitmap.
					canvas.drawBitmap(labelbitp, new Rect(0, 0, labelbitp.getWidth(), labelbitp.getHeight()), new RectF(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
					if(!labelbitp.isRecycled())
						labelbitp.recycle();
				}
			}

			// Tag captions go on top of everything else, so they are never hidden by labels.
			if(dragSnapView!=null){
				dragSnapView.drawOnCanvas(canvas);
			}

		} catch (Exception | OutOfMemoryError e) {
			System.gc();
			maxLen = ActivityEntitlement.getImageSize("high")*9/10;
			try {
				resultBitmap = sizeView.renderSquare(maxLen);
				canvas = new Canvas(resultBitmap);
				if (canvas != null) {
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					Bitmap labelbitp = labelBar.getResultBitmap();
					if (labelbitp != null) {
						canvas.drawBitmap(labelbitp, new Rect(0, 0, labelbitp.getWidth(), labelbitp.getHeight()), new RectF(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
						if(!labelbitp.isRecycled())
							labelbitp.recycle();
					}
				}
				if(dragSnapView!=null){
					dragSnapView.drawOnCanvas(canvas);
				}
			} catch (OutOfMemoryError e1) {
				System.gc();
				// The expression is evaluated left to right in integer arithmetic: high*9/10, then
				// *9/10 again.
				maxLen = ActivityEntitlement.getImageSize("high")*9/10*9/10;
				try {
					resultBitmap = sizeView.renderSquare(maxLen);
					canvas = new Canvas(resultBitmap);
					if (canvas != null) {
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
								Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
						Bitmap labelbitp = labelBar.getResultBitmap();
						if (labelbitp != null) {
							canvas.drawBitmap(labelbitp, new Rect(0, 0, labelbitp.getWidth(), labelbitp.getHeight()), new RectF(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
							if(!labelbitp.isRecycled())
								labelbitp.recycle();
						}
					}
					if(dragSnapView!=null){
						dragSnapView.drawOnCanvas(canvas);
					}
				} catch (OutOfMemoryError e2) {
					// If all three attempts fail, only the progress dialog is closed, and
					// execution continues to the save call below.
					dismissProcessDialog();
				}
			}
		}

		// Writes a JPEG under the app's pictures directory in "InstaSquare". On success the
		// callback stores the Uri for sharing and logs the last chosen filter name.
		ImageSaver.saveImage(this, resultBitmap,
				SaveDIR.PICTURESAPPDIR,"InstaSquare", Bitmap.CompressFormat.JPEG, new SaveCallback() {

					@Override
					public void onSaveDone(String path, Uri uri) {
						shareUri = uri;
						AnalyticsLogger.logFilter(SnapActivity.this,filterName);
						AnalyticsLogger.logEvent(SnapActivity.this,"in_Activity_all_share");
					}

					@Override
					public void onSavingException(Exception ex) {
						Toast.makeText(SnapActivity.this, "picture save failed", Toast.LENGTH_SHORT).show();
					}
				});

		// Both ways of leaving the dialog (a close without backAd, or cancel) lead to the same
		// choice: finish with a toast if pendingFinish is set, otherwise go to shareImage.
		if (saveView != null) {
			saveView.show(new SaveDialog.OnSaveDialogListener() {
				@Override
				public void onClose(boolean backAd) {

					if (!backAd) {
						if (pendingFinish) {
							pendingFinish = false;
							Toast.makeText(SnapActivity.this, "picture save successfully", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							shareImage();
						}
					}

				}

				@Override
				public void cancel() {
					if (pendingFinish) {
						pendingFinish = false;
						Toast.makeText(SnapActivity.this, "picture save successfully", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						shareImage();
					}
				}
			});
		}
	}

	/**
	 * Central reset used before opening any tool. Each optional bar is released, removed and set
	 * to null so its show method rebuilds it. The sticker bar is only detached and is reused. It
	 * also hides the seek bar and clears barActive and backKeyHandler, which onKeyDown reads.
	 */
	private void hideAllBars() {
		topBar.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.INVISIBLE);


		if (sizeEditBar != null) {
			toolbarLayout.removeView(sizeEditBar);
			sizeEditBar = null;
		}
		if (commonBar != null) {
			toolbarLayout.removeView(commonBar);
			commonBar = null;
		}
		if (squareBarView != null) {
			toolbarLayout.removeView(squareBarView);
			squareBarView = null;
		}
		if (squareFrameBar != null) {
			// Frame and scroll-group bars free their resources before removal; the tag bar is
			// removed first and then released.
			squareFrameBar.release();
			toolbarLayout.removeView(squareFrameBar);
			squareFrameBar = null;
		}
		if (horScrollGroup != null) {
			horScrollGroup.recycleItems();
			toolbarLayout.removeView(horScrollGroup);
			horScrollGroup = null;
		}
		if (tagBarView != null) {
			snapLayout.removeView(tagBarView);
			tagBarView.release();
			tagBarView = null;
		}
		if (gradientBarView != null) {
			gradientBarView.releaseAdapter();
			toolbarLayout.removeView(gradientBarView);
			gradientBarView = null;
		}
		if (filterView!=null) {
			toolbarLayout.removeView(filterView);
			filterView.dispose();
			filterView = null;
		}
		if (stickerBarView!=null) {
			effectLayout.removeView(stickerBarView);
		}
		seekBar.setVisibility(View.GONE);

		barActive = false;
		backKeyHandler = null;

		topBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Gives blurBitmap to commonBar if one exists. The seek bar listener is attached only if the
	 * seek bar is already visible. In every case the blur is applied at blurProgress/100 (the
	 * default 20 gives 0.2), and backgroundType is set to 1.
	 */
	private void setupBlurSeekBar() {
		if (blurBitmap != null && commonBar != null) {
			commonBar.setBlurImage(blurBitmap);
		}
		if ( seekBar.getVisibility() == View.VISIBLE ) {
			seekBar.setVisibility(View.VISIBLE);
			seekBar.setMax(100);

			seekBar.setProgress(blurProgress);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The full blur runs only when the thumb is released. While dragging, only a
					// rate of 0 is applied at once, which shows the unblurred crop.
					blurProgress = seekBar.getProgress();
					float rate = seekBar.getProgress() / 100.0f;
					applyBlur(rate);
					backgroundType = 1;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					float rate = seekBar.getProgress() / 100.0f;
					if ( rate == 0.0f ) {
						applyBlur( rate );
					}

					backgroundType = 1;
				}
			});
		}
		applyBlur(blurProgress / 100.0f);
		backgroundType = 1;
	}

	/**
	 * Maps bottom-bar action codes to tools, and most of them switch straw mode off first.
	 * barActive is set to true after every code, including toggles that open no bar, so the next
	 * back press hides bars instead of asking to quit.
	 */
	private void onBottomBarAction(int action) {
		switch (action) {
			case 2:
				sizeView.setStrawable(false);
				AnalyticsLogger.logMenuClick(this, "overlap");
				toggleOverlay();
				break;

			case 4:
				sizeView.setStrawable(false);
				openSquareEditor();
				AnalyticsLogger.logMenuClick(this, "fx");
				break;

			case 5:

				sizeView.setStrawable(false);
				resetToolbar();
				break;

			case 7:

				sizeView.setStrawable(false);
				showBackgroundBar();
				AnalyticsLogger.logMenuClick(this, "border");
				break;

			// This is the only code that toggles straw mode instead of forcing it off.
			case 8:
				toggleStrawable();
				break;

			case 17:
				sizeView.setStrawable(false);
				showFrameBar();
				AnalyticsLogger.logMenuClick(this, "frame");
				break;

			case 18:

				sizeView.setStrawable(false);
				clearTextAndBottomBars();
				AnalyticsLogger.logMenuClick(this, "text");
				break;

			case 19:
				sizeView.setStrawable(false);
				toggleShadow();
				AnalyticsLogger.logMenuClick(this, "shadow");
				break;

			case 20:

				sizeView.setStrawable(false);
				showStickerBar();
				AnalyticsLogger.logMenuClick(this, "sticker");
				break;

			case 21:
				sizeView.setStrawable(false);
				toggleOriginalSize();
				AnalyticsLogger.logMenuClick(this, "square");

				break;

			case 22:

				sizeView.setStrawable(false);
				openTagBar(false);
				AnalyticsLogger.logMenuClick(this, "snap");
				break;

			case 23:
				sizeView.setStrawable(false);
				toggleFilterBar();
				AnalyticsLogger.logMenuClick(this, "filter");
				break;

			case 24:
				sizeView.setStrawable(false);
				// The source image goes to AdjustActivity through SwapBitmap; the adjusted bitmap
				// comes back the same way under request 17.
				SwapBitmap.setBitmap(sourceBitmap);
				Intent intentdj = new Intent(SnapActivity.this, AdjustActivity.class);
				intentdj.putExtra("OnSrcBitmapEdit", true);

				startActivityForResult(intentdj, 17);
				AnalyticsLogger.logMenuClick(this, "adjust");
				break;

			default:
				break;
		}

		barActive = true;
	}

	/**
	 * FontList must be set up before LabelTextBar is built. The label bar's text view and the
	 * preview's sticker canvas are then registered with each other in both directions, so touches
	 * on either side reach the other.
	 */
	private void initTextSticker() {
		FontList.init(this);

		FrameLayout textroot = (FrameLayout) findViewById(R.id.text_root);

		labelBar = new LabelTextBar(textroot, textStickerView);
		labelBar.setOnEditingListener(new EditTextUtil.OnEditingListener() {
			@Override
			public void startEditing() {


			}

			@Override
			public void findshEditing() {

			}

			@Override
			public void clickSticker() {
			}
		});
		labelBar.getShowTextView().setStickerCanvasView(stickerCanvasView);
		stickerCanvasView.setStickerCallBack(labelBar.getShowTextView());
	}

	/**
	 * When non-null, confirmQuit shows this dialog instead of building an AlertDialog; onCreate
	 * sets it through initExitView.
	 */
	private ExitDialog exitView = null;

	private void initExitView() {
		exitView = new ExitDialog(this);
	}

	private ISShowTextStickerView textStickerView;
	private LabelTextBar labelBar;
	private StickerCanvasView stickerCanvasView;

	/**
	 * 103 dp converted to pixels and used as the top margin of the tag input field.
	 */
	private int tagMarginTop = 0;

	/**
	 * Must run after bindViews, because it reads the DragSnapView owned by sizeView.
	 */
	private void initTagViews() {
		tagMarginTop = DimenUtils.dip2px(this, 103);
		snapLayout = (FrameLayout)findViewById(R.id.snap_layout);

		dragSnapView = sizeView.getDragSnapView();
		dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
			@Override
			public void onSnapClick(TextView textview) {
				// Tapping a selected caption loads its text into the input field with the cursor
				// at the end, ready for editing.
				if( dragSnapView.isSelected(textview)){
					tagEditText.setText("");
					tagEditText.setText(textview.getText());
					tagEditText.setSelection(tagEditText.length());
				}

				// A double tap opens the tag bar and keyboard without clearing the field, so the
				// tapped caption's text stays in it.
				if( dragSnapView.isDoubleTapped(textview) ){
					tagEditText.setVisibility(View.VISIBLE);
					showTagBar();
					showKeyboard(false);
				}
			}

			@Override
			public void onSnapDelete() {
				onSnapDismissed();
			}
		});

		tagEditText = (EditText) findViewById(R.id.edit_tag_text);
		tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done closes the tag bar, turns the text into a caption and resets bars, but only
				// while the tag bar is open. Returning true consumes every editor action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(tagBarView!=null){
						tagBarView.release();
						hideTagInput();
						hideAllBars();
					}
				}
				return true;
			}
		});
		tagEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key is always consumed while the field receives key events; the tag bar
				// is closed only if it is open.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(tagBarView!=null){
						tagBarView.release();
						hideTagInput();
						hideAllBars();
					}
					return true;
				}
				return false;
			}
		});
		inputMethodManager = (InputMethodManager) tagEditText.getContext() .getSystemService(Activity.INPUT_METHOD_SERVICE);


		keyboardLayout = (KeyboardLayout)findViewById(R.id.root_tag_text);
		// Keyboard size changes are passed to the tag bar so its panel can match the space left
		// above the keyboard.
		keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
			@Override
			public void onKeyboardSizeChanged(boolean isVisible, int width, int height, int oldHeight) {
				if(tagBarView!=null) {
					tagBarView.setPanelSizes(width, height, oldHeight);
				}
			}
		});
		tagEditText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams plm = (RelativeLayout.LayoutParams) tagEditText.getLayoutParams();
		plm.topMargin = tagMarginTop;
		tagEditText.setLayoutParams(plm);
	}

	private void initSaveView() {
		saveView = new SaveDialog(this);
	}

	/**
	 * Called first in onCreate, because initTextSticker and initTagViews depend on the views found
	 * here. secondSeekBar is the same object as seekBar.
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		toolbarLayout = (FrameLayout) findViewById(R.id.toolbar);
		effectLayout = (FrameLayout) findViewById(R.id.effectbar);
		seekBar = (SeekBar) findViewById(R.id.seekbar_snap);
		secondSeekBar = seekBar;
		messageText = (TextView) findViewById(R.id.txtmessage);

		adBannerLayout = (FrameLayout)findViewById(R.id.ad_banner);


		bottomBar = (SnapBottomBar) findViewById(R.id.bottom_bar);
		bottomBar.setOnBottomBarListener(new SnapBottomBar.OnBottomBarListener() {
			@Override
			public void onBottomItemClick(int action) {
				onBottomBarAction(action);
			}
		});

		topBar = (TopBar) findViewById(R.id.top_Bar);
		topBar.setOnTopBarListener(this);
		TopBackClickListener tbc = new TopBackClickListener();
		topBackView = findViewById(R.id.vTopBack);
		topBackView.setOnClickListener(tbc);

		sizeView = (SizeViewRename) findViewById(R.id.size);
		NoOpClickListener bgrc = new NoOpClickListener();
		sizeView.setOnClickListener(bgrc);
		stickerCanvasView = sizeView.getStickerCanvasView();

		// height taken by the bars around the preview, in dp
		int reservedHeight = getAdType() != EnumAd.NoAD ? 230 : 180;

		// The preview side is the screen height in dp minus the reserved dp, converted to pixels,
		// and capped at the screen width minus 8 px. Example: a 640 dp tall screen with TopAD
		// leaves 410 dp, which is 1230 px at density 3; on a 1080 px wide screen the cap of 1072
		// px is used.
		fitSquareSize = DimenUtils.dip2px(this, DimenUtils.screenHeightDp(this) - reservedHeight);
		maxSquareSize = DimenUtils.screenWidthPx(this) - 8;


		if( fitSquareSize > maxSquareSize ){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)sizeView.getLayoutParams();
			lp.width = maxSquareSize;
			lp.height = maxSquareSize;
		}
		else{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)sizeView.getLayoutParams();
			lp.width = fitSquareSize;
			lp.height = fitSquareSize;
		}
		// Rotation stays off until setupPicture enables it once an image is present.
		sizeView.setSizeRotationEnable(false);
		sizeView.setSizeScaleEnable(true);
		textStickerView = (ISShowTextStickerView)findViewById(R.id.sticker_view);
	}

	/**
	 * Kept so toggleOriginalSize can restore the same square preview size later.
	 */
	int fitSquareSize;
	int maxSquareSize;

	/**
	 * Back arrow in the top bar; it asks before quitting, the same as a back press with no bar
	 * open.
	 */
	protected class TopBackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			confirmQuit();
		}
	}

	/**
	 * Set on sizeView so the preview takes clicks itself and does nothing with them.
	 */
	protected class NoOpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// do nothing
		}
	}

	/**
	 * The background picker bar; while it is open it also serves as backKeyHandler.
	 */
	private HorScrollGroupViewParent horScrollGroup;


	/**
	 * Works as a toggle. When the palette is ready, its vibrant, light-vibrant and dark-vibrant
	 * colors seed the picker. If any of those swatches is missing, getRgb throws and the catch
	 * falls back to the default picker.
	 */
	private void showBackgroundBar() {
		if (horScrollGroup != null) {
			hideAllBars();
		} else {
			hideAllBars();
			if( palette!=null ){
				try {
					int firstColor =palette.getVibrantSwatch().getRgb();
					int secondColor  = palette.getLightVibrantSwatch().getRgb();
					int thirdColor = palette.getDarkVibrantSwatch().getRgb();
					int[] colors = new int[3];
					colors[0]  = firstColor;
					colors[1] = secondColor ;
					colors[2] = thirdColor;
					horScrollGroup = new HorScrollGroupViewParent(this,colors);
				} catch (Exception e) {
					e.printStackTrace();
					horScrollGroup = new HorScrollGroupViewParent(this);
				}

			}
			else{
				horScrollGroup = new HorScrollGroupViewParent(this);
			}


			// Registered so onKeyDown offers the back key to this bar before closing bars.
			backKeyHandler=	horScrollGroup;
			horScrollGroup.setOnHorScrollGroupViewParentListener(new HorScrollGroupViewParent.ParentListener() {

				@Override
				public void onResourceClick(WBRes res) {

					if(res!=null){
						// Gradient and plain color choices set backgroundType to 0, so later
						// source changes do not re-run blur or mosaic over them.
						if(res instanceof GradientBackgroundRes){
							GradientDrawable mGroup;
							GradientBackgroundRes gbres = (GradientBackgroundRes)res;

							mGroup = gbres.getGradientDrawable();
							sizeView.setSquareBackground(mGroup);
							backgroundType = 0;
							sizeView.refreshBackground();
						}else if(res instanceof ColorRes){
							ColorRes cbgr = (ColorRes) res;
							int mycolor = cbgr.getColor();
							backUsage="Color"+String.valueOf(mycolor);
							ColorDrawable cd = new ColorDrawable(mycolor);
							sizeView.backgroundColor = mycolor;
							backgroundType = 0;
							sizeView.setSquareBackground(cd);
						}
						else{
							// For image backgrounds, the hue is reset and the location type and
							// fit type are copied into a new ImageBackgroundRes. Values not listed
							// keep that object's defaults.
							sizeView.setHueValue( 0.0f );
							backUsage="ImageBg_"+res.getName();
							WBImageRes resource = (WBImageRes) res;
							ImageBackgroundRes imageBackgroundRes = new ImageBackgroundRes();
							imageBackgroundRes.setContext(SnapActivity.this);
							imageBackgroundRes.setImageFileName(resource.getImageFileName());

							if(resource.getImageType() == WBRes.LocationType.ASSERT){
								imageBackgroundRes.setImageType(WBRes.LocationType.ASSERT);
							}else if(resource.getImageType() == WBRes.LocationType.CACHE){
								imageBackgroundRes.setImageType(WBRes.LocationType.CACHE);
							}
							else if(resource.getImageType() == WBRes.LocationType.ONLINE){
								imageBackgroundRes.setImageType(WBRes.LocationType.ONLINE);
							}
							if(resource.getFitType() == WBImageRes.FitType.TITLE){
								imageBackgroundRes.setFitType(WBImageRes.FitType.TITLE);
							}
							else if(resource.getFitType() == WBImageRes.FitType.SCALE){
								imageBackgroundRes.setFitType(WBImageRes.FitType.SCALE);
							}

							imageBackgroundRes.setUrl(resource.getUrl());
							Bitmap bitmap = null;
							// Asset images are decoded at once. Cached images are read from
							// filesDir plus the background directory, with a download when the
							// file is missing. Online images are always fetched.
							switch (imageBackgroundRes.getImageType()) {
								case ASSERT:
									bitmap = BitmapLoader.loadBitmap(getResources(), imageBackgroundRes.getImageFileName());
									applyBitmapBackground(bitmap, imageBackgroundRes);
									Log.i("SnapActivity", "use assets res");
									break ;
								case CACHE:
									File cacheFile = new File(getFilesDir().getAbsolutePath() + CollagePaths.bgDir + File.separator + imageBackgroundRes.getImageFileName());
									if (cacheFile.exists()) {
										bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
										applyBitmapBackground(bitmap, imageBackgroundRes);
										Log.i("SnapActivity", "use cache res");
									}else{
										loadOnlineResource(resource, imageBackgroundRes);
										Log.i("SnapActivity", "cache file not exist, download online res");
									}
									break;

								case ONLINE:
									loadOnlineResource(resource, imageBackgroundRes);
									Log.i("SnapActivity", "download online res");
									break;
								default:
									break;
							}

						}

					}
				}
			});

			if (toolbarLayout.indexOfChild(horScrollGroup) < 0) {
				toolbarLayout.addView(horScrollGroup);
				// The slide distance is the bar's measured height, passed through dp-to-px
				// conversion.
				slideInView(horScrollGroup, DimenUtils.dip2px(this,
						horScrollGroup.getMeasuredHeight()));
			}
		}
	}

	protected void resetToolbar() {
		hideAllBars();
	}

	/**
	 * False means the preview is square; true means it follows the image's aspect ratio.
	 */
	boolean originalSizeMode = false;

	/**
	 * Entering original mode shrinks the short side of the square preview to match the image. A
	 * 1000 px square with a 4000x3000 source gets height 1000*0.75+0.5, which becomes 750. Leaving
	 * it restores the square size and re-applies the blur background.
	 */
	public void toggleOriginalSize() {
		hideAllBars();
		if(false==originalSizeMode) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			// Only a square layout is reshaped; a layout that is already non-square is passed to
			// setOrignial as it is.
			if(lp.width == lp.height && sourceBitmap!=null && ! sourceBitmap.isRecycled()) {
				float nW = sourceBitmap.getWidth();
				float nH = sourceBitmap.getHeight();

				if(nW > nH){
					lp.height = (int) (lp.width*(nH/nW) + 0.5f);
				}
				else{
					lp.width = (int) (lp.height*(nW/nH) + 0.5f);
				}

			}

			sizeView.setLayoutParams(lp);
			sizeView.setOrignial();
			originalSizeMode = true;

		}else{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			if(lp.width!=lp.height) {
				if( fitSquareSize > maxSquareSize ) {
					lp.width = maxSquareSize;
					lp.height = maxSquareSize;
				}
				else{
					lp.width = fitSquareSize;
					lp.height = fitSquareSize;
				}
				sizeView.setLayoutParams(lp);
			}

			sizeView.setOrignial();
			originalSizeMode = false;
			// The blur is re-applied each time the square returns, which replaces any color, image
			// or mosaic background with the blurred crop.
			applyBlur(blurProgress / 100.0f);
		}

	}

	public void showTagBar() {
		openTagBar(true);
	}

	/**
	 * Makes sure the top-bar start animation runs on the first onResume only.
	 */
	boolean firstResume = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results other than RESULT_OK are ignored and straw mode stays as it was. Codes: 17
		// adjust, 1110 editor, 3 blur source, 1 new photo, 16 crop, 569 effect.
		if( resultCode != Activity.RESULT_OK ){
			return;
		}
		sizeView.setStrawable( false );
		switch (requestCode) {
			case 17: {
				Bitmap src = SwapBitmap.getBitmap();
				if (src == null) {
					return;
				}

				// The old source is recycled only when it is a different object; recycling the
				// returned bitmap itself would destroy the new image.
				if (sourceBitmap != null
						&& !sourceBitmap.isRecycled()
						&& sourceBitmap != src) {
					sourceBitmap.recycle();
				}

				sourceBitmap = src;
				sizeView.setPictureImageBitmapWithAdjustEffect(sourceBitmap);
			}
			break;
			// Picks the image used for the blur background. If there is no Uri from the intent or
			// its extras, the bitmap in the "data" extra is used instead.
			case 3: {
				if (data == null) {
					Toast.makeText(this,
							"The image does not exist!",
							Toast.LENGTH_LONG).show();
				} else {
					Uri photoUri = data.getData();
					if (photoUri == null
							&& data.getExtras() != null) {
						photoUri = IntentUriUtils.getImageUri(data);
						if (photoUri == null) {
							// no uri, take the bitmap from the extras
							Bundle extras = data.getExtras();
							// The old blur bitmap is recycled only when it is not sourceBitmap,
							// because applyBlur can make blurBitmap point to sourceBitmap.
							if (blurBitmap != sourceBitmap
									&& blurBitmap != null
									&& !blurBitmap.isRecycled()) {
								blurBitmap.recycle();
								blurBitmap = null;
							}
							blurBitmap = (Bitmap) extras
									.get("data");
							setupBlurSeekBar();
							break;
						}
					}

					if (photoUri != null) {

						// With a Uri, a live old blur bitmap is recycled unless it is the current
						// source, which is the same rule as above.
						if (blurBitmap != null
								&& !blurBitmap
								.isRecycled()) {
							if (sourceBitmap != null) {
								if (blurBitmap != sourceBitmap) {
									blurBitmap
											.recycle();
									blurBitmap = null;
								}
							}
							if (sourceBitmap == null) {
								blurBitmap
										.recycle();
								blurBitmap = null;
							}
						}
						// Loaded with a longest side of 400 px, matching the 400x400 center crop
						// applyBlur takes.
						blurBitmap = BitmapLoader.loadBitmap(
								this, photoUri, 400);
						setupBlurSeekBar();
					} else {
						Toast.makeText(
								this,
								"The image does not exist!",
								Toast.LENGTH_LONG)
								.show();
					}

				}
			}
			break;
			case 1: {
				// handleIntentData resets imageLoaded, so the following onResume loads the newly
				// chosen image.
				handleIntentData(data);
			}
			break;
			// The crop result comes back through the application's swap bitmap;
			// setPictureImageBitmap replaces the preview image.
			case 16: {
				Bitmap bitmap = InstaSquareApplication.getSwapBitmap();
				if (bitmap != null && bitmap != sourceBitmap) {

					sourceBitmap.isRecycled();
					sourceBitmap = bitmap;
					sizeView.setPictureImageBitmap(sourceBitmap);
				}
			}
			break;
			case 569: {
				Bitmap bitmap = InstaSquareApplication.getSwapBitmap();
				if (bitmap != null && bitmap != sourceBitmap) {

					sourceBitmap.isRecycled();
					sourceBitmap = bitmap;

					hideAllBars();
					sizeView.setPictureImageBitmapWithEffect(sourceBitmap);

					// Clearing blurBitmap makes applyBlur fall back to the new sourceBitmap, so
					// the blur background follows the edited image.
					if (blurBitmap != null && !blurBitmap.isRecycled()) {
						blurBitmap.recycle();
						blurBitmap = null;
					}

					// Re-creates whichever generated background was active (1 blur, 2 mosaic) from
					// the new source.
					if (backgroundType == 1) {
						applyBlur(blurProgress / 100.0f);
					}
					if (backgroundType == 2) {
						applyMosaic(tileCount, sourceBitmap, mosaicEnabled, true);
					}

					// Shadow is turned off in sizeView first and then set to 15 again, so it is
					// drawn for the new image.
					if( shadowEnabled ){
						sizeView.setShadowed(false);
						sizeView.setShadow(15);
					}
				}
			}
			break;

			case 1110: {
				Bitmap src = SwapBitmap.getBitmap();
				if (src == null) {
					return;
				}

				if (sourceBitmap != null
						&& !sourceBitmap.isRecycled()
						&& sourceBitmap != src) {
					sourceBitmap.recycle();
				}

				sourceBitmap = src;
				sizeView.setPictureImageBitmapWithAdjustEffect(sourceBitmap);

			}
			break;
			default:
				break;
		}
	}

	/**
	 * Views are bound and the text and tag layers are set up before the image source is resolved;
	 * the dialogs are created only after a source is known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_snap);
		AnalyticsLogger.logEvent(this,"in_Activity_all");

		// Sticker resources start loading here so the sticker bar has data when it first opens.
		StickerManager.getInstance( this ).loadAsync();

		bindViews();

		initTextSticker();

		initTagViews();

		Intent intent = getIntent();
		String action = intent.getStringExtra("uri");

		Intent recentIntent = getIntent();
		String shareAction = recentIntent.getAction();
		String shareType = recentIntent.getType();

		// Sources are tried in order: a shared image (ACTION_SEND with an image/ type), then the
		// "uri" extra, then the application's swap bitmap, which is shown at once.
		if (Intent.ACTION_SEND.equals(shareAction) && shareType != null) {
			if (shareType.startsWith("image/")) {
				imageUri = recentIntent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri == null) {
					Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
					// finish does not end onCreate, so execution continues into the check below.
					finish();
				}
			}
		} else if (action != null) {
			imageUri = Uri.parse(action);
		} else {
			sourceBitmap = InstaSquareApplication.getSwapBitmap();
			if (sourceBitmap != null) {
				setupPicture(sourceBitmap);
			}
		}


		// Stops before the dialogs are created when none of the three sources produced anything.
		if( !((action != null && action != "") || sourceBitmap!=null || imageUri!=null) )
		{
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		initSaveView();
		initExitView();
		loadChannelConfig();
	}

	/**
	 * Frees the preview and every bitmap this activity owns, and clears the application's swap
	 * bitmap so it does not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		sizeView.clearAll();
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;

		if (resultBitmap != null) {
			if (!resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}
			resultBitmap = null;
		}
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			blurBitmap.recycle();
			blurBitmap = null;
		}

		if (filterView != null)
		{
			filterView.dispose();
		}

		InstaSquareApplication.setSwapBitmap(null);
		super.onDestroy();

	}

	/**
	 * For back: straw mode goes off, then backKeyHandler may consume the key. Otherwise an open
	 * bar is closed and the bottom bar is reset to NONE, or with no bar open the quit dialog is
	 * shown. It always returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			sizeView.setStrawable(false);

			if (backKeyHandler != null) {

				if (backKeyHandler.handleKeyDown(keyCode, event)) {
					return false;
				}
			}

			if (barActive) {
				hideAllBars();

				if (bottomBar != null) {

					bottomBar.currentState = SnapBottomBar.BottomBarState.NONE;


					bottomBar.setSelectedState(bottomBar.currentState);
				}
			} else {
				confirmQuit();

			}
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on each resume, so another share can start after returning from ShareActivity.
		shareLaunched = false;
		sizeView.invalidate();
		// Runs only while imageLoaded is false. A swap-bitmap start already set it to true in
		// setupPicture, so no URI load happens in that case.
		if (!imageLoaded) {
			imageLoaded = true;
			showProcessDialog();

			int maxLen = ActivityEntitlement.getDefaultImageSize();

			try {
				String url = imageUri.getScheme();
				Log.d("SnapActivity", "Uri scheme: " + url);
				// A content Uri is swapped for a file Uri when it resolves to an existing file.
				// Other non-file schemes throw here, but the catch only logs, so loading still
				// goes ahead with the original Uri.
				if (ContentResolver.SCHEME_CONTENT.equals(url)) {
					String realPath = FileUtils.getPath(this, imageUri);
					if (!TextUtils.isEmpty(realPath)) {
						File file = new File(realPath);
						if (file.exists()) imageUri = Uri.fromFile(file);
					}
				} else if (!ContentResolver.SCHEME_FILE.equals(url)) {
					Log.e("SnapActivity", "Invalid Uri scheme " + url);
					throw new IllegalArgumentException("Invalid Uri scheme" + url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			AsyncBitmapLoader.load(this,
					imageUri, maxLen, new OnBitmapLoadedListener() {
						@Override
						public void onBitmapLoaded( Bitmap bitmap) {
							setupPicture(bitmap);
							dismissProcessDialog();
						}

					});
		}

		// Runs on every resume, including when no image load was started.
		labelBar.resume2();
		if( firstResume ) {
			TopBar topBar = (TopBar) findViewById(R.id.top_Bar);
			topBar.setStartAnimon();
		}
		firstResume = false;
	}

	/**
	 * Stores the bitmap as the source, enables rotation, starts palette generation, and ends with
	 * toggleOriginalSize. From the initial false state, this shapes the preview to the image's
	 * aspect ratio.
	 */
	private void setupPicture(Bitmap bitmap) {
		sizeView.setPictureImageBitmap(bitmap);
		sizeView.setSizeRotationEnable(true);
		sizeView.setSizeScaleEnable(true);

		messageText.setVisibility(View.INVISIBLE);
		sourceBitmap = bitmap;
		imageLoaded = true;

		generatePalette(bitmap);
		
		toggleOriginalSize();
	}

	@Override
	public void onSizeSelected(int index) {
		try {
			String EditS="Edit_"+String.valueOf(index);
			Map<String, String> map=new HashMap<String, String>();
			map.put(EditS, EditS);
		} catch (Exception e) {
		}
		// scaleFactor tracks the overall zoom so opposite steps cancel out. From 1.0, zoom in
		// gives 1.1, then 1.21; two zoom-outs divide by 1.1 (touch scale 1/1.1) back to 1.0. A
		// further zoom-out gives 0.9, and zoom in then divides by 0.9 back to 1.0.
		switch (index) {
			case 1:
				// zoom in, or undo a previous zoom out
				if( scaleFactor >= 1.0f ) {
					sizeView.setTouchScale(1.1f);
					scaleFactor *= 1.1f;
				}
				else if( scaleFactor < 0.95f ) {
					sizeView.setTouchScale(1.1111112f);
					scaleFactor = (scaleFactor * 1.0f) / 0.9f;
				}
				break;

			case 2:
				// zoom out, or undo a previous zoom in
				if( scaleFactor <= 1.0f ) {
					sizeView.setTouchScale(0.9f);
					scaleFactor *= 0.9f;
				}
				else if( scaleFactor > 1.05f ) {
					sizeView.setTouchScale(0.9090909f);
					scaleFactor = (scaleFactor * 1.0f) / 1.1f;
				}
				break;
			case 3:
				sizeView.setSizeRotation(90);
				break;
			case 4:
				sizeView.setSizeRotation(-90);
				break;
			case 5:
				sizeView.setSizeReversal(180);
				break;
			case 6:
				sizeView.setSizeReversal(0);
				break;
			case 7:
				sizeView.setOrignial();
				break;
			// The crop screen takes the source through the application's swap bitmap and returns
			// the result under request 16.
			case 8:{
				Intent intent = new Intent(this,
						CropActivity.class);
				intent.putExtra("type", "swap");
				InstaSquareApplication.setSwapBitmap(sourceBitmap);
				startActivityForResult(intent, 16);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onTopBarItemClick(int index) {
		sizeView.setStrawable(false);

		switch (index) {
			// Only index 3 (save) does anything here; every top-bar click still switches straw
			// mode off.
			case 3:
				saveImage();
				break;
			default:
				break;
		}
	}


	/**
	 * Resets the caption style to white text on black at alpha 0x88 before editing starts.
	 */
	public void showTagInput(boolean rateMode) {
		dragSnapView.setSnapTextColor(Color.WHITE);
		dragSnapView.setSnapBgColor(Color.parseColor("#88000000"));
		tagEditText.setVisibility(View.VISIBLE);
		showKeyboard(rateMode);
	}

	public void clearTagText() {
		tagEditText.setText("");
	}

	Palette palette = null;

	/**
	 * Runs asynchronously; palette stays null or old until it finishes, so a background bar opened
	 * earlier uses the default colors.
	 */
	public void generatePalette(Bitmap bmp){
		try {
			Palette.generateAsync(bmp, new Palette.PaletteAsyncListener() {
				@Override
				public void onGenerated(Palette palette) {
					SnapActivity.this.palette = palette;
				}
			});
		} catch (Exception e) {
		}


	}

	/**
	 * Takes the picked image's Uri. If only a bitmap extra came back, imageUri is pointed at the
	 * file at imagePath and the bitmap is recycled. imageLoaded is reset so onResume loads it.
	 */
	private void handleIntentData(Intent data) {
		if (data == null) {
			Toast.makeText(this, "Fail to get Data,Very Sorry",
					Toast.LENGTH_LONG).show();
			return;
		}

		imageUri = data.getData();
		if (imageUri == null && null != data.getExtras()) {
			// picture returned as bitmap, e.g. from the camera
			Bundle extras = data.getExtras();
			Bitmap bmp = (Bitmap) extras.get("data");
			if (null == bmp) {
				Toast.makeText(this, "Fail to get Data,Very Sorry",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				imageUri = Uri.fromFile(new File(imagePath));
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
		imageLoaded = false;
	}

	/**
	 * Labels recorded as tools are used; saveImage reads them before rendering.
	 */
	private String filterUsage = "";
	private String shotUsage = "";
	private String frameUsage = "";
	private String backUsage = "";

	protected void slideInView(final View view, int distance) {
		TranslateAnimation anim = null;
		// The view starts distance px below its place and slides up over animDuration, which is 300 ms.
		anim = new TranslateAnimation(0, 0, distance, 0);

		anim.setDuration(animDuration);
		view.startAnimation(anim);

	}

	int animDuration = 300;

	/**
	 * Applies a plain color background and leaves backgroundType unchanged.
	 */
	@Override
	public void onColorChanged(int record) {
		ColorDrawable cd = new ColorDrawable(record);
		sizeView.setSquareBackground(cd);
	}

	/**
	 * Focus has to be re-enabled here because hideTagInput turns it off; the field must hold focus
	 * for showSoftInput to open the keyboard.
	 */
	public void showKeyboard(boolean clear) {
		if (clear)
			tagEditText.setText("");
		tagEditText.setFocusable(true);
		tagEditText.setFocusableInTouchMode(true);
		tagEditText.requestFocus();
		inputMethodManager.showSoftInput(tagEditText, 0);
	}

	public enum EnumAd {TopAD, BottomAD, NoAD}

	public void loadChannelConfig() {
		int randomNum = new Random().nextInt(100);
		String product_id = ChannelConfig.getInstance().getProductId(this);
		if (product_id != null && product_id.length() > 0) {
			try {
				int iA = Integer.parseInt(product_id);
			} catch (Exception err) {
			}
		}
	}


	private CommonBarView commonBar;

	/**
	 * Offline, it shows a toast and returns. If the loader returns a bitmap right away it is
	 * applied at once; otherwise the callback applies it later.
	 */
	private void loadOnlineResource(final WBImageRes res, final WBImageRes target){
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, R.string.open_network, Toast.LENGTH_SHORT).show();
			return;
		}

		Bitmap cached = OnlineImageLoader.getInstance().loadImage(getApplicationContext(), target.getUrl(), new OnlineImageLoader.ImageLoadCallback() {
			@Override
			public void onImageLoadSuccess(@NonNull Bitmap bmp) {
				applyBitmapBackground(bmp, target);
				Log.i("SnapActivity", "onSuccess");
			}

			@Override
			public void onImageLoadFail(@NonNull Exception e) {
				Toast.makeText(SnapActivity.this, "load resource failed, please retry later!", Toast.LENGTH_SHORT).show();
				Log.i("SnapActivity", "onError failed: " + e.getMessage());
			}
		}, 1);
		if (cached != null) {
			applyBitmapBackground(cached, target);
		}

	}



	private SquareBarView squareBarView;
	GradientBarView gradientBarView;
	private SquareUILidowFilterView filterView;
	private SizeEditBarView sizeEditBar;
	private ViewStickerBarView stickerBarView;
	private SquareFrameBarView squareFrameBar;
	private SizeViewRename sizeView;
	private RelativeLayout rootLayout;

	private String imagePath;
	private Uri imageUri;

	boolean shareLaunched = false;
	private boolean pendingFinish = false;


	/**
	 * Set only by showBackgroundBar and cleared by hideAllBars; onKeyDown asks it first to handle
	 * back.
	 */
	BackgroundColorTarget backKeyHandler;
	/**
	 * May point to the same object as sourceBitmap after applyBlur, so any code that recycles it
	 * checks for that first.
	 */
	private Bitmap blurBitmap;
	DragSnapView dragSnapView;
	private SeekBar seekBar;
	private SeekBar secondSeekBar;
	private TextView messageText;
	private KeyboardLayout keyboardLayout;
	private FrameLayout adBannerLayout;

	private Bitmap sourceBitmap;
	private boolean imageLoaded = false;
	Bitmap resultBitmap = null;
	private SnapBottomBar bottomBar;
	SaveDialog saveView = null;
	private boolean barActive = false;
	private float scaleFactor = 1.0f;

	/**
	 * Blur strength from 0 to 100; applyBlur receives it divided by 100.
	 */
	int blurProgress = 20;

	/**
	 * 0: color, gradient or image background, 1: blur, 2: mosaic
	 */
	int backgroundType = 0;

	int tileCount = 2;

	private int mosaicIntensity;


	boolean mosaicEnabled = false;

	/**
	 * Uses at least 2 tiles. The 400 px crop side is raised by count minus the remainder, so count
	 * 2 gives 402 and count 3 gives 402. On failure it retries with a 200 px crop and stops if
	 * that fails too. The mosaic is built asynchronously and becomes the background.
	 */
	public void applyMosaic(int count_temp, Bitmap srcBitmap, boolean enable,
							final boolean strawMode) {
		mosaicEnabled = enable;

		int count = count_temp;
		if (count < 2) {
			count = 2;
		}
		int squareSize = 400;
		int offset = squareSize % count;
		squareSize += count - offset;

		Bitmap temp = BitmapCropUtil.cropCenter(srcBitmap, squareSize, squareSize);
		if (temp == null || temp.isRecycled()) {
			try {
				// retry with a smaller size
				int size = 200;
				offset = size % count;
				temp = BitmapCropUtil.cropCenter(srcBitmap, size, size);
				if (temp == null || temp.isRecycled()) {
					Log.i("SquareMaker", "blurBitmap is null or isRecycled");
					return;
				}
			}catch (Exception ex){

			}
		}

		// The original source is kept for the callback, because the mosaic intensity comes from
		// its size, not from the crop.
		final Bitmap orgbitmap = srcBitmap;
		MosaicHelper.mosaicAsync(temp, count, new MosaicHelper.OnMosaicListener() {
			@Override
			public void onMosaicFailed(String result) {
			}

			@Override
			public void onMosaicFinished(Bitmap bitmap) {

				if (bitmap != null && !bitmap.isRecycled() ) {
					BitmapDrawable mosaicBackground = new BitmapDrawable(
							getResources(), bitmap);
					mosaicBackground.setDither(true);

					// The intensity is the longer source side divided by 9, so 3000 px gives 333.
					// It is applied only when mosaic is enabled, and strawMode selects the
					// two-argument form.
					int max = orgbitmap.getWidth() > orgbitmap.getHeight()?orgbitmap.getWidth():orgbitmap.getHeight();
					int D_N = max/9;
					mosaicIntensity = D_N;

					sizeView.setSquareBackground(mosaicBackground);

					if (mosaicEnabled) {
						if (!strawMode) {
							sizeView.setMosaicIntensity( D_N );
						} else {
							sizeView.setMosaicIntensity(D_N, true);
						}
					}
				}
			}
		});
	}

	private boolean strawableEnabled = false;
	private boolean shadowEnabled = false;

	/**
	 * Non-empty field text becomes a new caption. The field then loses focus and is hidden, and
	 * the keyboard is closed if the input method is active.
	 */
	public void hideTagInput() {
		if( tagEditText.getText()!=null&&tagEditText.getText().length()>0)
			dragSnapView.addText(tagEditText.getText());
		tagEditText.setFocusable(false);
		tagEditText.setFocusableInTouchMode(false);
		tagEditText.setVisibility(View.INVISIBLE);

		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					tagEditText.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Uses a 400x400 center crop of blurBitmap, or of sourceBitmap when blurBitmap is missing,
	 * with a 200 px retry. Intensity is rate*55, so 0.2 gives 11. A rate of 0 or a failed blur
	 * leaves the crop unblurred. The background changes only when the crop is valid.
	 */
	private void applyBlur(float rate) {
		sizeView.setStrawable( false );
		if (blurBitmap == null || blurBitmap.isRecycled()) {
			blurBitmap = sourceBitmap;
		}
		Bitmap bgBlurBitmap = BitmapCropUtil.cropCenter(blurBitmap, 400, 400);
		if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
			if (blurBitmap != null && !blurBitmap.isRecycled()) {
				int w = blurBitmap.getWidth();
				int h = blurBitmap.getHeight();
				Map<String, String> map=new HashMap<String, String>();
				map.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(w)+"_"+String.valueOf(h));
			}
			// retry with a smaller size
			try {
				int size = 200;
				bgBlurBitmap = BitmapCropUtil.cropCenter(blurBitmap, size, size);
				if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
					if (blurBitmap != null) {
						int w = blurBitmap.getWidth();
						int h = blurBitmap.getHeight();
						Map<String, String> map=new HashMap<String, String>();
						map.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(w)+"_"+String.valueOf(h));
					}
				}
			} catch (Exception ex) {

			}
		}
		Log.i("blur", "BlurStart");
		if (rate!=0 ) {
			if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
				int intensity = (int) (rate * 55);

				try {
					bgBlurBitmap = FastBlurFilter.blur(bgBlurBitmap, intensity, true);
				}catch (Exception e){
					Map<String, String> map=new HashMap<String, String>();
					map.put("Blur_Crop_blurBitmap_Error", e.toString());
				}catch (Throwable e){
					Map<String, String> map=new HashMap<String, String>();
					map.put("Blur_Crop_blurBitmap_Error", e.toString());

				}
			} else {
				if (blurBitmap != null) {
					int w = blurBitmap.getWidth();
					int h = blurBitmap.getHeight();
					Map<String, String> map=new HashMap<String, String>();
					map.put("Blur_Crop_blurBitmap_IsNull", String.valueOf(w)+"_"+String.valueOf(h));
				}
			}
		}
		Log.i("blur", "BlurEnd");
		if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
			BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(),
					bgBlurBitmap);
			bmpDrawable.setDither(true);
			sizeView.setSquareBackground(bmpDrawable);
		}
	}

	/**
	 * A TITLE fit type tiles the bitmap in both directions; any other fit type leaves the
	 * drawable's default fill. backgroundType is set to 0 so source changes do not redraw it.
	 */
	private void applyBitmapBackground(Bitmap bmp, WBImageRes res) {
		if (bmp != null && !bmp.isRecycled()) {
			BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
			if (res.getFitType() == WBImageRes.FitType.TITLE) {
				bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}

			bmpDrawable.setDither(true);

			backgroundType = 0;
			sizeView.setSquareBackground(bmpDrawable);


		}
	}

	/**
	 * Works as a toggle. The bottom bar passes false, which clears the field for a new caption; a
	 * double tap passes true, which keeps the loaded text. The top bar is hidden and the key
	 * button is triggered so input opens right away.
	 */
	public void openTagBar(boolean disMiss) {
		if (tagBarView != null) {
			hideAllBars();
		} else {
			hideAllBars();
			tagBarView = new BarrageBarView(this,tagEditText,inputMethodManager);
			topBar.setVisibility(View.INVISIBLE);
			if (!disMiss) {
				clearTagText();
			}
			tagBarView.setOnSnapBarListener(new BarrageBarView.OnSnapBarListener() {
				@Override
				public void onKeyClick() {
					showTagInput(false);
				}

				@Override
				public void onColorChanged(int textColor, int bkColor) {
					dragSnapView.setSnapTextColor(textColor);
					dragSnapView.setSnapBgColor(bkColor);
				}

				@Override
				public void onPanelClosed() {
					// Closing the panel turns the typed text into a caption before the bars are
					// reset.
					tagBarView.release();
					hideTagInput();
					hideAllBars();
				}
			});
			snapLayout.addView(tagBarView);
			toolbarLayout.setVisibility(View.VISIBLE);
			tagBarView.triggerKeyButton();
		}
	}
	
	public void onSnapDismissed(){
		
	}

	BarrageBarView tagBarView;

	/**
	 * The only switch for straw mode that sets it on; most other tools force it off.
	 */
	private void toggleStrawable() {
		strawableEnabled = !strawableEnabled;
		sizeView.setStrawable(strawableEnabled);
		sizeView.invalidate();
	}

	/**
	 * The source goes to the editor through SwapBitmap; the result returns under request 1110.
	 */
	private void openSquareEditor() {
		hideAllBars();
		SwapBitmap.setBitmap(sourceBitmap);
		Intent i = new Intent(SnapActivity.this, EditorActivity.class);
		i.putExtra("OnSrcBitmapEdit", true);

		startActivityForResult(i, 1110);
	}

	/**
	 * Builds the filter bar with the last filterIndex selected. removeAllViews clears
	 * toolbarLayout before adding it, and the bar slides up from 200 dp below.
	 */
	private void toggleFilterBar() {
		hideAllBars();
		if (filterView != null) {
			toolbarLayout.removeView(filterView);
			filterView.dispose();
			filterView = null;
		} else {
			filterView = new SquareUILidowFilterView(SnapActivity.this, filterIndex);
			filterView.setFilterBarAd();
			filterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnSquareUiFilterToolBarViewListener() {
				@Override
				public void onFilterClick(WBRes data, int index, int subIndex, String name) {
					// Remembers the picked filter so the bar reopens on it; filterName is logged
					// after a successful save.
					filterIndex = index;
					filterName = FilterUseRecorder.FILTER_NAMES[subIndex];
					new FilterUseRecorder(SnapActivity.this, subIndex, name);
					sizeView.setFilter((FilterRes) data, new OnFilterFinishedListener() {
						@Override
						public void postFinished() {

						}
					});


				}
			});


			toolbarLayout.removeAllViews();
			toolbarLayout.addView(filterView);
			slideInView(filterView, DimenUtils.dip2px(this, 200));

		}
	}


	int filterIndex = 0;
	String filterName = "null";


	Handler mhandler = new Handler();

	/**
	 * Runs only after a save has set shareUri, and at most once until onResume clears
	 * shareLaunched.
	 */
	void shareImage() {
		if (shareUri == null) {
			return;
		}


		if( shareLaunched == true ){
			return;
		}
		shareLaunched = true;

		Intent intent = new Intent(SnapActivity.this, ShareActivity.class);
		intent.putExtra("uri", shareUri.toString());
		intent.putExtra("SelectType", 2);
		startActivity(intent);



		if (saveView != null) {
			saveView.dismiss();
		}
	}

	/**
	 * Uses the exit dialog when it exists; otherwise it builds a yes/no AlertDialog whose yes
	 * button finishes the activity.
	 */
	public void confirmQuit() {
		if (exitView != null) {
			exitView.show();
			exitView.setOnExitListener(new ExitDialog.OnExitListener() {
				@Override
				public void onExit() {
					finish();
				}
			});
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tips);
			builder.setMessage(R.string.quit_string);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						finish();
					} catch (Exception e) {
						finish();
					} catch (Throwable e) {
						finish();
					}
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/**
	 * Keeps a progress dialog up until sizeView reports the border applied, and records the frame
	 * name for saveImage.
	 */
	@Override
	public void onFrameChanged(WBRes item) {
		showProcessDialog();

		frameUsage="Frame_"+item.getName();
		sizeView.setBorder(item, new OnFilterFinishedListener() {
			@Override
			public void postFinished() {
				dismissProcessDialog();
			}
		});
	}

	boolean overlayEnabled = false;

}
