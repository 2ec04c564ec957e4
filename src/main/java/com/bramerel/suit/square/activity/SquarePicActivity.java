/*
 * Runs the square photo editor. It loads one picture from the launching intent and shows it in a
 * canvas view that can switch between a square and the picture's own ratio. On that canvas it
 * layers backgrounds, filters, frames, borders, stickers, text, doodles and results from separate
 * tool screens. Each bottom-bar item id goes through one dispatcher that opens a panel, and before
 * a panel is opened, resetBarViewStats detaches the panels, restores the container margins and
 * resizes the canvas. The fields oriBitmap, bgBitmap, curSizeScale and isSquareState are shared by
 * almost every handler, and the ActionBarConfig store carries the canvas scale and background
 * values to and from the fit tool. Child screens (gallery, adjust, shape blur, crop) report back
 * through onActivityResult, and sharing renders an export bitmap with shrinking retries before
 * passing it to onShareImpl.
 */
package com.bramerel.suit.square.activity;

import plugin.ActionBarListener;


import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import lib.photo.core.bitmap.AsyncBitmapLoader;
import lib.photo.core.bitmap.OnBitmapLoadedListener;

import bitmaputil.BitmapScaler;

import com.bramerel.suit.square.widget.border.BorderRes;

import colorpicker.CameraOutput;

import com.miribex.blurimage.res.SwapImageBlurBitmap;
import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.util.ToastUtil;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.stylefx.AdjustActivity;
import com.miribex.stylefx.SwapBitmap;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.evvemex.remove.view.IRemoveViewListener;
import com.evvemex.remove.view.RemoveView;
import com.bramerel.suit.square.view.BoxSquareLoadindAdView;
import com.bramerel.suit.square.widget.LibSquareBottomBar;
import com.bramerel.suit.square.widget.Topbar;
import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;
import com.bramerel.suit.square.widget.border.SquareBorderOnlineView;
import com.bramerel.suit.square.widget.crop.CutEditView;
import com.bramerel.suit.square.widget.edit.SquareEditBarView;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.miribex.lib.filterbar.SquareUILidowFilterView;
import com.bramerel.suit.square.widget.groupbg.GradientBgRes;
import com.bramerel.suit.square.widget.groupbg.ImageBgRes;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.leak.SquareLeakView;
import com.bramerel.suit.square.widget.material.LibMaterialsActivity;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import com.bramerel.suit.square.widget.online_frame.view.OnFrameOnlineListener;
import com.bramerel.suit.square.widget.online_frame.view.SquareOnlineFrameView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import com.bramerel.suit.square.widget.snap.ListenerKeyBackEditText;
import com.bramerel.suit.square.widget.sticker_online.SquareViewStickerBarView;
import com.bramerel.suit.square.widget.sticker_online.StickerImageRes;
import com.bramerel.suit.square.widget.sticker_online.StickerUseCounter;
import com.bramerel.suit.square.widget.tools.EnhanceMaterialFactory;
import com.bramerel.suit.square.widget.tools.LibSquareToolBarBottom;
import com.bramerel.suit.square.widget.tools.SquareToolEnhanceView;
import com.sg.quatevel.imagezoom.ImageViewTouchBase;
import com.sg.quatevel.view.ActionBar;
import com.sg.quatevel.view.SquareMainView;
import com.sg.quatevel.widget.frame.SquareFrameRes;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;

import store.ActionBarConfig;

import executor.AppExecutors;

import filters.FilterResource;

import imagesave.ImageSaveCallback;

import app.filter.BitmapSaver;
import com.miribex.lib.filterbar.FilterUseRecorder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import leak.LeakEffect;

import app.media.CameraResultHandler;

import com.miribex.insquarelite.widget.MosaicHelper;

import org.obvivex.instafilter.filter.OnFilterFinishedListener;
import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;
import org.obvivex.syssnap.KeyboardLayout;
import org.obvivex.systext.EditTextUtil;
import org.obvivex.systext.util.AndroidBug5497Workaround;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import com.garnobex.ai.SysConfig;

import squareres.R;


import analytics.EventTracker;

import util.ScreenUtils;

/**
 * Acts as the edit-bar listener (zoom, rotate, flip, original), the color-output receiver that
 * sets a solid background, and the top-bar listener whose share item starts the export. Subclasses
 * can override the ad-manager getters, getAdSetting, the bottom-bar visibility flags and the empty
 * hooks to add ads or saving.
 */
public class SquarePicActivity extends FragmentActivityTemplate implements SquareEditBarView.OnSizeEditBarListener, CameraOutput, Topbar.TopbarListener {

    /**
     * Holds the canvas view. Panel openers change its top and bottom margins, and
     * resetBarViewStats restores them. containerHeight is kept equal to screenHeight minus those
     * two margins, so every margin change must be followed by the matching containerHeight change
     * before changeViewLayout runs.
     */
    protected FrameLayout image_container;
    /**
     * Central canvas holding the picture, background, frame, border, filter, leak and sticker
     * layers. It is bound in initView, and the later setup steps in onCreate read its sub-views,
     * so it must be bound first.
     */
    protected SquareMainView sizeView;

    /**
     * Common panel (reset, color pick, blur, shadow, overlay, mosaic). The shared seek bar is
     * configured for blur or mosaic only while this is non-null.
     */
    private SquareCommonBarView common_bar;
    LinearLayout ad_banner;

    /**
     * Full-screen overlay shown while a reward ad for the remove tool is loading.
     * onRemoveItemClick creates it once. It is removed and set to null when the remove flow ends
     * without an ad.
     */
    BoxSquareLoadindAdView loadindAdView;

    private SquareEditBarView size_eidt_bar;

    protected Topbar mTopBar;
    protected LibSquareBottomBar mBottomBar;

    private SquareUILidowFilterView mSingleFilterView;

    private SquareBorderOnlineView squareBorderView;

    private SquareOnlineFrameView mOnlineFrameView;

    private SquareViewStickerBarView mViewStickerBarView;

    private SquareScaleView scaleView;

    public RelativeLayout rootLayout;

    protected Uri imageUri;
    /**
     * Distance in pixels (50dp) that screenResize slides the top bar and banner up when a short
     * panel opens. Closers pass the same value with the signs swapped.
     */
    protected int animator_height;
    /**
     * Larger slide distance (115dp) used for the frame, border, sticker and text tools, which need
     * more vertical room.
     */
    protected int banner_animator_height;


    protected FrameLayout snap_layout;
    protected BarrageBarView bar_barrage;

    private Bitmap newbmp;
    private Dialog dialog;
    private View dialogView;
    Dialog discard;
    /**
     * Uri of the latest child result (crop, shape blur or remove) that has not been applied yet.
     * It is copied into imageUri only once the matching bitmap has been accepted.
     */
    private Uri tempUri;

    private EditTextUtil mEditTextUtil;

    /**
     * Request code for picking a background image from the gallery. It must differ from the three
     * child-screen codes because onActivityResult branches on all four.
     */
    static final int BG_PICK_IMAGE = 3;

    protected int screenHeight;
    /**
     * Pixel height available to the canvas. 720 is only an initial value until initView sets it to
     * screenHeight minus 195dp, the sum of the idle 80dp bottom and 115dp top margins.
     */
    protected int containerHeight = 720;
    protected int screenWidth = 720;
    /**
     * Current working picture. Edits that return a new bitmap replace it, and some of those paths
     * recycle the previous one first, so nothing else should hold the old reference after a
     * replacement.
     */
    protected Bitmap oriBitmap;
    /**
     * Longest side used when loading the picture. onResume overwrites it from the quality setting,
     * and it is passed to the shape blur screen.
     */
    protected int maxSize = 1080;
    /**
     * Set when the first load starts, so onResume loads the picture only once rather than on every
     * return from a child screen.
     */
    private boolean isCropedImage = false;
    /**
     * Export bitmap from the last share. It is recycled before the next export and in onDestroy.
     */
    protected Bitmap shareBitmap = null;
    /**
     * Source image for the blurred background. It often points to the same object as oriBitmap, so
     * code that recycles it first checks that it is a different object.
     */
    private Bitmap bgBitmap;
    /**
     * True while a panel or overlay is open. The back key uses it to close that panel instead of
     * showing the exit dialog.
     */
    public boolean isBottomOperationViewShow = false;

    /**
     * Running product of the edit bar's zoom steps. It is tracked here because zoomBy is relative,
     * and this value decides which step the next zoom applies.
     */
    private float currentScale = 1.0f;

    /**
     * Active background mode: 0 for a picture, color or gradient background, 1 for a blur of
     * bgBitmap, 2 for mosaic.
     */
    int bgState = 0;

    /**
     * Read by the mosaic completion callback to decide whether the canvas mosaic intensity is set.
     * The shadow toggle clears it.
     */
    boolean isFeather = false;

    /**
     * Blur strength from 0 to 100. setBlurBackground receives value/100 and multiplies by 55 for
     * the radius, so the default 20 gives radius 11.
     */
    int mBlurProgress = 20;
    /**
     * Mosaic setting on the shared seek bar, from 0 to 10. setMosaicBackground raises values below
     * 2 to 2.
     */
    int mMosaicProgress = 2;

    private boolean isUseShadow = false;
    /**
     * Set when the blur seek bar was already visible at the previous common-bar tap. A blur tap
     * while this is set opens the gallery instead of showing the bar again.
     */
    private boolean isSelectNewBg = false;
    /**
     * Mosaic intensity handed to the canvas: the picture's longest side divided by 9, for example
     * 120 for a 1080×720 picture. It stays 0 until an asynchronous mosaic finishes.
     */
    private int mMosaicSize = 0;

    /**
     * Filter index kept between openings of the filter panel, so a new panel starts on the last
     * pick. A filter reset sets it back to 0.
     */
    int mCurrentFilterPos = 0;
    /**
     * Mirrors isSquareState for the observer set in initView, which marks the square switch as
     * selected when the canvas is not square.
     */
    private MutableLiveData<Boolean> squareStateLive = new MutableLiveData<>();


    /**
     * True while a frame other than the empty "ori" frame is applied in the frame panel.
     * frameContractLive mirrors it to show or hide the contrast button.
     */
    boolean isFrameContract = false;
    private MutableLiveData<Boolean> frameContractLive = new MutableLiveData<>();

    /**
     * Whether the canvas is currently square. switchSquare reads it to choose the next shape and
     * then flips it, and changeViewLayout sets it from curSizeScale == 1.
     */
    boolean isSquareState = true;

    /**
     * Canvas width divided by height. changeViewLayout fits this ratio into screenWidth ×
     * containerHeight, and the fit tool can replace it through the canvasScale key.
     */
    private float curSizeScale = 1.0f;

    /**
     * Analytics label for the last background choice ("blur", "color", "gradient", "bg_<name>" or
     * "select"). It is reported when sharing.
     */
    protected String useBgString = "";

    //edit text
    protected KeyboardLayout root_tag_text;
    /**
     * Input field for snap text. Its content moves into dragSnapView when doneEditText runs.
     */
    protected ListenerKeyBackEditText editTagText;
    protected InputMethodManager imm;
    /**
     * Top margin of the text field, 163dp, set in initKeyListener.
     */
    protected int edittext_top_margin;

    public ISShowTextStickerView stickerView;

    /**
     * Request codes for the child screens. They and BG_PICK_IMAGE must stay distinct because
     * onActivityResult branches on each one.
     */
    private static final int ADJUST_REQUEST_CODE = 17;
    private static final int CROP_REQUEST_CODE = 16;
    private static final int SHAPBLUR_REQUEST_CODE = 18;

    /**
     * Boxed flag read as !initSquare in onCropFinish. onCreate sets it to false before the picture
     * load can start, because unboxing a null value there would throw.
     */
    private Boolean initSquare;

    /**
     * Notice shown for two seconds when frame content is tapped in the frame panel.
     */
    private View res_download_fail_toast;

    /**
     * Snap-text layer taken from the canvas in initKeyListener. It receives committed text and the
     * chosen text and background colors.
     */
    protected DragSnapView dragSnapView;


    SquareBgLeakView mBgLeakView;
    SquareLeakView mLeakView;
    SquareBgGroupView bgView;

    /**
     * One SeekBar serves both roles, because initView assigns the same view to both fields. Each
     * setter therefore replaces the other's max, progress and listener.
     */
    SeekBar blurSeekBar, mosaicSeekBar;

    /**
     * Button that toggles the canvas between square and the picture's ratio. Most panel openers
     * hide it, and resetBarViewStats shows it again.
     */
    View square_switch;

    LibSquareToolBarBottom mToolsBottomBar;

    /**
     * Non-null only while the crop overlay is attached. onKeyDown then gives that overlay the back
     * key first.
     */
    CutEditView mCutEidtView;

    SquareToolEnhanceView toolEnhanceView;

    /**
     * Container for the tools bar, looked up the first time the tools item is used.
     */
    FrameLayout secondBottomBar;
    private View vBack;

    /**
     * Contrast button. Holding it hides the applied frame, and releasing it shows the frame again.
     */
    protected View iv_contract;

    /**
     * Frame layout that hosts the leak, light-effect and background panels and the fit overlay.
     * resetBarViewStats removes those panels from here rather than from rootLayout.
     */
    public FrameLayout fl_root;

    /**
     * Listener for the online frame panel. Slider changes go straight to the canvas, a frame pick
     * is routed to the local or online path, and the confirm button closes the panel by sliding
     * the bars down the same banner distance used when it opened.
     */
    private OnFrameOnlineListener mOnFrameOnlineListener = new OnFrameOnlineListener() {
        @Override
        public void onFrameAlphaChanged(int progress) {
            if (sizeView != null) {
                sizeView.setFrameAlpha(progress);
            }
        }

        @Override
        public void onFrameHueChanged(int progress) {
            if (sizeView != null) {
                sizeView.setFrameHue(progress);
            }
        }

        @Override
        public void onFrameSizeChanged(int progress) {
            if (sizeView != null) {
                sizeView.setFrameSize(progress);
            }
        }

        // Applies a frame resource named "ori". onFrameItemClicked treats that name as no frame,
        // so the contrast button is hidden and the frame analytics label is cleared.
        @Override
        public void onNoFrameClick() {
            isFrameContract = false;
            frameContractLive.setValue(isFrameContract);

            SquareFrameRes res = new SquareFrameRes();
            res.setName("ori");
            borderRes = res;
            sizeView.applyFrame(res);
            useFrameString = "";
            EventTracker.logEvent("frame_none", null);

        }

        @Override
        public void onFrameSelected(SquareOnlineGroupFrameRes res, int position) {
            // A null resource is ignored so the contrast state does not change when nothing was
            // picked.
            if (res != null) {
                isFrameContract = true;
                frameContractLive.setValue(isFrameContract);

                if (res.isLocalRes()) {
                    setLocalFrameClicked(res, position);
                } else {
                    setOnlineFrameClicked(res, position);
                }
            }
        }

        // Shows the failure notice for 2000 ms. The visibility check stops a second tap from
        // starting another hide timer while the notice is showing.
        @Override
        public void onFrameContentTap() {
            hideDownloading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (res_download_fail_toast.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    res_download_fail_toast.setVisibility(View.VISIBLE);
                    res_download_fail_toast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            res_download_fail_toast.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            });
        }

        @Override
        public void onFrameSureClick() {
            isFrameContract = false;
            frameContractLive.setValue(isFrameContract);

            // Clears the open-panel flag before the reset, then slides the bars down by
            // banner_animator_height to match the amount onFrameItemClicked slid them up.
            isBottomOperationViewShow = false;
            resetBarViewStats();
            screenResize(-banner_animator_height, 0);
        }

        @Override
        public void onFrameExtraClick() {
            hideDownloading();
        }

        @Override
        public void onFrameAdjustClick() {
            showDownloading();
        }
    };

    /**
     * Opens the fit tool as an overlay in fl_root. Margins of 65dp top and 230dp bottom give
     * containerHeight = screenHeight − 295dp. The tool gets the canvas, sizes, square state and
     * loading view, and the picture is placed in ActionBarConfig under oriBitmap for it to read.
     */
    private void onFitItemClicked() {
        // Runs the reset only when a scale panel is attached, so that panel is closed before the
        // fit overlay appears.
        if (scaleView != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 230.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 295.0f);
        changeViewLayout();

        ActionBarListener actionBarListener = new ActionBarListener();
        actionBarListener.setMainView(sizeView);
        actionBarListener.setScreenWidth(screenWidth);
        actionBarListener.setContainerHeight(containerHeight);
        actionBarListener.setSquareState(isSquareState);
        actionBarListener.setSquareStateLive(squareStateLive);
        actionBarListener.setLoadingView(findViewById(R.id.iv_loading));
        ActionBarConfig.put("oriBitmap", oriBitmap);
        actionBar = new ActionBar(this, "fit", actionBarListener);
        // curSizeScale is updated from the canvasScale value left by the tool before
        // resetBarViewStats runs, so changeViewLayout lays out the canvas at the new ratio. The
        // overlay is then detached and the field cleared, so the back key no longer routes to it.
        actionBar.setFinishListener(() -> {
            Float scale = ActionBarConfig.getFloat("canvasScale");
            if (scale != null) {
                curSizeScale = scale;
            }
            screenResize(-animator_height, 0);
            resetBarViewStats();

            fl_root.removeView(actionBar);
            actionBar = null;
        });
        fl_root.addView(actionBar);
    }

    /**
     * Non-null while the fit overlay is attached. onKeyDown forwards the back key to its
     * triggerBack.
     */
    private ActionBar actionBar = null;

    RemoveView mRemoveView = null;
    /**
     * When true, saving in the remove tool first plays a reward ad, and the result is applied only
     * after the ad reports an earned reward. When false, the result is applied at once.
     */
    protected boolean isShowRemoveAd = true;

    /**
     * Overlay mode toggled by common-bar item 5 and passed to the canvas on each toggle.
     */
    private boolean blnIsOverlay = false;

    /**
     * Opens the object-removal overlay over rootLayout with the current picture. Closing compares
     * the overlay's image to oriBitmap: a missing, recycled or unchanged image just tears the
     * overlay down, and any other image brings up a discard prompt first. Saving either starts the
     * reward ad flow, with mOnAdShowListener applying the result afterwards, or applies the result
     * directly. The loading overlay is added once and starts hidden.
     */
    protected void onRemoveItemClick() {
        // Cleared so a uri from an earlier child result cannot be copied into imageUri when the ad
        // closes.
        tempUri = null;
        // Preloads the reward ad so it can be ready when the user saves. This class returns null
        // for the manager, so the step runs only where a subclass supplies one.
        RewardAdManager adManager = getRemoveReWardAdManager();
        if (adManager != null) {
            adManager.load(SquarePicActivity.this, null);
        }
        mRemoveView = new RemoveView(this);
        mRemoveView.setRemoveViewListener(new IRemoveViewListener() {
            @Override
            public void onReady() {
                // The image is handed over only once the overlay reports it is ready.
                mRemoveView.setImage(oriBitmap);
            }

            @Override
            public void onClosed() {
                try {
                    Bitmap bmTemp = mRemoveView.getImage();
                    // An unchanged or unusable result needs no confirmation, so the overlay and
                    // loading view are simply removed.
                    if (bmTemp == null || bmTemp == oriBitmap || bmTemp.isRecycled()) {
                        resetBarViewStats();
                        if (loadindAdView != null && loadindAdView.getParent() != null) {
                            ((ViewGroup) loadindAdView.getParent()).removeView(loadindAdView);
                        }
                        loadindAdView = null;
                    } else {
                        showRemoveDisCardDialog();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSaved(Uri uri) {
                try {
                    if (isShowRemoveAd) {
                        if (loadindAdView != null) {
                            loadindAdView.show();
                        }
                        // Keeps the saved uri until the ad closes. onAdColse copies it into
                        // imageUri only if a reward was earned.
                        tempUri = uri;
                        RewardAdManager adManager = getRemoveReWardAdManager();
                        if (adManager != null) {
                            // Shows the ad with a 15000 ms timeout. onAdTimeOut hides the loading
                            // overlay and shows the timeout message if it is still visible.
                            adManager.showAd(SquarePicActivity.this, 15000L, mOnAdShowListener);
                        }
                    } else {
                        tempUri = uri;
                        Uri resultUri = tempUri;
                        Bitmap bmTemp = mRemoveView.getImage();
                        // The edited image is adopted only when it is a new, live bitmap.
                        // Otherwise the current picture is handed back to the canvas unchanged.
                        if (bmTemp == null || bmTemp == oriBitmap || bmTemp.isRecycled()) {
                        } else {
                            oriBitmap = bmTemp;
                        }
                        sizeView.setPictureImageBitmapWithAdjustEffect(oriBitmap);

                        resetBarViewStats();
                        if (loadindAdView != null && loadindAdView.getParent() != null) {
                            ((ViewGroup) loadindAdView.getParent()).removeView(loadindAdView);
                        }
                        loadindAdView = null;
                    }
                } catch (Exception e) {
                }
            }
        });
        // The ad setting is passed to the overlay before it is attached.
        mRemoveView.enableShowAd(isShowRemoveAd);
        rootLayout.addView(mRemoveView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The loading overlay is created once per remove session. Flows that end the session
        // remove it and set it to null, so the next session builds a fresh one.
        if (loadindAdView == null) {
            loadindAdView = new BoxSquareLoadindAdView(this);
            rootLayout.addView(loadindAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            loadindAdView.hide();
        }

    }

    /**
     * Full-screen doodle editor, non-null only while it is open. removeDoodleView detaches it and
     * sets it to null.
     */
    MyDoodleView mDoodleView = null;
    /**
     * Guards onPaintItemClick against re-entry while the doodle view is being built. Every exit
     * path of that method clears it.
     */
    private boolean mIsPaintClicked = false;

    /**
     * Clears the share and loading flags, so an export can start again after returning from
     * another screen. On the first resume only, it loads the picture from imageUri at the quality
     * size from SysConfig and hands it to onCropFinish. Later resumes keep the current oriBitmap,
     * which child results may have replaced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharing = false;
        isShowLoading = false;
        sizeView.invalidate();
        if (!isCropedImage) {
            isCropedImage = true;
            showProcessDialog();
            maxSize = SysConfig.getImageQuality(SquarePicActivity.this);
            AsyncBitmapLoader.load(SquarePicActivity.this, imageUri, maxSize, new OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    onCropFinish(bitmap);
                    dismissProcessDialog();
                }
            });
        }
        if (mEditTextUtil != null) {
            // Lets the text helper restore its editing state after a pause.
            mEditTextUtil.resume2();
        }
    }

    /**
     * Reports which module was used as one "square" event whose "module" value is the given name.
     */
    protected void bottomClickPoint(String point) {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", point);
        EventTracker.track("square", map);
    }

    /**
     * Installs the freshly loaded picture as both oriBitmap and bgBitmap (the same object), so the
     * first background is a blur of the photo itself at mBlurProgress/100, which is 0.2 by
     * default. initSizeViewSize(!initSquare) then runs switchSquare. Because initSquare is false,
     * the state starts as square and is flipped, so the first layout follows the picture's own
     * ratio.
     */
    protected void onCropFinish(Bitmap bitmap) {
        sizeView.setPictureImageBitmap(bitmap);

        // Size scaling is turned on only once a picture is present.
        sizeView.setSizeScaleEnable(true);
        oriBitmap = bitmap;
        bgBitmap = oriBitmap;

        isCropedImage = true;
        setBlurBackground(mBlurProgress / 100f);
        initSizeViewSize(!initSquare);

    }

    /**
     * Applies results from the gallery and the three child screens. Nothing is applied unless
     * resultCode is RESULT_OK. The super call comes last on every path that does not return early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any returning result ends color picking on the canvas.
            sizeView.setStrawable(false);
            // A picked background arrives as a content uri or, for some camera results, only as a
            // "data" bitmap extra. The extra bitmap is used directly as the blur source.
            if (requestCode == BG_PICK_IMAGE) {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri == null && data.getExtras() != null) {
                            uri = CameraResultHandler.getResultUri(this, data);
                            if (uri == null) {
                                Bundle extras = data.getExtras();
                                // The old background is recycled only when it is not the main
                                // picture, because bgBitmap often points to oriBitmap.
                                if (bgBitmap != oriBitmap && bgBitmap != null && !bgBitmap.isRecycled()) {
                                    bgBitmap.recycle();
                                    bgBitmap = null;
                                }
                                bgBitmap = (Bitmap) extras.get("data");
                                setBlurBackground(mBlurProgress / 100f);
                                return;
                            }
                        }
                        if (uri != null) {
                            // Before the new background loads, the old one is released unless it
                            // is oriBitmap. When oriBitmap is null nothing is shared, so the old
                            // one is released in that case too.
                            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                                if (oriBitmap != null && bgBitmap != oriBitmap) {
                                    bgBitmap.recycle();
                                    bgBitmap = null;
                                }
                                if (oriBitmap == null) {
                                    bgBitmap.recycle();
                                    bgBitmap = null;
                                }
                            }
                            showProcessDialog();
                            // Loads at most 400 px, which is enough for the 400×400 scale in
                            // setBlurBackground. The result is published in ActionBarConfig under
                            // bgBitmap so the fit tool can use it.
                            AsyncBitmapLoader.load(this, uri, 400, new OnBitmapLoadedListener() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    try {
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            bgBitmap = bitmap;
                                            ActionBarConfig.put("bgBitmap", bgBitmap);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A blur amount left in ActionBarConfig under bgBlur
                                                    // overrides mBlurProgress before the background is
                                                    // rebuilt. The rebuild runs on the UI thread because
                                                    // it sets a drawable on the canvas.
                                                    Integer blur = ActionBarConfig.getInt("bgBlur");
                                                    if (blur != null) {
                                                        mBlurProgress = blur;
                                                    }
                                                    setBlurBackground(mBlurProgress / 100f);
                                                    dismissProcessDialog();
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProcessDialog();
                                                    Toast.makeText(getApplicationContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProcessDialog();
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (requestCode == CROP_REQUEST_CODE) {
                // Decodes the cropped file named by the result_path extra on a worker thread. On
                // the UI thread it then replaces oriBitmap and imageUri, and the progress dialog
                // opened here is dismissed in that UI-thread step.
                showProcessDialog();
                if (data != null) {
                    tempUri = data.getParcelableExtra("result_path");
                    AppExecutors.worker().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (tempUri != null) {
                                try {
                                    final Bitmap bitmap = BitmapFactory.decodeFile(tempUri.getPath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (bitmap != null && !bitmap.isRecycled()) {
                                                    // imageUri changes only after the decoded bitmap is
                                                    // confirmed, so a failed decode keeps the earlier
                                                    // source.
                                                    if (tempUri != null) {
                                                        imageUri = tempUri;
                                                    }
                                                    oriBitmap = bitmap;
                                                    sizeView.setPictureImageBitmapWithAdjustEffect(oriBitmap);
                                                } else {
                                                    Toast.makeText(SquarePicActivity.this, "The image does not exist!", Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {
                                            }
                                            dismissProcessDialog();
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            } else if (requestCode == ADJUST_REQUEST_CODE) {
                try {
                    showProcessDialog();
                    // The adjust screen leaves its filter in a static holder. Applying it to the
                    // canvas is asynchronous, and the progress dialog closes in postFinished.
                    GPUImageFilter filter = adjust.CameraOutput.getAdjustFilter();
                    sizeView.setAdjust(filter, new OnFilterFinishedListener() {
                        @Override
                        public void postFinished() {
                            dismissProcessDialog();
                        }
                    });
                } catch (Exception e) {
                }
            } else if (requestCode == SHAPBLUR_REQUEST_CODE) {
                // The shape-blur screen returns its bitmap through the static SwapBitmap holder
                // rather than the intent. A missing or recycled bitmap ends the handling before
                // super is called. The old picture is recycled only when it is a different object,
                // and a shape_blur_result uri, when present, becomes imageUri.
                try {
                    Bitmap bitmap = SwapBitmap.getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    if (oriBitmap != null && !oriBitmap.isRecycled() && oriBitmap != bitmap) {
                        oriBitmap.recycle();
                    }
                    oriBitmap = bitmap;
                    if (data != null) {
                        Uri resultUri = data.getParcelableExtra("shape_blur_result");
                        tempUri = resultUri;
                        if (resultUri != null) {
                            imageUri = resultUri;
                        }
                    }
                    sizeView.setPictureImageBitmapWithAdjustEffect(oriBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fits a canvas of ratio curSizeScale into screenWidth × containerHeight. A canvas wider than
     * the container ratio fills the width, otherwise it fills the height. Example: screen 1080,
     * container 1500 (ratio 0.72). Scale 1.0 > 0.72 gives 1080×1080, while scale 0.5 gives
     * 750×1500.
     */
    protected void changeViewLayout() {
        float ratio = screenWidth * 1.0f / containerHeight;
        int destHeight, destWidth;
        // The canvas counts as square exactly when its ratio is 1.0, and the observer updates the
        // switch button to match.
        isSquareState = curSizeScale == 1.0f;
        squareStateLive.setValue(isSquareState);
        if (curSizeScale > ratio) {
            destWidth = screenWidth;
            destHeight = (int) (screenWidth / curSizeScale);
        } else {
            destHeight = containerHeight;
            destWidth = (int) (destHeight * curSizeScale);
        }
        FrameLayout.LayoutParams mPicLay = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
        mPicLay.width = destWidth;
        mPicLay.height = destHeight;
        mPicLay.topMargin = 0;
        sizeView.setLayoutParams(mPicLay);
    }

    /**
     * Maps bottom-bar item ids to tools and logs each choice. Ids 2 and 3 both open the background
     * panel, but id 2 first rebuilds the blur at the stored strength and marks blur as the active
     * mode. Ids 17 and 19 pass oriBitmap to another screen through static holders and wait for
     * onActivityResult. Every id, including unknown ones, ends by setting
     * isBottomOperationViewShow, so a later back key closes panels instead of opening the exit
     * dialog.
     */
    protected void onBottomItemClickImpl(int itemId) {
        switch (itemId) {
            case 32: {
                bottomClickPoint("fit");
                sizeView.setStrawable(false);

                onFitItemClicked();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 1: {
                bottomClickPoint("canvas");

                sizeView.setStrawable(false);
                onScaleItemClicked();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 2: {
                bottomClickPoint("blur");
                setBlurBackground(mBlurProgress / 100f);
                bgState = 1;
                isUseBlurBg = true;
                onBgGroupClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 3: {
                bottomClickPoint("bg");
                sizeView.setStrawable(false);

                onBgGroupClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 4: {
                bottomClickPoint("leak");
                onLeakItemClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 5: {
                bottomClickPoint("filter");
                sizeView.setStrawable(false);

                onBottomFilterClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 6: {
                bottomClickPoint("sticker");
                // Posted through runOnUiThread, which runs the block at once when already on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sizeView.setStrawable(false);
                        onStickerItemClicked();
                        square_switch.setVisibility(View.GONE);
                    }
                });

            }
            break;
            case 7: {
                bottomClickPoint("edit");
                sizeView.setStrawable(false);

                onBottomEditClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 8: {
                bottomClickPoint("text");
                sizeView.setStrawable(false);
                onBottomLabelClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 9: {
                bottomClickPoint("crop");
                onCropBitmapClick();
            }
            break;
            case 16: {
                bottomClickPoint("frame");
                onFrameItemClicked();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 17: {
                try {
                    bottomClickPoint("adjust");
                    resetBarViewStats();
                    // The adjust screen reads the picture from the SwapBitmap holder and reports
                    // back with ADJUST_REQUEST_CODE, where its filter is applied to the canvas.
                    SwapBitmap.setBitmap(oriBitmap);
                    Intent mIntent = new Intent(SquarePicActivity.this, AdjustActivity.class);
                    mIntent.putExtra("OnSrcBitmapEdit", true);
                    startActivityForResult(mIntent, ADJUST_REQUEST_CODE);
                } catch (Exception e) {

                }

            }
            break;
            case 18: {
                bottomClickPoint("border");
                onBorderItemClick();
                square_switch.setVisibility(View.GONE);
            }
            break;

            case 19: {
                try {
                    bottomClickPoint("shape");
                    resetBarViewStats();
                    // tempUri is cleared so that only a uri returned by this shape-blur run can
                    // replace imageUri.
                    tempUri = null;
                    SwapImageBlurBitmap.setBlurBitmap(oriBitmap);
                    Intent mIntent = new Intent(SquarePicActivity.this, SquareShapeBlurActivity.class);
                    mIntent.putExtra("uri", imageUri);
                    mIntent.putExtra("bitmap_size", maxSize);
                    startActivityForResult(mIntent, SHAPBLUR_REQUEST_CODE);
                } catch (Exception e) {

                }
            }
            break;

            case 20: {
                bottomClickPoint("popular");
                onFavoriteItemClicked();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 21: {
                bottomClickPoint("effect");
                onBgLeakItemClick();
                square_switch.setVisibility(View.GONE);
            }
            break;
            case 22:
                bottomClickPoint("remove");

                onRemoveItemClick();

                break;
            // Not logged here. onToolsItemClick logs "tools" only when it actually opens the tools
            // bar.
            case 23:
                onToolsItemClick();
                break;
            case 24: {
                bottomClickPoint("snap");
                snapBtnClick(false);
            }
            break;
            case 25: {
                bottomClickPoint("paint");
                onPaintItemClick();
            }
            break;
        }
        isBottomOperationViewShow = true;
    }

    /**
     * Opens a full-screen doodle editor over a render of the canvas at most the save pixel size
     * from SysConfig. The finished doodle returns as a sticker scaled by view width over render
     * width, for example 1080 / 2160 = 0.5, so it matches the on-screen canvas. A failed render
     * aborts and clears the guard, and an existing editor is only re-attached if it is missing
     * from rootLayout.
     */
    protected void onPaintItemClick() {
        if (mIsPaintClicked) return;
        mIsPaintClicked = true;
        if (mDoodleView == null) {
            // White brush of unit size 40, full-screen layout, and scalable doodle items.
            DoodleParams mDoodleParams = new DoodleParams();
            mDoodleParams.mIsFullScreen = true;
            mDoodleParams.mPaintUnitSize = 40;
            mDoodleParams.mPaintColor = Color.WHITE;
            mDoodleParams.mSupportScaleItem = true;
            int maxBitmapSize = new SysConfig().getSavePix(this);
            Bitmap bitmap = sizeView.createHighResBitmap(maxBitmapSize);
            if (bitmap == null || bitmap.isRecycled()) {
                mIsPaintClicked = false;
                return;
            }
            mDoodleView = new MyDoodleView(this, bitmap, mDoodleParams);
            mDoodleView.setOnMyDoodleViewListener(new MyDoodleView.OnMyDoodleViewListener() {
                @Override
                public void onDisCard() {
                    removeDoodleView();
                }

                @Override
                public void onOutput(DoodleStickerRes path) {
                    if (bitmap == null || bitmap.isRecycled() || (bitmap.getHeight() <= 0) || (bitmap.getWidth() <= 0)) {
                        removeDoodleView();
                        return;
                    }
                    // The doodle was drawn on the high-resolution render, so it is scaled down to
                    // the canvas's on-screen width before being added as a sticker.
                    float mPaintScale = (float) sizeView.getWidth() / (float) bitmap.getWidth();
                    stickerView.addDoodleSticker(path, "doodle_sticker", mPaintScale);
                    removeDoodleView();
                    if (bitmap != null || !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Any editor error closes the doodle view after the message, so the user is
                    // returned to the canvas.
                    ToastUtil.showToast(SquarePicActivity.this, "Something went wrong. Please try restarting the app. We're fixing it and will resolve soon.");
                    removeDoodleView();
                }
            });
        }
        if (rootLayout != null) {
            if (rootLayout.indexOfChild(mDoodleView) < 0) {
                mDoodleView.setVisibility(View.VISIBLE);
                rootLayout.addView(mDoodleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
        mIsPaintClicked = false;
    }

    /**
     * Detaches the doodle editor, stops its observers and drops the reference. resetBarViewStats
     * calls this on every reset, so the method does nothing when no editor exists.
     */
    protected void removeDoodleView() {
        if (mDoodleView != null) {
            if (rootLayout != null) {
                rootLayout.removeView(mDoodleView);
            }
            mDoodleView.disposeObeserve();
            mDoodleView.setVisibility(View.GONE);
            mDoodleView = null;
            isBottomOperationViewShow = false;
        }
    }

    /**
     * Opens the filter panel. Margins of 65dp top and 170dp bottom give containerHeight =
     * screenHeight − 235dp; for a 2000 px screen at density 3 that is 2000 − 705 = 1295 px. The
     * panel starts at mCurrentFilterPos, every pick is recorded and applied to the canvas
     * asynchronously, and closing slides the bars back down.
     */
    private void onBottomFilterClick() {
        if (mSingleFilterView != null) {
            resetBarViewStats();
        }
        isBottomOperationViewShow = true;
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 170.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 235.0f);
        changeViewLayout();
        screenResize(0, -animator_height);
        mSingleFilterView = new SquareUILidowFilterView(this, mCurrentFilterPos);
        mSingleFilterView.setTitleVisiblie(View.VISIBLE);
        mSingleFilterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnFilterToolBarListener() {

            @Override
            public void onFilterItemClick(WBRes resItem, int position, int filterType, String name) {
                // Stored so the next opening of the panel highlights this filter.
                mCurrentFilterPos = position;

                // The recorder is created with the filter type and name and is not kept.
                new FilterUseRecorder(SquarePicActivity.this, filterType, name);

                SquarePicActivity.this.sizeView.setFilter((FilterResource) resItem, new OnFilterFinishedListener() {
                    @Override
                    public void postFinished() {

                    }
                });
            }

            @Override
            public void onClose() {
                resetBarViewStats();
                screenResize(-animator_height, 0);
            }

            @Override
            public void onFilterReset(WBRes resItem) {
                mCurrentFilterPos = 0;
                sizeView.setFilter((FilterResource) resItem, new OnFilterFinishedListener() {
                    @Override
                    public void postFinished() {

                    }
                });
            }
        });

        rootLayout.addView(mSingleFilterView);
        // The bottom rule is added to the layout params the view already holds after addView.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSingleFilterView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Opens the edit bar for zoom, rotate, flip and original, using the same 235dp container
     * reduction as the filter panel. This activity is the bar's listener, so onSizeEditItemClick
     * and onSizeEditBarDisappear receive its events.
     */
    private void onBottomEditClick() {
        if (size_eidt_bar != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 170.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 235.0f);
        changeViewLayout();
        if (size_eidt_bar == null) {
            size_eidt_bar = new SquareEditBarView(this);
            size_eidt_bar.setOnSizeEditBarViewListener(this);
        }
        rootLayout.addView(size_eidt_bar);
        RelativeLayout.LayoutParams toolBarParam = (RelativeLayout.LayoutParams) size_eidt_bar.getLayoutParams();
        if (toolBarParam == null) {
            toolBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        toolBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Opens the light-effect panel in fl_root at 165dp, pinned to the bottom, and slides it up
     * from 165dp below its place. Each pick becomes the canvas light bitmap, and confirming
     * restores the layout and bars.
     */
    public void onBgLeakItemClick() {
        if (mBgLeakView != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 170.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 235.0f);
        changeViewLayout();
        mBgLeakView = new SquareBgLeakView(this);

        mBgLeakView.setOnBgLeakItemClick(new SquareBgLeakView.BgLeakItemClickListener() {
            @Override
            public void onItemClick(WBImageRes res, int index) {
                sizeView.setLightBitmap(res);
            }

            @Override
            public void onConfirm() {
                resetBarViewStats();
                screenResize(-animator_height, 0);
            }
        });

        fl_root.addView(mBgLeakView);
        int bgLeakHeight = ScreenUtils.dp2px(this, 165.0f);
        FrameLayout.LayoutParams mLayoutParamsBgLeakView = (FrameLayout.LayoutParams) mBgLeakView.getLayoutParams();
        if (mLayoutParamsBgLeakView == null) {
            mLayoutParamsBgLeakView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bgLeakHeight);
        }
        mLayoutParamsBgLeakView.height = bgLeakHeight;
        mLayoutParamsBgLeakView.gravity = Gravity.BOTTOM;
        mBgLeakView.setLayoutParams(mLayoutParamsBgLeakView);
        startAnimation(mBgLeakView, bgLeakHeight);
    }

    /**
     * Handles taps in the common panel. Any tap first hides a visible shared seek bar, and
     * remembers whether the blur bar was showing so a second blur tap can open the gallery. Item 0
     * resets the background to white, 1 toggles color picking, 2 drives the blur bar or the
     * gallery, 4 toggles a 15-unit shadow, 5 toggles overlay mode, and 6 switches to a mosaic
     * background.
     */
    private void onCommonClickedImpl(int itemId) {
        if (blurSeekBar != null && blurSeekBar.getVisibility() == View.VISIBLE) {
            isSelectNewBg = true;
            blurSeekBar.setVisibility(View.GONE);
            if (common_bar != null) {
                common_bar.setImgAddVisible(true);
            }
        } else {
            isSelectNewBg = false;
            if (common_bar != null) {
                common_bar.setImgAddVisible(false);
            }
        }
        if (mosaicSeekBar != null && mosaicSeekBar.getVisibility() == View.VISIBLE) {
            mosaicSeekBar.setVisibility(View.GONE);
            if (common_bar != null) {
                common_bar.setImgAddVisible(false);
            }
        }
        // Analytics label of the form "Common_<id>", replaced by the background name when a
        // background is picked.
        useBackString = "Common_" + String.valueOf(itemId);
        if (itemId == 0) {
            resetPic();
        }
        if (itemId == 1) {
            onBottomColorStrawClick();
        } else if (itemId == 2) {
            sizeView.setStrawable(false);
            // Blur tap flow: the first tap shows the blur bar and sets isSelectNewBg. A second
            // blur tap while the bar is visible opens the gallery for a new source image.
            if (bgBitmap != null && isSelectNewBg) {
                try {
                    Intent pickImg = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickImg.setType("image/*");
                    startActivityForResult(pickImg, BG_PICK_IMAGE);
                } catch (ActivityNotFoundException e) {

                }
            } else {
                isSelectNewBg = true;
                if (common_bar != null) {
                    common_bar.setImgAddVisible(true);
                }
                setBlurSeekBar();
            }
        } else if (itemId == 4) {
            sizeView.setStrawable(false);
            // Turning the shadow on or off also clears isFeather, so a mosaic still in progress
            // will not set the canvas mosaic intensity when it finishes.
            isFeather = false;
            if (isUseShadow == false) {
                isUseShadow = true;
                sizeView.setShadow(15);
            } else {
                isUseShadow = false;
                sizeView.setShadow(0);
            }
        } else if (itemId == 5) {
            sizeView.setStrawable(false);
            blnIsOverlay = !blnIsOverlay;
            sizeView.setIsOverlay(blnIsOverlay);
        } else if (itemId == 6) {
            // Mosaic starts at block size 2 before setMosaicSeekBar applies the stored setting.
            // The shadow is removed because mosaic mode clears it.
            setMosaicBackground(2, oriBitmap, true, false);
            sizeView.setStrawable(false);
            setMosaicSeekBar();
            sizeView.setMosaicIntensity(mMosaicSize);
            sizeView.setShadow(0);
            isUseShadow = false;
        }
    }

    /**
     * Toggles the canvas's color picking mode and redraws so the picking overlay appears or
     * disappears at once.
     */
    private void onBottomColorStrawClick() {
        strawing = !strawing;
        sizeView.setStrawable(strawing);
        sizeView.invalidate();
    }

    /**
     * Clears shadow, mosaic intensity and picking, and sets a plain white background.
     * backgroundColor is written too, so code that reads that field sees white.
     */
    private void resetPic() {
        sizeView.setStrawable(false);
        sizeView.setShadow(0);
        sizeView.setMosaicIntensity(0);
        isUseShadow = false;
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        sizeView.backgroundColor = Color.WHITE;
        sizeView.setSquareBackground(drawable);
    }

    /**
     * Closes panels, slides the bars up by the banner distance and starts a new text item. The
     * text helper's finish callback slides them back down.
     */
    private void onBottomLabelClick() {
        resetBarViewStats();
        screenResize(0, -banner_animator_height);
        mEditTextUtil.addText();
    }

    /**
     * Opens the background panel in fl_root (210dp, pinned to the bottom) with a 275dp container
     * reduction. Its slider starts at mBlurProgress only while blur is the active mode, otherwise
     * at 0. Picks change the canvas background immediately, and the gallery button reuses the
     * BG_PICK_IMAGE path in onActivityResult.
     */
    public void onBgGroupClick() {
        if (bgView != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 210.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 275.0f);
        changeViewLayout();
        bgView = new SquareBgGroupView(this);

        bgView.setSeekBarProgress(isUseBlurBg ? mBlurProgress : 0);

        bgView.setOnViewBgItemChangeListener(new SquareBgGroupView.BgChangeListener() {
            @Override
            public void onGroupBackRequested() {
                showDownloading();
            }

            @Override
            public void onGroupCloseRequested() {
                hideDownloading();
            }

            @Override
            public void onPickerOpened() {
                try {
                    Intent pickImg = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickImg.setType("image/*");
                    startActivityForResult(pickImg, BG_PICK_IMAGE);
                    useBgString = "select";
                } catch (Exception e) {

                }
            }

            @Override
            public void onConfirm() {
                screenResize(-animator_height, 0);
                resetBarViewStats();
            }

            @Override
            public void onBlurChanged(int blurValue) {
                // A hue shift applies to picture backgrounds, so it is reset before switching back
                // to blur.
                sizeView.setHueValue(0);
                sizeView.updateColorFilter();

                mBlurProgress = blurValue;
                setBlurBackground(mBlurProgress / 100f);
                bgState = 1;
                isUseBlurBg = true;

                useBgString = "blur";
            }

            @Override
            public void onHueChanged(float value) {
                sizeView.setHueValue(value);
                sizeView.updateColorFilter();
            }

            // Copies the location and fit type into a new ImageBgRes bound to this activity.
            // Online images are already on disk and are decoded here, while asset and cache images
            // arrive through loadImageBitmap's callback. A tiled fit repeats the drawable on both
            // axes, and other fit types leave it untiled.
            @Override
            public void onBgSelected(WBRes resItem, String name) {
                if (resItem != null) {
                    useBackString = name;
                    isUseBlurBg = false;
                    if (resItem instanceof ImageBgRes) {
                        useBgString = "bg_" + name;
                        sizeView.setHueValue(0);
                        WBImageRes res = (WBImageRes) resItem;
                        ImageBgRes imageBgRes = new ImageBgRes();
                        imageBgRes.setContext(SquarePicActivity.this);
                        imageBgRes.setImageFileName(res.getImageFileName());
                        if (res.getImageType() == WBRes.LocationType.ASSERT) {
                            imageBgRes.setImageType(WBRes.LocationType.ASSERT);
                        } else if (res.getImageType() == WBRes.LocationType.CACHE) {
                            imageBgRes.setImageType(WBRes.LocationType.CACHE);
                        } else if (res.getImageType() == WBRes.LocationType.ONLINE) {
                            imageBgRes.setImageType(WBRes.LocationType.ONLINE);
                        }
                        if (res.getFitType() == WBImageRes.FitType.TITLE) {
                            imageBgRes.setFitType(WBImageRes.FitType.TITLE);
                        } else if (res.getFitType() == WBImageRes.FitType.SCALE) {
                            imageBgRes.setFitType(WBImageRes.FitType.SCALE);
                        }
                        if (imageBgRes.getImageType() == WBRes.LocationType.ONLINE) {
                            Bitmap bp = BitmapFactory.decodeFile(imageBgRes.getImageFileName());
                            if (bp != null && !bp.isRecycled()) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bp);
                                if (imageBgRes.getFitType() == WBImageRes.FitType.TITLE) {
                                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                }
                                drawable.setDither(true);
                                // Picture backgrounds use mode 0, the same as color and gradient.
                                bgState = 0;
                                sizeView.setSquareBackground(drawable);
                            }
                        } else {
                            imageBgRes.loadImageBitmap(SquarePicActivity.this, new WBImageRes.OnImageLoadListener() {
                                @Override
                                public void onImageLoadFinish(Bitmap bp) {
                                    if (bp != null && !bp.isRecycled()) {
                                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bp);
                                        if (imageBgRes.getFitType() == WBImageRes.FitType.TITLE) {
                                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                        }
                                        drawable.setDither(true);
                                        bgState = 0;
                                        sizeView.setSquareBackground(drawable);
                                    }
                                }

                                @Override
                                public void onImageLoadFail() {

                                }
                            });
                        }
                    } else if (resItem instanceof ColorBgRes) {
                        useBgString = "color";
                        ColorBgRes mColorBgRes = (ColorBgRes) resItem;
                        int color = mColorBgRes.getColor();
                        ColorDrawable drawable = new ColorDrawable(color);
                        // backgroundColor is updated only for color picks; image and gradient
                        // picks leave the previous value in place.
                        sizeView.backgroundColor = color;
                        bgState = 0;
                        sizeView.setSquareBackground(drawable);
                    } else if (resItem instanceof GradientBgRes) {
                        useBgString = "gradient";
                        GradientBgRes mGradientBgRes = (GradientBgRes) resItem;
                        GradientDrawable gradientDrawable = mGradientBgRes.toDrawable();
                        sizeView.setSquareBackground(gradientDrawable);
                        bgState = 0;
                        // The gradient gets the canvas's current color filter right away, since it
                        // may still hold a hue value from the slider.
                        sizeView.updateColorFilter();
                    }
                }
            }
        });
        fl_root.addView(bgView);
        int bgLeakHeight = ScreenUtils.dp2px(this, 210.0f);
        FrameLayout.LayoutParams mLayoutParamsBgGroupView = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        if (mLayoutParamsBgGroupView == null) {
            mLayoutParamsBgGroupView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bgLeakHeight);
        }
        mLayoutParamsBgGroupView.gravity = Gravity.BOTTOM;
        bgView.setLayoutParams(mLayoutParamsBgGroupView);
    }

    /**
     * Opens the common panel on rootLayout at 165dp, full screen width, pinned to the bottom, with
     * the usual 235dp container reduction. bgBitmap is reset to oriBitmap so the blur preview and
     * first blur use the photo rather than a previously picked image. The add-image button starts
     * hidden until the blur bar is shown.
     */
    protected void onFavoriteItemClicked() {
        if (common_bar != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 170.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 235.0f);

        changeViewLayout();
        common_bar = new SquareCommonBarView(this);

        common_bar.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenResize(-animator_height, 0);
                resetBarViewStats();
            }
        });

        common_bar.setOnCommonClickedListener(new SquareCommonBarView.OnCommonClickedListener() {
            @Override
            public void onCommonClicked(int type) {
                onCommonClickedImpl(type);
            }
        });

        isBottomOperationViewShow = true;
        bgBitmap = oriBitmap;

        common_bar.setBlurImage(bgBitmap);

        common_bar.setImgAddVisible(false);

        int commonBarHeight = ScreenUtils.dp2px(this, 165.0f);
        RelativeLayout.LayoutParams photoCadBarParam = (RelativeLayout.LayoutParams) common_bar.getLayoutParams();
        if (photoCadBarParam == null) {
            photoCadBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, commonBarHeight);
        }
        photoCadBarParam.width = ScreenUtils.getScreenWidth(this);
        photoCadBarParam.height = commonBarHeight;
        photoCadBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        common_bar.setLayoutParams(photoCadBarParam);
        rootLayout.addView(common_bar);
    }

    /**
     * Opens the online frame panel at 240dp with no top margin and a 245dp bottom margin, and
     * slides the bars up by the banner distance. The contrast button is offered only when a real
     * frame is already applied.
     */
    public void onFrameItemClicked() {
        if (mOnlineFrameView != null) {
            resetBarViewStats();
        }

        isBottomOperationViewShow = true;
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 245.0f);
        mLayoutParamsContainer.topMargin = 0;
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 245.0f);

        changeViewLayout();
        screenResize(0, -banner_animator_height);
        mOnlineFrameView = new SquareOnlineFrameView(this);
        mOnlineFrameView.setOnFrameOnlineListener(mOnFrameOnlineListener);
        rootLayout.addView(mOnlineFrameView);

        RelativeLayout.LayoutParams photoFrameBarParam = (RelativeLayout.LayoutParams) mOnlineFrameView.getLayoutParams();
        int frameBarHeight = ScreenUtils.dp2px(this, 240.0f);
        if (photoFrameBarParam == null) {
            photoFrameBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameBarHeight);
        }
        photoFrameBarParam.width = ScreenUtils.getScreenWidth(this);
        photoFrameBarParam.height = frameBarHeight;
        photoFrameBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOnlineFrameView.setLayoutParams(photoFrameBarParam);

        // "ori" is the name given to the empty frame, so it does not count as an applied frame.
        if (borderRes != null && !"ori".equals(borderRes.getName())) {
            isFrameContract = true;
        } else {
            isFrameContract = false;
        }
        frameContractLive.setValue(isFrameContract);
    }

    /**
     * Takes the frame at the given position from the group's bundled list and marks it as an
     * asset. An out-of-range position throws, and the catch leaves the previous frame in place.
     */
    private void setLocalFrameClicked(SquareOnlineGroupFrameRes res, int position) {
        try {
            SquareFrameRes frameRes = res.getFrameBorderResList().get(position);
            frameRes.setContext(getApplicationContext());
            frameRes.setImageType(WBRes.LocationType.ASSERT);
            borderRes = frameRes;
            sizeView.applyFrame(frameRes);
            useFrameString = "local";
            EventTracker.logEvent("frame_local", null);
        } catch (Exception e) {
        }
    }

    /**
     * Builds an online frame from files under <external files>/frame/<group id>/<NN>, where NN is
     * the position plus one in two digits; position 0 gives "01" and the name "<id>_01". The
     * canvas frame is cleared first, and the analytics label becomes the group name.
     */
    private void setOnlineFrameClicked(SquareOnlineGroupFrameRes res, int position) {
        try {
            sizeView.applyFrame(null);
            SquareFrameRes frameRes = new SquareFrameRes();
            frameRes.setImageType(WBRes.LocationType.ONLINE);
            String rootPath = getExternalFilesDir(null).getAbsolutePath();
            int index = position + 1;
            String framePath = rootPath + File.separator + "frame" + File.separator + res.getUniqid() + File.separator + String.format(Locale.US, "%02d", index);
            frameRes.setPreviewPath(framePath + File.separator + "t.png");
            frameRes.setBasePath(framePath + File.separator + "b.png");
            frameRes.setMaskPath(framePath + File.separator + "l.png");
            frameRes.setBorderPath(framePath + File.separator + "r.png");
            frameRes.setOverlayPath(framePath + File.separator + "l-t.png");
            frameRes.setEdgePath(framePath + File.separator + "l-b.png");
            frameRes.setCornerPath(framePath + File.separator + "r-t.png");
            frameRes.setThumbPath(framePath + File.separator + "r-b.png");
            frameRes.setContext(getApplicationContext());
            frameRes.setName(res.getUniqid() + "_" + String.format("%02d", index));
            borderRes = frameRes;
            sizeView.applyFrame(frameRes);
            useFrameString = res.getName();
            EventTracker.logEvent("frame_" + useFrameString, null);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the sticker panel with no top margin and a 275dp bottom margin, sliding the bars up by
     * the banner distance. A picked sticker image loads asynchronously and is added to the sticker
     * layer only when it arrives. A failed load shows a message instead.
     */
    public void onStickerItemClicked() {
        if (mViewStickerBarView != null) {
            resetBarViewStats();
        }
        isBottomOperationViewShow = true;
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 275.0f);
        mLayoutParamsContainer.topMargin = 0;
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 275.0f);

        changeViewLayout();
        screenResize(0, -banner_animator_height);
        mViewStickerBarView = new SquareViewStickerBarView(this);
        mViewStickerBarView.setOnStickerItemClickListener(new SquareViewStickerBarView.StickerBarListener() {
            @Override
            public void onStickerClicked(WBRes resItem, int position, String name) {
                StickerImageRes u2 = (StickerImageRes) resItem;
                u2.loadImageBitmap(SquarePicActivity.this, new WBImageRes.OnImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bp) {
                        stickerView.addBitmapSticker(bp, name);
                    }

                    @Override
                    public void onImageLoadFail() {
                        Toast.makeText(getApplicationContext(), "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onStickerPicked() {
                showDownloading();
            }

            @Override
            public void onGridRefresh() {
                hideDownloading();
            }

            @Override
            public void onMoreClicked() {
                // Opens the materials screen with mode 1 and index 0. It is started without a
                // result, so nothing returns here.
                Intent intent = new Intent(SquarePicActivity.this, LibMaterialsActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("index", 0);
                startActivity(intent);
            }

            @Override
            public void onConfirmClicked() {
                resetBarViewStats();
                screenResize(-banner_animator_height, 0);
            }
        });
        rootLayout.addView(mViewStickerBarView);
        RelativeLayout.LayoutParams photoStickerBarParam = (RelativeLayout.LayoutParams) mViewStickerBarView.getLayoutParams();
        if (photoStickerBarParam == null) {
            photoStickerBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        photoStickerBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mViewStickerBarView.setLayoutParams(photoStickerBarParam);
        rootLayout.invalidate();
    }

    /**
     * Configures the shared seek bar for mosaic, range 0 to 10, only while the common panel
     * exists. Dragging only moves the thumb, and the mosaic is rebuilt and the value stored on
     * release. The trailing call applies the stored setting at once and marks mosaic as the
     * background mode.
     */
    private void setMosaicSeekBar() {
        if (common_bar != null) {
            mosaicSeekBar.setVisibility(View.VISIBLE);
            mosaicSeekBar.setMax(10);
            mosaicSeekBar.setProgress(mMosaicProgress);
            mosaicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mMosaicProgress = seekBar.getProgress();
                    setMosaicBackground(mMosaicProgress, oriBitmap, true, false);
                    bgState = 2;
                }
            });
        }
        setMosaicBackground(mMosaicProgress, oriBitmap, true, false);
        bgState = 2;
    }

    /**
     * Shows the shared seek bar as blur strength 0 to 100 while the common panel exists, and
     * passes bgBitmap as its preview. While dragging, the background is rebuilt only when the
     * value reaches 0, which removes the blur at once. Other values apply on release, when
     * mBlurProgress is saved. The trailing call applies the stored strength immediately.
     */
    private void setBlurSeekBar() {
        if (bgBitmap != null) {
            if (common_bar != null) {
                common_bar.setBlurImage(bgBitmap);
            }
        }
        if (common_bar != null) {
            blurSeekBar.setVisibility(View.VISIBLE);
            blurSeekBar.setMax(100);
            blurSeekBar.setProgress(mBlurProgress);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float offset = (float) seekBar.getProgress() / (float) 100;
                    if (offset == 0.0f) {
                        setBlurBackground(offset);
                    }
                    bgState = 1;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mBlurProgress = seekBar.getProgress();
                    float offset = (float) seekBar.getProgress() / (float) 100;
                    setBlurBackground(offset);
                    bgState = 1;
                }
            });
        }
        setBlurBackground(mBlurProgress / 100f);
        bgState = 1;
    }

    /**
     * Builds the blurred background. It clears hue and color picking, falls back to oriBitmap when
     * bgBitmap is missing or recycled, and scales to 400×400 (200×200 if that yields nothing). It
     * then blurs with radius value × 55, so 0.2 gives 11. A value of 0 skips the blur and shows
     * the scaled picture sharp. Any failure leaves the previous background in place.
     */
    private void setBlurBackground(float value) {
        try {
            sizeView.setHueValue(0);
            sizeView.updateColorFilter();
            sizeView.setStrawable(false);
            if (bgBitmap == null || bgBitmap.isRecycled()) {
                bgBitmap = oriBitmap;
            }
            Bitmap blurBitmap = BitmapScaler.scale(bgBitmap, 400, 400);
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                try {
                    blurBitmap = BitmapScaler.scale(bgBitmap, 200, 200);
                } catch (Exception e) {

                }
            }
            if (value != 0 && blurBitmap != null && !blurBitmap.isRecycled()) {
                int intRadio = (int) (value * 55);
                try {
                    blurBitmap = FastBlurFilter.blur(blurBitmap, intRadio, true);
                } catch (Exception e) {

                }
            }
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), blurBitmap);
                drawable.setDither(true);
                sizeView.setSquareBackground(drawable);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Pixelates a downscaled copy of originBitmap as the background. The scale target is the
     * smallest multiple of the block size above 400. For block size 3, 400 % 3 = 1, so 3 + 400 − 1
     * = 402 = 134 × 3, and the side divides evenly into blocks. Block sizes below 2 are raised to
     * 2. When featherState is true, the finished mosaic also sets the canvas intensity to the
     * longest picture side divided by 9.
     */
    public void setMosaicBackground(final int MosaicSize, final Bitmap originBitmap, boolean featherState, final boolean isFromSetMosaic) {
        isFeather = featherState;
        // Block size 2 is the smallest used, so a seek-bar value of 0 or 1 still produces a
        // visible mosaic.
        int localMosaicSize = MosaicSize < 2 ? 2 : MosaicSize;
        int widthHeightSize = 400;
        int blurBitmapSize = localMosaicSize + widthHeightSize - widthHeightSize % localMosaicSize;
        Bitmap blurBitmap = BitmapScaler.scale(originBitmap, blurBitmapSize, blurBitmapSize);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            try {
                widthHeightSize = 200;
                int remainder = widthHeightSize % localMosaicSize;
                blurBitmap = BitmapScaler.scale(originBitmap, widthHeightSize, widthHeightSize);
                if (blurBitmap == null || blurBitmap.isRecycled()) {
                    Log.i("SquareMaker", "blurBitmap is null or isRecycled");
                    return;
                }
            } catch (Exception e) {

            }
        }
        MosaicHelper.mosaicAsync(blurBitmap, localMosaicSize, new MosaicHelper.OnMosaicListener() {
            @Override
            public void onMosaicFailed(String s) {

            }

            @Override
            public void onMosaicFinished(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setDither(true);
                    int w = originBitmap.getWidth();
                    int h = originBitmap.getHeight();
                    int size = w > h ? w : h;
                    mMosaicSize = size / 9;
                    sizeView.setSquareBackground(drawable);
                    // isFeather is read when the mosaic finishes rather than captured at the
                    // start, so a shadow toggle in between stops the intensity update.
                    // isFromSetMosaic chooses the two-argument intensity call.
                    if (isFeather) {
                        if (!isFromSetMosaic) {
                            sizeView.setMosaicIntensity(mMosaicSize);
                        } else {
                            sizeView.setMosaicIntensity(mMosaicSize, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the leak panel in fl_root at 165dp and slides it up into place. Picking a leak applies
     * it at rotation 0 and strength 100. Rotation and strength sliders update it asynchronously,
     * and cancel re-applies the same effect with rotation and strength 0.
     */
    public void onLeakItemClick() {
        if (mLeakView != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 170.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 235.0f);
        changeViewLayout();
        mLeakView = new SquareLeakView(this);
        mLeakView.setOnLeakItemClick(new SquareLeakView.LeakItemListener() {
            @Override
            public void onConfirm() {
                resetBarViewStats();
                screenResize(-animator_height, 0);
            }

            @Override
            public void onCancel(LeakEffect mCameraLeakRes) {
                if (mCameraLeakRes == null) return;
                mCameraLeakRes.setRotate(0);
                mCameraLeakRes.setStrength(0);
                sizeView.setLeak(mCameraLeakRes, () -> {
                });
            }

            @Override
            public void onRotationChanged(float rotation) {
                sizeView.setLeakRorate(rotation, new OnFilterFinishedListener() {
                    @Override
                    public void postFinished() {

                    }
                });
            }

            @Override
            public void onStrengthChanged(int strength) {
                sizeView.setLeakStrength(strength, new OnFilterFinishedListener() {
                    @Override
                    public void postFinished() {

                    }
                });
            }

            @Override
            public void onLeakSelected(LeakEffect mCameraLeakRes) {
                mCameraLeakRes.setRotate(0);
                mCameraLeakRes.setStrength(100);
                sizeView.setLeak(mCameraLeakRes, new OnFilterFinishedListener() {
                    @Override
                    public void postFinished() {
                    }
                });
            }
        });
        fl_root.addView(mLeakView);
        int leakHeight = ScreenUtils.dp2px(this, 165.0f);
        FrameLayout.LayoutParams mLayoutParamsLeakView = (FrameLayout.LayoutParams) mLeakView.getLayoutParams();
        if (mLayoutParamsLeakView == null) {
            mLayoutParamsLeakView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, leakHeight);
        }
        mLayoutParamsLeakView.height = leakHeight;
        mLayoutParamsLeakView.gravity = Gravity.BOTTOM;
        mLeakView.setLayoutParams(mLayoutParamsLeakView);
        startAnimation(mLeakView, leakHeight);
    }

    /**
     * Opens the canvas-ratio panel with the usual 235dp container reduction, starting at the
     * current curSizeScale. A ratio of −1 is replaced by the picture's own width/height. Example
     * with screen 1080 and container 1295 (ratio 0.834): picking 0.8 fills the height, giving
     * 1036×1295.
     */
    private void onScaleItemClicked() {
        if (scaleView != null) {
            resetBarViewStats();
        }
        screenResize(0, -animator_height);
        RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 170.0f);
        mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 65.0f);
        containerHeight = screenHeight - ScreenUtils.dp2px(SquarePicActivity.this, 235.0f);
        changeViewLayout();
        scaleView = new SquareScaleView(this, curSizeScale);
        scaleView.setListener(new SquareScaleView.SquareScaleCallback() {
            @Override
            public void onRatioChanged(float ratio) {
                if (sizeView == null) {
                    return;
                }
                float wantedSizeRatio = (screenWidth * 1.0f) / containerHeight;
                if (ratio == -1) {
                    if (oriBitmap != null && !oriBitmap.isRecycled()) {
                        ratio = oriBitmap.getWidth() * 1.0f / oriBitmap.getHeight();
                    }
                }
                // The canvas counts as square only at exactly 1, and curSizeScale is saved so
                // later resets keep this ratio.
                isSquareState = ratio == 1f;
                squareStateLive.setValue(isSquareState);

                curSizeScale = ratio;
                int destWidth, destHeight;
                if (ratio > wantedSizeRatio) {
                    destWidth = screenWidth;
                    destHeight = (int) (screenWidth / ratio);
                } else {
                    destHeight = containerHeight;
                    destWidth = (int) (destHeight * ratio);
                }
                // A landscape picture makes changeScaleAni derive the height from the width, and a
                // portrait or square picture makes it derive the width from the height.
                float oriRatio = oriBitmap != null && !oriBitmap.isRecycled() ? oriBitmap.getWidth() * 1.0f / oriBitmap.getHeight() : 1.0f;
                changeScaleAni(destWidth, destHeight, oriRatio > 1.0f);
                sizeView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }

            @Override
            public void onClose() {
                screenResize(-animator_height, 0);
                resetBarViewStats();
            }
        });

        // Giving the panel a click listener makes it consume taps, so they do not reach the canvas
        // beneath it.
        scaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        int size = ScreenUtils.dp2px(this, 165.0f);
        RelativeLayout.LayoutParams scaleParams = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
        if (scaleParams == null) {
            scaleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        }
        scaleParams.width = ScreenUtils.getScreenWidth(this);
        scaleParams.height = size;
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleView.setLayoutParams(scaleParams);
        rootLayout.addView(scaleView);
    }

    /**
     * Applies the target size immediately, without an animator. Both branches produce about dw ×
     * dh; wFit only chooses which side is recomputed from the ratio, which decides how float
     * rounding lands.
     */
    private void changeScaleAni(int dw, int dh, final boolean wFit) {
        float w = dw, h = dh;
        float startRatio = w * 1.0f / h;
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
        if (!wFit) {
            lps.width = (int) (h * startRatio);
            lps.height = dh;
        } else {
            lps.width = dw;
            lps.height = (int) (w / startRatio);
        }
        lps.topMargin = 0;
        sizeView.setLayoutParams(lps);
    }

    /**
     * isShowLoading lets the back key hide the indicator before anything else. The visibility
     * change is posted to the UI thread so callers on other threads can use it.
     */
    protected void showDownloading() {
        isShowLoading = true;
        runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideDownloading() {
        isShowLoading = false;
        runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.iv_loading).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles the border panel. The reset removes any open panel, and if the border panel was one
     * of them the method stops there, so a second tap closes it. Otherwise it opens a 240dp panel
     * with a 245dp container reduction and slides the bars up by the banner distance.
     */
    protected void onBorderItemClick() {
        SquareBorderOnlineView squareBorderViewTmpTmp = squareBorderView;
        resetBarViewStats();

        if (squareBorderViewTmpTmp != null) {
            squareBorderView = null;
            return;
        }

        if (squareBorderView == null) {
            squareBorderView = new SquareBorderOnlineView(this, null);
            squareBorderView.setOnSquareFrameSeletorListener(new SquareBorderOnlineView.OnFrameSelectListener() {
                @Override
                public void onSelectionCleared() {
                    resetBarViewStats();
                    isBottomOperationViewShow = false;
                    screenResize(-banner_animator_height, 0);
                }

                @Override
                public void onSelectionChanged() {
                }

                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onResourceSelected(BorderRes item) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("square", item.getName());
                        EventTracker.track("square_frame", map);
                        // Online borders read eight edge and corner images from <external
                        // files>/frame/<key>_data.
                        if (item.online) {
                            String outpath = getExternalFilesDir(null).getAbsolutePath();
                            String out_file_path = outpath + File.separator + "frame" + File.separator + item.key + "_data";
                            item.setTop(out_file_path + File.separator + "t.png");
                            item.setBottom(out_file_path + File.separator + "b.png");
                            item.setLeft(out_file_path + File.separator + "l.png");
                            item.setRight(out_file_path + File.separator + "r.png");
                            item.setLeftTop(out_file_path + File.separator + "l-t.png");
                            item.setLeftBottom(out_file_path + File.separator + "l-b.png");
                            item.setRightTop(out_file_path + File.separator + "r-t.png");
                            item.setRightBottom(out_file_path + File.separator + "r-b.png");
                            item.setContext(getApplicationContext());
                        }
                        // The border is applied asynchronously, and postFinished dismisses the
                        // progress dialog.
                        sizeView.setBorder(item, new OnFilterFinishedListener() {
                            @Override
                            public void postFinished() {
                                dismissProcessDialog();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });

            isBottomOperationViewShow = true;
            RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
            mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 245.0f);
            mLayoutParamsContainer.topMargin = 0;
            containerHeight = screenHeight - ScreenUtils.dp2px(this, 245.0f);
            changeViewLayout();
            screenResize(0, -banner_animator_height);
            rootLayout.addView(squareBorderView);

            RelativeLayout.LayoutParams photoStickerBarParam = (RelativeLayout.LayoutParams) squareBorderView.getLayoutParams();
            int bottomBarHeight = ScreenUtils.dp2px(this, 240.0f);
            if (photoStickerBarParam == null) {
                photoStickerBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
            }
            photoStickerBarParam.width = ScreenUtils.getScreenWidth(this);
            photoStickerBarParam.height = bottomBarHeight;
            photoStickerBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            squareBorderView.setLayoutParams(photoStickerBarParam);
        }
    }

    /**
     * Sets white text on a semi-transparent black background for new snap text, then shows the
     * field and raises the keyboard.
     */
    public void addTagClick(boolean isDoubleTapCall) {
        dragSnapView.setSnapTextColor(Color.WHITE);
        dragSnapView.setSnapBgColor(Color.parseColor("#88000000"));
        editTagText.setVisibility(View.VISIBLE);

        showEditViewWithClearText(isDoubleTapCall);
    }

    /**
     * initView binds the canvas and bars before initKeyListener and iniInstaTextView read layers
     * from the canvas. initNative builds the exit dialog the back key shows later. The picture uri
     * comes from the SelectPicturePath extra or the uri extra, and with neither the screen
     * finishes at once. The picture itself is loaded in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_ui_square);
        initView();
        initKeyListener();
        initNative();

        iv_contract = findViewById(R.id.iv_contract);
        iv_contract.setVisibility(View.GONE);
        // The frame is hidden while the button is pressed and shown again on release. Returning
        // true keeps the button receiving the events that follow the press.
        iv_contract.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sizeView.setFramesVisible(false);
                    EventTracker.logEvent("frame_contrast", null);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sizeView.setFramesVisible(true);
                }

                return true;
            }
        });

        // The observer is registered before the first setValue so the contrast button starts in
        // the right state.
        frameContractLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                iv_contract.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        frameContractLive.setValue(isFrameContract);

        res_download_fail_toast = findViewById(R.id.res_download_fail_toast);
        res_download_fail_toast.setVisibility(View.GONE);

        // Slide distances for screenResize: 50dp for short panels and 115dp for tools that also
        // move the banner out of the way.
        animator_height = ScreenUtils.dp2px(this, 50.0f);
        banner_animator_height = ScreenUtils.dp2px(this, 115.0f);

        iniInstaTextView("SquareLite");
        DoodleDataManager.getInstance(getApplicationContext()).getData();

        Intent intent = getIntent();

        imageUri = intent.getParcelableExtra("SelectPicturePath");
        if (imageUri == null) {
            imageUri = intent.getParcelableExtra("uri");
        }
        if (imageUri == null) {
            Toast.makeText(getApplicationContext(), "load image failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A raw storage path passed as a uri string is turned into a file uri so the loader can
        // open it.
        String path = imageUri.toString();
        if (!TextUtils.isEmpty(path) && path.startsWith("/storage/")) {
            imageUri = Uri.fromFile(new File(path));
        }

        try {
            Class.forName("android.os.AsyncTask");
            // The banner loads only when getAdSetting returns TOP, which is the default here. Any
            // throwable from this block is caught and ignored.
            if (getAdSetting() == EADEnum.TOP) {
                loadAdView(ad_banner);
            }
        } catch (Throwable e) {

        }

        // initSquare must hold a value before onResume leads to onCropFinish, which unboxes it.
        setInitSquare(false);
    }

    /**
     * Sets the current square state to resize and then runs switchSquare, which flips it. Passing
     * true therefore ends at the picture's own ratio, and passing false ends square.
     */
    protected void initSizeViewSize(boolean resize) {
        isSquareState = resize;
        squareStateLive.setValue(resize);
        switchSquare();
    }

    public Boolean getInitSquare() {
        return initSquare;
    }

    public void setInitSquare(Boolean initSquare) {
        this.initSquare = initSquare;
    }

    /**
     * Hook for subclasses. The value is passed to the bottom bar in initView to decide whether the
     * tools item is shown.
     */
    protected boolean isBottomBarShowTools() {
        return true;
    }

    protected boolean isBottomBarShowRemoveObject() {
        return true;
    }

    /**
     * True while blur is the active background. The background panel seeds its slider from
     * mBlurProgress only then.
     */
    boolean isUseBlurBg = true;

    protected void initView() {
        blurSeekBar = findViewById(R.id.blur_seekBar);
        // Both seek-bar fields point to one view, so blur and mosaic can never be shown at once.
        mosaicSeekBar = blurSeekBar;
        blurSeekBar.setVisibility(View.GONE);

        rootLayout = findViewById(R.id.layout_root);
        fl_root = findViewById(R.id.fl_root);
        ad_banner = findViewById(R.id.ad_banner);
        square_switch = findViewById(R.id.iv_square_state);
        square_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSquare();
                bottomClickPoint("switch");
            }
        });

        mBottomBar = findViewById(R.id.iv_bottom_bar);
        mBottomBar.setIsShowTools(isBottomBarShowTools());
        mBottomBar.setIsShowRemove(isBottomBarShowRemoveObject());
        mBottomBar.setOnBottomBarListener(new LibSquareBottomBar.BottomBarListener() {
            @Override
            public void onItemClick(int itemId) {
                onBottomItemClickImpl(itemId);
            }
        });
        mTopBar = findViewById(R.id.square_top_bar);
        mTopBar.setOnTopBarListener(this);
        vBack = findViewById(R.id.img_back);
        vBack.setOnClickListener(new BackClickListener());
        image_container = findViewById(R.id.square_image_container);
        sizeView = findViewById(R.id.sys_pic);

        sizeView.setOnClickListener(new EmptyClickListener());

        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // 195dp is the idle layout's 80dp bottom margin plus its 115dp top margin.
        containerHeight = screenHeight - ScreenUtils.dp2px(this, 195.0f);

        // After the first layout, the height of the visible display frame replaces the initial
        // screen height. The listener then removes itself, so later layouts, such as when the
        // keyboard opens, do not change it.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        screenHeight = rect.bottom - rect.top;
                        containerHeight = screenHeight - ScreenUtils.dp2px(SquarePicActivity.this, 195.0f);

                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        lps.bottomMargin = ScreenUtils.dp2px(this, 80.0f);

        // The switch is marked as selected when the canvas is not square.
        squareStateLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                square_switch.setSelected(!isShow);
            }
        });

        squareStateLive.setValue(isSquareState);
    }

    /**
     * Routes the back arrow to the same exit dialog the back key shows when no panel is open.
     */
    protected class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackImpl();
        }
    }

    /**
     * Attached to the canvas to make it clickable, so taps that have no action are consumed there.
     */
    protected class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Banner placement hook. Only TOP is acted on in onCreate.
     */
    protected EADEnum getAdSetting() {
        return EADEnum.TOP;
    }

    /**
     * Ad-manager hooks return null here. Subclasses supply managers to enable ads before the
     * enhance and remove tools.
     */
    protected RewardAdManager getEnhanceReWardAdManager() {
        return null;
    }

    protected BoxNatvieAdManager getEnhanceNativeManager() {
        return null;
    }

    protected RewardAdManager getRemoveReWardAdManager() {
        return null;
    }

    public static enum EADEnum {
        TOP, BOTTOM, NOAD
    }

    @Override
    public void onTopItemClick(int itemid) {
        // Any top-bar tap ends color picking first.
        sizeView.setStrawable(false);
        if (itemid == 3) {//share
            onTopShareClick();
        }
    }

    /**
     * Analytics labels reported as "share" events when exporting.
     */
    private String useFilterString = "";
    private String useShotString = "";
    private String useFrameString = "";
    private String useBackString = "";

    /**
     * Blocks a second export once one has started. Only onResume clears it, so another share needs
     * the screen to be left and resumed.
     */
    protected boolean sharing = false;

    /**
     * Duration in milliseconds for the panel slide-in and the bar translation animations.
     */
    int animationDuration = 150;

    /**
     * Logs the frame, filter, shot and background labels, then renders the canvas to an export
     * bitmap at the save pixel size. On out-of-memory errors it retries at 90% and then 81% of
     * that size, overlays the text layer, reports sticker usage and passes the result to
     * onShareImpl.
     */
    private void onTopShareClick() {

        try {

            if (useFrameString != null && useFrameString != "") {
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("FrameUse", useFrameString);
                EventTracker.track("share", map3);

            }
            if (useFilterString != null && useFilterString != "") {
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("FilterUse", useFilterString);
                EventTracker.track("share", map3);
            }

            if (useShotString != null && useShotString != "") {
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("ShotUse", useShotString);
                EventTracker.track("share", map3);
            }
            if (!TextUtils.isEmpty(useBgString)) {
                HashMap<String, String> map4 = new HashMap<String, String>();
                map4.put("BgUse", useBgString);
                EventTracker.track("Square", map4);
            }

        } catch (Exception e) {

        }

        if (sharing) {
            return;
        }
        sharing = true;
        final int size = new SysConfig().getSavePix(this);
        // The previous export is released before a new one is allocated, which frees memory for
        // the render.
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        // retry at smaller sizes when memory runs out
        try {
            shareBitmap = sizeView.createExportBitmap(size);
        } catch (OutOfMemoryError e) {

            // Each out-of-memory retry shrinks the target by 10%, for example 2048, then 1843,
            // then 1658 px.
            int finalIm = (int) (size * 0.9f);

            try {
                shareBitmap = sizeView.createExportBitmap(finalIm);
            } catch (OutOfMemoryError e1) {

                int mm = (int) (finalIm * 0.9f);

                try {
                    shareBitmap = sizeView.createExportBitmap(mm);
                } catch (OutOfMemoryError e2) {
                    dismissProcessDialog();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The text layer is stretched over the whole export so its position matches the canvas
            // whatever the export size. It is recycled once drawn.
            Canvas canvas = new Canvas(shareBitmap);
            canvas.setDrawFilter(
                    new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Bitmap tempBitmap = mEditTextUtil.getResultBitmap();
            if (tempBitmap != null) {
                Rect destRect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
                canvas.drawBitmap(tempBitmap, destRect,
                        new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                if (!tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }

        //统计贴纸使用
        StickerUseCounter.reportUsage(SquarePicActivity.this);

        // In this class onShareImpl only reports the sticker count, so subclasses handle saving or
        // sending.
        onShareImpl(shareBitmap);
        Map<String, String> params = new HashMap<String, String>();
        params.put("square_top_event", "share");
        EventTracker.track("square_top_event", params);
    }

    private void showNoNetWorkDialog() {
        final String text = getString(R.string.res_network_exception);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SquarePicActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    boolean isShowLoading = false;

    /**
     * Set by onAdEarn and cleared by showSucc. onAdColse applies the remove result only while it
     * is true.
     */
    private boolean isUserEarnedRemove;

    /**
     * Drives the reward ad played before a remove result is applied. showSucc preloads the next ad
     * and clears the earned flag, and onAdEarn sets it. onAdColse hides the loading overlay and
     * applies the remove view's image only when the flag is set, otherwise it shows the ad-closed
     * message. The flag must be set between showSucc and onAdColse for the result to apply.
     */
    private RewardAdManager.OnRewardAdManagerShowAdListener mOnAdShowListener = new RewardAdManager.OnRewardAdManagerShowAdListener() {

        @Override
        public void showSucc() {
            RewardAdManager adManager = getRemoveReWardAdManager();
            if (adManager != null) {
                adManager.load(SquarePicActivity.this, null);
            }
            isUserEarnedRemove = false;
            if (loadindAdView != null) {
                loadindAdView.hide();
            }
        }

        @Override
        public void showFail(int code) {
            if (loadindAdView != null) {
                loadindAdView.hide();
            }
        }

        @Override
        public void reloadAd() {
            if (loadindAdView != null) {
                loadindAdView.show();
            }

        }

        @Override
        public void onAdTimeOut() {
            if (loadindAdView != null) {
                // The timeout message appears only if the loading overlay is still showing, so a
                // user who already backed out of the wait does not see it.
                if (loadindAdView.isShow()) {
                    loadindAdView.hide();
                    showADLoadingTimeOutDialog();
                }
            }
        }

        @Override
        public void onAdEarn() {
            isUserEarnedRemove = true;
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdColse() {
            if (loadindAdView != null) {
                loadindAdView.hide();
            }
            if (isUserEarnedRemove) {
                // mRemoveView is non-null here only while the remove overlay is still open,
                // because every reset drops it.
                if (mRemoveView != null) {
                    if (tempUri != null) {
                        imageUri = tempUri;
                    }
                    Bitmap bmTemp = mRemoveView.getImage();
                    if (bmTemp == null || bmTemp == oriBitmap || bmTemp.isRecycled()) {
                    } else {
                        oriBitmap = bmTemp;
                    }
                    sizeView.setPictureImageBitmapWithAdjustEffect(oriBitmap);

                    resetBarViewStats();
                    return;
                }
            }
            showADClosedDialog();
        }
    };

    /**
     * Empty hooks for subclasses: an ad before leaving, banner loading into the given container,
     * and a reaction to a deleted snap text.
     */
    protected void showAdmobBack() {
    }

    protected void loadAdView(ViewGroup v) {

    }

    public void onSnapViewDelete() {

    }

    /**
     * Shows the exit dialog built in initNative, at the bottom and at full screen width.
     * dialogView is reused across calls, so it is detached from the previous dialog's container
     * before setView, because a view that still has a parent cannot be added again.
     */
    public void onBackImpl() {
        AlertDialog.Builder buider = new AlertDialog.Builder(this);
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        buider.setView(dialogView);
        dialog = buider.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.img_bg_exit_dialog);
        WindowManager wm = getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Inflates the exit dialog once. Exit runs the showAdmobBack hook, dismisses and finishes,
     * even when the hook throws. The delete button only closes the dialog.
     */
    protected void initNative() {

        try {
            dialogView = View.inflate(this, R.layout.activity_square_ui_exit_dialog, null);
            dialogView.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        showAdmobBack();
                        dialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        finish();
                    }
                }
            });
            dialogView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks whether to discard the remove result. Discard tears down the remove overlay and the
     * loading overlay through resetBarViewStats, and cancel only closes the dialog, keeping the
     * overlay and its edits.
     */
    protected void showRemoveDisCardDialog() {
        View dialogView = View.inflate(this, R.layout.activity_square_ui_remory_obj_discard_dialog, null);
        dialogView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (discard != null && discard.isShowing()) {
                    discard.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.iv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetBarViewStats();
                    if (loadindAdView != null && loadindAdView.getParent() != null) {
                        ((ViewGroup) loadindAdView.getParent()).removeView(loadindAdView);
                    }
                    loadindAdView = null;
                    if (discard != null && discard.isShowing()) {
                        discard.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        AlertDialog.Builder buider = new AlertDialog.Builder(this);
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        buider.setView(dialogView);
        discard = buider.create();
        discard.show();
        Window window = discard.getWindow();
        window.setBackgroundDrawableResource(R.drawable.img_bg_exit_dialog);
    }

    /**
     * Back key priority: crop overlay, loading indicator, ad loading overlay (which also marks the
     * ad as cancelled by the user), remove overlay, doodle editor, text helper, enhance tool, fit
     * overlay, any open panel, and finally the exit dialog. Each handled case returns true so the
     * activity is not finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sizeView.setStrawable(false);
            if (mCutEidtView != null) {
                return mCutEidtView.onKeyDown(keyCode, event);
            }
            if (isShowLoading) {
                hideDownloading();
                return true;
            }
            if (loadindAdView != null && loadindAdView.isShow()) {
                loadindAdView.hide();
                RewardAdManager adManager = getRemoveReWardAdManager();
                if (adManager != null) {
                    adManager.setUserCancel(true);
                }
                return true;
            }
            if (mRemoveView != null && mRemoveView.getParent() != null) {
                try {
                    isBottomOperationViewShow = false;
                    // On the remove overlay, a visible close prompt is hidden first. Otherwise
                    // back asks whether to discard the result.
                    if (mRemoveView.findViewById(R.id.remove_image_close_app).getVisibility() == View.VISIBLE) {
                        mRemoveView.findViewById(R.id.remove_image_close_app).setVisibility(View.GONE);
                    } else {
                        showRemoveDisCardDialog();
                    }
                    return true;
                } catch (Exception e) {

                }
                return super.onKeyDown(keyCode, event);
            } else if (mDoodleView != null && mDoodleView.onKeyBack()) {
                isBottomOperationViewShow = false;
            } else if (mEditTextUtil != null && mEditTextUtil.onKeyBack()) {
            } else if (toolEnhanceView != null && toolEnhanceView.onBackKey()) {
            } else if (toolEnhanceView != null && toolEnhanceView.getParent() != null) {
                ((ViewGroup) toolEnhanceView.getParent()).removeView(toolEnhanceView);
                toolEnhanceView = null;
            } else if (actionBar != null) {
                actionBar.triggerBack();
            } else if (isBottomOperationViewShow) {
                resetBarViewStats();
                screenResize(-animator_height, 0);
            } else {
                onBackImpl();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean strawing = false;

    /**
     * Toggles the secondary tools bar, creating it and looking up its container on first use. A
     * tap while the bar is attached closes it through the reset, and otherwise the bar is
     * attached, the tool icon is marked selected and the square switch is hidden.
     */
    public void onToolsItemClick() {
        if (mToolsBottomBar == null) {
            secondBottomBar = findViewById(R.id.second_bottom_bar);
            mToolsBottomBar = new LibSquareToolBarBottom(this);
            mToolsBottomBar.setOnSquareToolsBottomClickListener(new LibSquareToolBarBottom.ToolsBottomClickListener() {
                @Override
                public void onItemClick(int itemId) {

                    onToolsItemClick(itemId);
                }
            });
        }
        if (mToolsBottomBar.getParent() != null) {
            resetBarViewStats();
        } else {
            bottomClickPoint("tools");
            findViewById(R.id.iv_tool).setSelected(true);
            secondBottomBar.addView(mToolsBottomBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            square_switch.setVisibility(View.GONE);
        }
    }

    /**
     * Tool id 32 opens enhancement. Id 33 reuses the main dispatcher's crop entry (id 9), so
     * cropping behaves the same from both bars.
     */
    public void onToolsItemClick(int itemId) {

        if (itemId == 32) {
            bottomClickPoint("tools_enhance");
            onToolsEnhanceClick();
        } else if (itemId == 33) {
            bottomClickPoint("tools_crop");
            onBottomItemClickImpl(9);
        }
    }

    /**
     * Opens the enhancement tool full screen over rootLayout with the current picture. A result
     * different from oriBitmap is written to a cache file by saveTempBitmap, which then installs
     * it as the new picture. oriBitmap must already be loaded because its size is read here.
     */
    public void onToolsEnhanceClick() {

        try {
            // Preloads the enhance reward ad. Errors are ignored so the tool still opens without
            // an ad.
            RewardAdManager adManager = getEnhanceReWardAdManager();
            if (adManager != null) {
                adManager.load(SquarePicActivity.this, null);
            }
        } catch (Exception e) {

        }

        AIEffectBeanMaterial bean = EnhanceMaterialFactory.createEnhanceMaterial();

        toolEnhanceView = new SquareToolEnhanceView(this, bean);
        toolEnhanceView.setIsShowDoyouLike(false);
        toolEnhanceView.setSuccessApplyText("Apply");
        toolEnhanceView.setIsProcessingBackToAIList(true);

        toolEnhanceView.setEnhanceBitmapSize(oriBitmap.getWidth(), oriBitmap.getHeight());
        toolEnhanceView.setOnEnhanceToolListener(new SquareToolEnhanceView.EnhanceToolListener() {
            @Override
            public void onShare(Bitmap bmTemp) {
                FlurryEventUtils.sendFlurryEvent("square_tools", "tools_enhance", "success_complete");
                if (bmTemp == null || bmTemp.isRecycled() || bmTemp == oriBitmap) {
                    return;
                }
                saveTempBitmap(bmTemp);
            }

            @Override
            public void onClose() {
                if (toolEnhanceView != null && toolEnhanceView.getParent() != null) {
                    ((ViewGroup) toolEnhanceView.getParent()).removeView(toolEnhanceView);
                }
                toolEnhanceView = null;
                resetBarViewStats();
            }
        });

        rootLayout.addView(toolEnhanceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        toolEnhanceView.setRewardManager(getEnhanceReWardAdManager());
        toolEnhanceView.setNativeManager(getEnhanceNativeManager());
        toolEnhanceView.setImageBitmap(SquarePicActivity.this, oriBitmap);
    }

    /**
     * Opens the crop overlay full screen over rootLayout with the current picture. While it is
     * attached, onKeyDown gives it the back key first.
     */
    public void onCropBitmapClick() {

        mCutEidtView = new CutEditView(this);
        mCutEidtView.setCropBitmap(oriBitmap);

        mCutEidtView.setOnCutViewListener(new CutEditView.OnCutViewListener() {

            @Override
            public void onCropped(Uri savedUri) {
                cropBitmapOKImpl(savedUri);
            }

            @Override
            public void onCancel() {
                rootLayout.removeView(mCutEidtView);
                mCutEidtView = null;
                resetBarViewStats();
            }
        });

        rootLayout.addView(mCutEidtView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the saved crop file into the new picture. A missing file or failed decode keeps the
     * old picture and shows a message. The overlay is always removed and the layout reset.
     */
    private void cropBitmapOKImpl(Uri savedUri) {
        if (savedUri != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(savedUri.getPath());
            if (bitmap != null && !bitmap.isRecycled()) {
                oriBitmap = bitmap;
                sizeView.setPictureImageBitmapWithAdjustEffect(oriBitmap);
            } else {
                Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        }

        dismissProcessDialog();

        rootLayout.removeView(mCutEidtView);
        mCutEidtView = null;
        resetBarViewStats();

    }

    /**
     * Returns the screen to its idle state: margins of 80dp bottom and 115dp top, containerHeight
     * = screenHeight − 195dp, and the canvas resized. It then detaches and drops every panel and
     * overlay it knows, hides the shared seek bar and clears the panel flags. Openers call it
     * before building a new panel, so only the new panel ends up attached.
     */
    protected void resetBarViewStats() {
        try {
            RelativeLayout.LayoutParams mLayoutParamsContainer = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
            mLayoutParamsContainer.bottomMargin = ScreenUtils.dp2px(this, 80.0f);
            mLayoutParamsContainer.topMargin = ScreenUtils.dp2px(this, 115.0f);
            containerHeight = screenHeight - ScreenUtils.dp2px(this, 195.0f);

            changeViewLayout();

            square_switch.setVisibility(View.VISIBLE);
            sizeView.setStrawable(false);

            findViewById(R.id.iv_tool).setSelected(false);
            if (mToolsBottomBar != null) {
                if (mToolsBottomBar.getParent() != null) {
                    ((ViewGroup) mToolsBottomBar.getParent()).removeView(mToolsBottomBar);
                    square_switch.setVisibility(View.VISIBLE);
                }
            }
            if (mRemoveView != null) {
                if (mRemoveView.getParent() != null) {
                    ((ViewGroup) mRemoveView.getParent()).removeView(mRemoveView);
                }
            }

            // mRemoveView is dropped even when it is not attached, so onAdColse applies a result
            // only while the remove overlay is still open.
            mRemoveView = null;
            // Any doodle editor is closed too, discarding strokes that were not output.
            removeDoodleView();


            if (size_eidt_bar != null) {
                rootLayout.removeView(size_eidt_bar);
                size_eidt_bar = null;
            }

            if (mSingleFilterView != null) {
                rootLayout.removeView(mSingleFilterView);
                mSingleFilterView.dispose();
                mSingleFilterView = null;
            }

            if (mLeakView != null) {
                fl_root.removeView(mLeakView);
                mLeakView = null;
            }

            if (mBgLeakView != null) {
                fl_root.removeView(mBgLeakView);
                mBgLeakView = null;
            }

            if (bgView != null) {
                fl_root.removeView(bgView);
                bgView = null;
            }

            if (scaleView != null) {
                rootLayout.removeView(scaleView);
                scaleView = null;
            }

            if (mViewStickerBarView != null) {
                rootLayout.removeView(mViewStickerBarView);
                mViewStickerBarView.dispose();
                mViewStickerBarView = null;
            }

            if (squareBorderView != null) {
                rootLayout.removeView(squareBorderView);
                squareBorderView.release();
                squareBorderView = null;
            }

            if (mOnlineFrameView != null) {
                rootLayout.removeView(mOnlineFrameView);

                // Closing the frame panel also hides the contrast button, since frames cannot be
                // compared without the panel.
                isFrameContract = false;
                frameContractLive.setValue(false);

                mOnlineFrameView.dispose();
                mOnlineFrameView = null;
            }

            if (blurSeekBar != null) {
                blurSeekBar.setVisibility(View.GONE);
            }

            isBottomOperationViewShow = false;
            isSelectNewBg = false;

            if (common_bar != null) {
                rootLayout.removeView(common_bar);
                common_bar.setImgAddVisible(false);
                common_bar = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Slides the view up from distance pixels below its resting place over animationDuration.
     */
    protected void startAnimation(View view, int distance) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, distance, 0);
        translateAnimation.setDuration(animationDuration);
        view.startAnimation(translateAnimation);
    }

    /**
     * Animates translationY of the top bar and banner between the two absolute values. Openers
     * pass (0, −h) to slide them up by h, and closers pass (−h, 0). Because the end value is
     * absolute, closing always returns the bars to 0; a mismatched h only makes the start jump.
     */
    protected void screenResize(float from, float to) {
        int size = 2;
        View[] toScale = new View[]{mTopBar, ad_banner};
        for (int i = 0; i < size; i++) {
            View tempView = toScale[i];
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(tempView, "translationY", from, to);
            animatorY.setDuration(animationDuration).setInterpolator(new AccelerateDecelerateInterpolator());
            animatorY.start();
        }
    }

    // toggles the canvas between a square and the picture's own ratio
    void switchSquare() {
        // From square, the canvas takes the picture's ratio fitted into the container; otherwise
        // it becomes a square of the smaller container side. Example with screen 1080 and
        // container 1500 (ratio 0.72) and a 4000×3000 picture (ratio 1.33): from square, 1.33 >
        // 0.72 gives 1080×810. From not square, the ratio is below 1, giving 1080×1080.
        try {
            float imageRatio = (float) oriBitmap.getWidth() / oriBitmap.getHeight();
            // The container height is recomputed from the screen height in dp minus 195dp instead
            // of reusing containerHeight, which a panel may have reduced.
            int containerH = ScreenUtils.dp2px(this, ScreenUtils.getScreenHeightDp(this) - 195);
            containerHeight = containerH;
            // The defaults start swapped, with height set to screenWidth and width set to
            // containerH. Each non-square branch overwrites one of them, which leaves a square of
            // the smaller dimension.
            int destHeight = screenWidth;
            float containerRatio = (float) destHeight / containerH;
            int destWidth = containerH;
            boolean wideImage = imageRatio > 1.0f;
            if (isSquareState) {
                if (imageRatio > containerRatio) {
                    destWidth = screenWidth;
                    destHeight = (int) (screenWidth / imageRatio);
                } else {
                    destHeight = containerH;
                    destWidth = (int) (containerH * imageRatio);
                }
            } else if (containerRatio > 1.0f) {
                destHeight = containerH;
            } else {
                destWidth = screenWidth;
            }
            // Stored in ActionBarConfig so the fit tool starts from the canvas ratio now shown.
            curSizeScale = (float) destWidth / destHeight;
            ActionBarConfig.put("canvasScale", curSizeScale);
            sizeView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            changeScaleAni(destWidth, destHeight, wideImage);
            isSquareState = !isSquareState;
            squareStateLive.setValue(isSquareState);
            sizeView.updateBackgroundBounds();
        } catch (Exception e) {
        }
    }

    /**
     * Makes the snap text field focusable, focuses it and raises the soft keyboard for it.
     */
    public void showEditViewWithClearText(boolean append) {
        editTagText.setFocusable(true);
        editTagText.setFocusableInTouchMode(true);
        editTagText.requestFocus();
        imm.showSoftInput(editTagText, 0);
    }

    public void clearEditTagText() {
        editTagText.setText("");
    }

    /**
     * Commits non-empty text to the snap layer, then makes the field unfocusable and invisible and
     * hides the keyboard. Without the snap layer nothing happens, including the hiding.
     */
    public void doneEditText() {
        if (editTagText != null) {
            if (dragSnapView != null) {
                if (editTagText.getText() != null && editTagText.getText().length() > 0) {
                    dragSnapView.addText(editTagText.getText());
                }
                editTagText.setFocusable(false);
                editTagText.setFocusableInTouchMode(false);
                editTagText.setVisibility(View.INVISIBLE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Wires the snap text flow. Tapping a selected snap copies its text into the field, and
     * double-tapping opens the snap bar for editing. The IME done key commits the text and closes
     * the bar, and the back key discards it. Keyboard size changes are passed to the open bar.
     * This does nothing when the canvas has no snap layer.
     */
    public void initKeyListener() {
        edittext_top_margin = ScreenUtils.dp2px(this, 163.0f);
        snap_layout = findViewById(R.id.snap_layout);
        dragSnapView = sizeView.getDragSnapView();
        if (dragSnapView != null) {
            dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
                @Override
                public void onSnapDelete() {
                    onSnapViewDelete();
                }

                @Override
                public void onSnapClick(TextView view) {
                    isBottomOperationViewShow = true;
                    if (dragSnapView.isSelected(view)) {
                        editTagText.setText(view.getText());
                        editTagText.setSelection(editTagText.length());
                    }
                    // A double tap opens the snap bar without clearing the field, so the copied
                    // text can be edited.
                    if (dragSnapView.isDoubleTapped(view)) {
                        editTagText.setVisibility(View.VISIBLE);
                        onDoubleTapToShowTagBar();
                        showEditViewWithClearText(true);
                    }
                }
            });

            editTagText = findViewById(R.id.edittext_tag_text);
            editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done commits only while the snap bar is open. The bar is released before the
                    // text is committed and the bar removed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            if (bar_barrage != null) {
                                bar_barrage.release();
                                doneEditText();
                                snap_layout.removeView(bar_barrage);
                                bar_barrage = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                    return true;
                }
            });
            editTagText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                    if (arg1 == KeyEvent.KEYCODE_BACK) {
                        if (bar_barrage != null) {
                            bar_barrage.release();
                            snap_layout.removeView(bar_barrage);
                            bar_barrage = null;
                        }
                        // The field is cleared before doneEditText, so backing out commits
                        // nothing.
                        clearEditTagText();
                        doneEditText();
                        isBottomOperationViewShow = false;
                        return true;
                    }
                    return false;
                }
            });
            imm = (InputMethodManager) editTagText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            root_tag_text = findViewById(R.id.layout_root_tag_text);
            root_tag_text.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
                @Override
                public void onKeyboardSizeChanged(boolean shown, int w, int h, int oldw) {
                    if (bar_barrage != null) {
                        bar_barrage.setPanelSizes(w, h, oldw);
                    }
                }
            });

            // The field is centered and placed edittext_top_margin (163dp) below the top of its
            // container.
            editTagText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();
            rlp.topMargin = edittext_top_margin;
            editTagText.setLayoutParams(rlp);
        }
    }

    public void onDoubleTapToShowTagBar() {
        snapBtnClick(true);
    }

    /**
     * Toggles the snap text bar. The reset closes panels, and if the bar was already open the
     * method stops there. Otherwise a new bar is created over snap_layout with the text field and
     * keyboard manager, and its key button is triggered to start typing. A call from a double tap
     * keeps the existing text, while other calls clear it.
     */
    public void snapBtnClick(final boolean fromDoubletap) {
        BarrageBarView temp = bar_barrage;
        resetBarViewStats();
        if (temp != null) {
            bar_barrage = null;
            return;
        }
        mTopBar.setVisibility(View.INVISIBLE);
        if (bar_barrage == null) {
            bar_barrage = new BarrageBarView(SquarePicActivity.this, editTagText, imm);
        }
        isBottomOperationViewShow = true;
        if (!fromDoubletap) {
            clearEditTagText();
        }
        bar_barrage.setOnSnapBarListener(new BarrageBarView.OnSnapBarListener() {

            @Override
            public void onColorChanged(int textColor, int bkColor) {
                dragSnapView.setSnapTextColor(textColor);
                dragSnapView.setSnapBgColor(bkColor);
                editTagText.setTextColor(textColor);
                editTagText.setBackgroundColor(bkColor);
            }

            @Override
            public void onKeyClick() {
                // fromDoubletap is captured so the key button keeps the double tap's choice of
                // keeping the text.
                addTagClick(fromDoubletap);
            }

            @Override
            public void onPanelClosed() {
                if (bar_barrage != null) {
                    bar_barrage.release();
                    snap_layout.removeView(bar_barrage);
                    bar_barrage = null;
                }
                doneEditText();
                isBottomOperationViewShow = false;
            }
        });
        snap_layout.addView(bar_barrage);
        mTopBar.setVisibility(View.VISIBLE);
        bar_barrage.triggerKeyButton();
    }

    /**
     * Creates the text helper over the canvas's text sticker view with the given label. The
     * helper's editing callbacks set the open-panel flag and slide the bars by the banner
     * distance. The helper's text view and the canvas sticker layer are linked in both directions
     * so each can notify the other.
     */
    protected void iniInstaTextView(String shotName) {
        //init edit util
        FrameLayout fl_Text = findViewById(R.id.fl_editText);
        stickerView = sizeView.getShowTextStickerView();
        mEditTextUtil = new EditTextUtil(fl_Text, stickerView, shotName);
        AndroidBug5497Workaround.assistActivity(this);
        mEditTextUtil.setOnEditingListener(new EditTextUtil.OnEditingListener() {
            @Override
            public void startEditing() {
                isBottomOperationViewShow = true;
            }

            @Override
            public void findshEditing() {
                isBottomOperationViewShow = false;
                screenResize(-banner_animator_height, 0);
            }

            @Override
            public void clickSticker() {
                isBottomOperationViewShow = true;
                screenResize(0, -banner_animator_height);
            }
        });
        mEditTextUtil.getShowTextView().setStickerCanvasView(sizeView.getStickerCanvasView());
        sizeView.getStickerCanvasView().setStickerCallBack(mEditTextUtil.getShowTextView());
    }

    /**
     * Tells the text helper the screen is leaving the foreground, so it can close its
     * keyboard-bound editing state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mEditTextUtil != null) {
            mEditTextUtil.onHomeOrLock();
        }
    }

    /**
     * The reset runs first so panels are detached while the canvas is still intact. The canvas
     * then releases its layers, and the bitmaps owned here are recycled. Clearing ActionBarConfig
     * keeps values such as the canvas scale from reaching the next editing session.
     */
    @Override
    protected void onDestroy() {
        resetBarViewStats();
        sizeView.resetAll();
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
        }
        oriBitmap = null;
        if (newbmp != null) {
            if (!newbmp.isRecycled())
                newbmp.recycle();
            newbmp = null;
        }

        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        // bgBitmap may still be the same object as oriBitmap, which is already recycled by now, so
        // the isRecycled check skips it in that case.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        if (mViewStickerBarView != null) {
            mViewStickerBarView.dispose();
            mViewStickerBarView = null;
        }

        ActionBarConfig.clear();

        super.onDestroy();
    }

    private void showADClosedDialog() {
        final String text = getString(R.string.ad_closed);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SquarePicActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showADLoadingTimeOutDialog() {
        final String text = getString(R.string.ad_loading_time_out);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SquarePicActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reports how many stickers the export carries. Subclasses override this to save or send the
     * bitmap.
     */
    public void onShareImpl(Bitmap bitmap) {
        if (stickerView != null) {
            FlurryEventUtils.sendFlurryEvent("square_save_sticker_count", "default", "" + stickerView.getStickerCount());
        }
    }

    /**
     * Color-output callback: sets a solid background from the given color. The backgroundColor
     * field and bgState are left unchanged here.
     */
    @Override
    public void onColorChanged(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        sizeView.setSquareBackground(colorDrawable);
    }

    /**
     * Edit-bar actions: 1 zooms in, 2 zooms out, 3 and 4 rotate by ±90, 5 and 6 set reversal to
     * 180 or 0, and 7 restores the original. Zoom keeps currentScale moving in symmetric steps:
     * from 1.0, zoom out gives 0.9 and then 0.81, and zoom in then divides by 0.9 back to 0.9 and
     * about 1.0. Zoom in at or above 1 multiplies by 1.1.
     */
    @Override
    public void onSizeEditItemClick(int type) {
        float percent = 1.1f;
        switch (type) {
            case 1:
                if (currentScale >= 1.0f) {
                    sizeView.zoomBy(percent);
                    currentScale *= percent;
                } else if (currentScale < 0.95f) {
                    sizeView.zoomBy((float) 1 / 0.9f);
                    currentScale = currentScale * 1.0f / 0.9f;
                }
                break;
            case 2:
                float percent1 = 0.90f;
                if (currentScale <= 1) {
                    sizeView.zoomBy(percent1);
                    currentScale *= percent1;
                } else if (currentScale > 1.05f) {
                    sizeView.zoomBy((float) 1 / 1.1f);
                    currentScale = currentScale * 1.0f / 1.1f;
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
        }
    }

    /**
     * The edit bar closed itself, so the layout is reset and the bars slide down by the same 50dp
     * the edit opener used.
     */
    @Override
    public void onSizeEditBarDisappear() {
        resetBarViewStats();
        screenResize(-animator_height, 0);
    }

    /**
     * Writes the enhanced bitmap as PNG to <external files>/square_cache/cache.png. On success the
     * previous picture is recycled when it is a different object, and the new bitmap and its saved
     * uri become oriBitmap and imageUri. The enhance tool is detached on both success and error.
     */
    private void saveTempBitmap(final Bitmap bp) {
        showProcessDialog();
        BitmapSaver.init(getApplicationContext());
        BitmapSaver mBitmapSaver = BitmapSaver.getInstance();
        String rootPath = getExternalFilesDir(null).getAbsolutePath();
        String outPath = rootPath + File.separator + "square_cache";
        File file = new File(outPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String temp_path = outPath + File.separator + "cache.png";
        mBitmapSaver.setParams(getApplicationContext(), bp, temp_path, Bitmap.CompressFormat.PNG);
        mBitmapSaver.setListener(new callback.ImageSaveCallback() {
            @Override
            public void onError(Exception e) {
                dismissProcessDialog();
                if (toolEnhanceView != null && toolEnhanceView.getParent() != null) {
                    ((ViewGroup) toolEnhanceView.getParent()).removeView(toolEnhanceView);
                }
                toolEnhanceView = null;
            }

            @Override
            public void onSuccess(Uri imageUri) {
                dismissProcessDialog();
                if (bp != null && !bp.isRecycled()) {
                    if (bp != oriBitmap) {
                        oriBitmap.recycle();
                        oriBitmap = null;
                    }
                }
                oriBitmap = bp;
                SquarePicActivity.this.imageUri = imageUri;
                sizeView.setPictureImageBitmapWithAdjustEffect(oriBitmap);

                if (toolEnhanceView != null && toolEnhanceView.getParent() != null) {
                    ((ViewGroup) toolEnhanceView.getParent()).removeView(toolEnhanceView);
                }
                toolEnhanceView = null;
                resetBarViewStats();
            }
        });
        mBitmapSaver.save();
    }

    /**
     * Last frame applied through the frame panel. The name "ori" marks the empty frame, and
     * onFrameItemClicked reads this to decide whether to offer the contrast button.
     */
    protected SquareFrameRes borderRes = null;
}
