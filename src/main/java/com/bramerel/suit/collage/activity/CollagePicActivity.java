/*
 * Runs the collage editor screen. It decodes the picked photo URIs at a size chosen from the photo
 * count and the app's memory class, lays them into a template on the collage view, and routes each
 * bottom-bar tool into a panel shown below the canvas. Opening a panel slides the top bar, banner
 * and canvas up with screenResize(0, -animator_height). Closing one calls resetBottomBar and
 * slides them back, while isBottomOperationViewShow and isSinglePhotoEditorShow record the open
 * state that the back key reads. Canvas size is kept in containerWidth, viewHeight,
 * containerHeight and screenscale, which changeScale and template changes pass to the collage
 * view. Source, background, filter-preview and share bitmaps are recycled in onDestroy.
 */
package com.bramerel.suit.collage.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import analytics.EventTracker;

import com.bramerel.suit.collage.collage.LibCollageView;
import com.bramerel.suit.collage.collage.LibTemplateRes;
import com.bramerel.suit.collage.widget.CollageViewAdjustBar;
import com.bramerel.suit.collage.widget.LibCollageBottomBar;
import com.bramerel.suit.collage.widget.LibCollageTopBar;
import com.bramerel.suit.collage.widget.ViewTemplatePhotoEditorBar;
import com.bramerel.suit.collage.widget.filters.CollageViewFiltersBar;
import com.bramerel.suit.collage.widget.filters.FilterItem;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameView;
import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.frame.FrameAnalytics;
import com.bramerel.suit.collage.widget.frame.view.FrameEditListener;
import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupView;
import com.bramerel.suit.collage.widget.groupbg.FileImageRes;
import com.bramerel.suit.collage.widget.groupbg.GradientRes;
import com.bramerel.suit.collage.widget.material.LibMaterialsActivity;
import com.bramerel.suit.collage.widget.scale.CollageScaleAdapter;
import com.bramerel.suit.collage.widget.scale.CollageScaleManager;
import com.bramerel.suit.collage.widget.scale.CollageScaleView;
import com.bramerel.suit.collage.widget.sticker_online.CollageStickerImageRes;
import com.bramerel.suit.collage.widget.sticker_online.CollageViewStickerBarView;
import com.bramerel.suit.collage.widget.template.CollageTemplateList;
import com.bramerel.suit.collage.widget.template.CollageViewTemplateBar;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import resids.LayoutRes2;
import app.resids.ViewIds;

import app.imageres.FontResource2;
import app.media.CameraResultHandler;

import loader.CollageBitmapLoader;
import loader.CollageUriLoader;

import app.fontloader.OnlineFontLoader;

import share.ShareSizeHelper;


import keyaction.ViewKeyDownAction;

import bitmaputil.BitmapScaler;

import filters.FilterResource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;
import org.obvivex.instafilter.filter.gpu.GPUFilterFactory;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;
import org.obvivex.syssnap.KeyboardLayout;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import org.obvivex.systext.font.FontList;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import util.PrefsHelper;
import util.ScreenUtils;

/**
 * 主編輯界面
 */
public class CollagePicActivity extends FragmentActivityTemplate implements FrameEditListener {
    private static final String TAG = "CollagePicActivity";
    /**
     * Collage view that draws the photos, background, frame, stickers and text. Almost every tool
     * in this activity ends in a call on it, and its selected photo is the target of the
     * single-photo editor actions.
     */
    public LibCollageView tlView;
    public LibCollageBottomBar viewTemplateBottomBar1;
    public static final int ADD_SELECT_CODE = 273;    //添加照片的requestCode静态常量
    /**
     * Banner container. screenResize slides it together with the canvas, the sub-menus hide it
     * while they are open, and resetBottomBar makes it visible again.
     */
    protected ViewGroup ad_banner;
    FrameLayout layout_fl;
    FrameLayout ratio_fl;
    FrameLayout adjust_fl;
    ImageView common_ok;
    LinearLayout menuparent;
    /**
     * While menuparent is visible this holds one of the ratio, template or adjust views, swapped
     * by the three tab handlers. resetBottomBar empties it.
     */
    RelativeLayout secondary_menu; //二级目录框                       //放置底部二级目录
    /**
     * Host for the filter and background panels. resetBottomBar removes all its children, and the
     * collage view's own filter layout is removed from it through the FilterClickListener set in
     * initView.
     */
    public RelativeLayout ly_sub_function;
    CollageViewFiltersBar mFiltersNewBar;                                //特效Bar
    private ViewTemplatePhotoEditorBar mViewTemplatePhotoEditorBar;             //单个照片编辑UI
    private FrameLayout ly_photoeditor;
    CollageBgGroupView bgView;
    /**
     * Request code for picking a background image from the gallery. onActivityResult uses it to
     * tell that pick apart from the add-photo picker.
     */
    public static final int BG_PICK_IMAGE = 3;
    /**
     * When non-null, withTemplateAndCollage fills this template's getRowSpan() cells with copies
     * of the first photo instead of using the template list. onCreate clears it before the photos
     * load.
     */
    LibTemplateRes puzzleRes = null;
    private View res_download_fail_toast;
    private TextView txtmessage;
    /**
     * Banner placement. onCreate loads a banner only when getAdSetting returns TopAD.
     */
    public enum EnumAd {
        TopAD, BottomAD, NoAD
    }

    protected LibCollageTopBar viewTemplateTopBar;
    protected KeyboardLayout root_tag_text;
    /**
     * Visible screen height in pixels. It starts as the ScreenUtils value and is replaced once by
     * the window's visible frame height after the first layout pass.
     */
    protected int screenHeight;
    /**
     * Recycled before each new share render is requested and again in onDestroy.
     */
    Bitmap shareBitmap = null;            //结果图片
    protected Bitmap mShareBitmap;
    protected CollageViewTemplateBar tmplateHorizonListView;
    private CollageScaleView mScaleView;
    protected CollageFrameBorderRes borderRes = null; //边框
    private CollageViewStickerBarView mViewStickerBarView; //贴纸bar
    /**
     * Template list built for the current photo count. It is rebuilt whenever photos are added or
     * deleted, and getRes(0) gives the template applied by default.
     */
    protected CollageTemplateList mtlManager;
    /**
     * onKeyDown reads this flag and the next one to decide whether back closes the photo editor
     * bar, closes a panel, or shows the exit dialog.
     */
    public boolean isBottomOperationViewShow = false;           //是否正在进行下层操作（二级操作界面）
    public boolean isSinglePhotoEditorShow = false;             //是否正在进行图片编辑
    protected ViewKeyDownAction mViewOnKeyDownAction;
    /**
     * Template currently laid out on the canvas. changeScale lays it out again at the new size, so
     * it must be set before a ratio is applied.
     */
    protected LibTemplateRes mTlRes;
    protected CollageOnlineFrameView mOnlineFrameView;
    protected RelativeLayout rootLayout;
    protected DragSnapView dragSnapView;
    protected EditText editTagText;
    protected InputMethodManager imm;
    protected InstaTextView instaTextView;
    protected BarrageBarView tagNewBar;
    protected FrameLayout p_filter_seekbar;
    protected SeekBar filter_seekbar;
    protected FrameLayout snap_layout;

    /**
     * containerWidth and viewHeight are the collage view's width and height in pixels. initView
     * replaces the 720 defaults before any template is applied.
     */
    protected int containerWidth = 720; //初始宽度
    private CollageViewAdjustBar mViewTplAdjust;   //微调操作二级目录
    /**
     * Vertical space available for the canvas: screen height minus 180dp. It is recomputed when a
     * sub-menu opens and when resetBottomBar restores the main bar.
     */
    protected int containerHeight = 720; //初始高度
    protected int viewHeight = 720;
    /**
     * Width-to-height ratio of the canvas. changeScale sets height = width / screenscale, so 1.0
     * is square and 0.75 is taller than wide.
     */
    protected float screenscale = 1.0f;
    protected int animationDuration = 300; //动画速度
    /**
     * 50dp in pixels, set in initView. Opening a panel slides the top bar, banner and canvas up by
     * this distance, and closing it slides them back.
     */
    protected int animator_height; // 上移动画偏移量

    String filterUseString ="";                           //使用的滤镜名称

    /**
     * Recycled and cleared in resetBottomBar and onDestroy. Nothing in this class assigns it.
     */
    private Bitmap mFilterShowBitmap;
    protected FrameLayout collage_image_container;
    /**
     * Photo URIs from the launching intent's "uris" extra. initView and onCreate call size() on it
     * without a null check, so the extra is required and must be read before initView runs.
     */
    protected List<Uri> uris;
    /**
     * The same list object is passed to the collage view, grown by added photos, and recycled item
     * by item in onDestroy.
     */
    protected List<Bitmap> mSrcBitmaps;            //照片展示 （图片的位图）

    protected boolean isUseShadow = false;        //是否使用阴影
    /**
     * Analytics event name of the background group last applied, such as "bg_color" or "bg_local".
     * At share time it is logged together with nowBgString.
     */
    protected String bgGroupName = "";
    /**
     * Seek bar value restored when the background already committed with OK is picked again.
     */
    protected int nowHueProgress = 50;
    /**
     * Name of the background committed with the background panel's OK. applyBgRes skips
     * re-applying a resource that carries this same name.
     */
    private String nowBgString = "";
    /**
     * Name of the background applied in the open panel. It is reset to empty on opening and for
     * blur backgrounds, so only named resources reach nowBgString.
     */
    String currentBgName = "" ;
    int hueProgress = 50;
    /**
     * Cleared by the filter panel's confirm, along with the single-photo scope.
     */
    FilterItem filterRes = null; //滤镜
    /**
     * Shared by the filter list and the intensity seek bar, so a second pass is not started while
     * one is still running. It is set before applying and cleared in the finish callback or the
     * catch.
     */
    boolean isFiltering = false;         //判断是否生效中
    protected int mCurrentFilterProcessPos = 0;   //当前滤镜进度
    /**
     * Main-thread handler that changeScale uses to post the frame and rotation refresh.
     */
    protected Handler handler = new Handler();
    /**
     * Blur slider value from 0 to 100. setBlurBackground receives it divided by 100, so the
     * default 20 becomes intensity 0.2.
     */
    protected int mBlurProgress = 20;
    /**
     * Set by the first share tap so that repeated taps are ignored while the render runs. onResume
     * clears it.
     */
    protected boolean sharing = false;

    /**
     * OK button of the ratio, template and adjust sub-menus. It closes the panel and slides the
     * canvas back, then logs the chosen ratio label, but only when the last tapped ratio index
     * differs from mInitSizeIndex.
     */
    public View.OnClickListener commonOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetBottomBar();
            screenResize(-animator_height, 0);
            if (mLastSizeIndex != mInitSizeIndex) {
                Map<String, String> dataEvent = new HashMap<String, String>();
                dataEvent.put(mScaleSizeName, "1");
                EventTracker.track("collage_canvas_use", dataEvent);
            }
        }
    };

    /**
     * Set true by the photo editor's filter button, and false by the bottom-bar filter item and by
     * the panel's confirm. It picks setFilter on the selected photo over setAllFilter on every
     * photo.
     */
    boolean isSingleFilter = false;  //判断是单张还是所有照片
    /**
     * Ratio index read from preferences when the collage is built and again each time the ratio
     * menu opens. mLastSizeIndex is the index last tapped in the menu.
     */
    private int mInitSizeIndex = 0;
    private int mLastSizeIndex = 0;
    /**
     * Label of the ratio last tapped. commonOkClickListener uses it as the analytics key.
     */
    private String mScaleSizeName = "1:1";
    /**
     * True while the background is the blurred photo. The background panel then starts its slider
     * at mBlurProgress instead of 0.
     */
    boolean isUseBlurBg = true;
    protected boolean isSelectNewBg = false;
    /**
     * Inflated once in initBackNativeAD and attached to a new dialog each time back is pressed.
     */
    private View diaView; //返回插屏广告
    private Dialog dialog; //返回广告

    protected int edittext_top_margin = 0; //文本框topMargin
    /**
     * Source image for the blurred background. It can be the same object as mSrcBitmaps[0], so the
     * recycling code checks for that before recycling it.
     */
    protected Bitmap bgBitmap;     //背景图片
    /**
     * Mirrors the downloading overlay's visibility. It is written inside UI-thread runnables, so
     * it changes only when they run.
     */
    boolean isShowLoading = false;
    protected boolean isJumped=false;
    protected View iv_contract;
    /**
     * Drives iv_contract visibility through the observer registered in initView. Every write
     * stores the current isFrameContract.
     */
    private MutableLiveData<Boolean> frameContractLive = new MutableLiveData<>();//对比按钮显示

    /**
     * Preferences file and key that store the last chosen ratio index, so the next collage opens
     * with the same ratio.
     */
    private static final String SP_SCALE_SIZE = "SP_SCALE_SIZE";
    private static final String KEY_SCALE_SIZE = "scale_size";

    /**
     * When nothing has been saved, it falls back to the current mInitSizeIndex, which starts at 0.
     */
    private int getLastScaleSizeIndex() {
        return getSharedPreferences(SP_SCALE_SIZE, MODE_PRIVATE)
                .getInt(KEY_SCALE_SIZE, mInitSizeIndex);
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so
     * an immediate getLastScaleSizeIndex already sees the new index.
     */
    private void setLastScaleSizeIndex (int index) {
        getSharedPreferences(SP_SCALE_SIZE, MODE_PRIVATE)
                .edit().putInt(KEY_SCALE_SIZE, index).apply();
    }

    /***
     * 是否使用滤镜,入口!
     * @param isTemplateBottom
     */
    public void onFilterItemClick(boolean isTemplateBottom) {
        // Panels are reset first. Passing false for the photo editor keeps the long-pressed photo
        // selected, which the single-photo filter targets.
        resetBottomBar(isTemplateBottom);
        screenResize(0, -animator_height);
        isBottomOperationViewShow = true;
        // A new filter bar is built on every open. resetBottomBar has already removed and dropped
        // any earlier one.
        mFiltersNewBar = new CollageViewFiltersBar(this);
        mFiltersNewBar.setOnFilterChangeListener(new CollageViewFiltersBar.OnFilterChangeListener() {
            @Override
            public void onConfirm() {
                // Confirming forgets the chosen filter and the single-photo scope and closes the
                // panel.
                filterRes = null;
                isSingleFilter = false;
                resetBottomBar();
                screenResize(-animator_height, 0);
            }

            @Override
            public void onFilterItemSelected(FilterItem filterItem) {
                // Picks made while a filter is still being applied are dropped. The flag is
                // cleared in the finish callback, or when applying throws.
                if (!isFiltering) {
                    isFiltering = true;
                    // Both branches leave filterRes equal to filterItem whenever the item is
                    // non-null, and a null item keeps the previous choice. With no choice at all,
                    // the getFilterType call throws and the catch dismisses the dialog and clears
                    // the flag.
                    if (filterRes == null && filterItem != null) {
                        filterRes = filterItem;
                    } else if (filterRes != null && filterItem != null && filterRes != filterItem) {
                        filterRes = filterItem;
                    }
                    try {
                        showProcessDialog();
                        if (isSingleFilter) {
                            // The single-photo pass takes the filter type from filterRes but the
                            // mix from the tapped item: an intensity of 80 becomes a mix of 0.8.
                            GPUImageFilter filter = GPUFilterFactory.createFilterForType(CollagePicActivity.this, filterRes.getFilterType());
                            filter.setMix(filterItem.getIntensity() / 100.0f);
                            tlView.setFilter(filter, new LibCollageView.FilterCallback() {
                                @Override
                                public void onFilterFinished() {
                                    dismissProcessDialog();
                                    isFiltering = false;
                                }
                            });
                        } else {
                            // For all photos the intensity is passed as the raw 0 to 100 value
                            // rather than as a 0 to 1 mix.
                            FilterResource lomoRes = new FilterResource();
                            lomoRes.setFilterType(filterRes.getFilterType());
                            tlView.setAllFilter(CollagePicActivity.this, lomoRes, filterRes.getIntensity(), new LibCollageView.FilterCallback() {
                                @Override
                                public void onFilterFinished() {
                                    dismissProcessDialog();
                                    isFiltering = false;
                                }
                            });
                            // Only filters applied to all photos are recorded here, and the same
                            // name is logged again at share time.
                            filterUseString = filterItem.getName();

                            if (!TextUtils.isEmpty(filterUseString)) {
                                HashMap<String, String> eventValues = new HashMap<>();
                                eventValues.put("FilterClick", filterUseString);
                                EventTracker.track("Collage", eventValues);
                            }

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dismissProcessDialog();
                        isFiltering = false;
                    }
                }
            }

            @Override
            public void onFilterValueChanged(boolean show, int nowValue) {
                // The intensity seek bar appears only when the panel asks for it and starts at the
                // value given. Failures here are only logged.
                try {
                    if (show) {
                        p_filter_seekbar.setVisibility(View.VISIBLE);
                        filter_seekbar.setProgress(nowValue);
                    } else {
                        p_filter_seekbar.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The bar is pinned to the bottom of ly_sub_function and added only if it is not already a
        // child.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFiltersNewBar
                .getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.BOTTOM;
        if (ly_sub_function.indexOfChild(mFiltersNewBar) < 0) {
            ly_sub_function.addView(mFiltersNewBar, lp);
        }
    }

    /***
     * 添加照片
     */
    public void onAddItemCLick() {
        // Nothing happens when no photos are loaded. At 20 photos a toast stops the picker;
        // otherwise the picker is told how many slots are free, so 14 loaded photos give add_size
        // 6.
        if (mSrcBitmaps != null && mSrcBitmaps.size() > 0) {
            if (mSrcBitmaps.size() == 20) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CollagePicActivity.this,"you can add maximum 20 photos",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            Intent intent = new Intent(this, CollageAddPhotoSelector.class);
            intent.putExtra("add_size", 20 - mSrcBitmaps.size());
            startActivityForResult(intent, ADD_SELECT_CODE);

            // Opening the picker hides the bottom-bar tip for good by storing add_tip_btn, which
            // initAddFuncTip checks.
            if (viewTemplateBottomBar1.findViewById(ViewIds.ly_bottom_operation_tip).getVisibility()== View.VISIBLE){
                viewTemplateBottomBar1.findViewById(ViewIds.ly_bottom_operation_tip).setVisibility(View.GONE);
                PrefsHelper.putString(this,"collage_tip","add_tip_btn","true");
            }
        }
    }

    /***
     * 照片编辑 （单击图片后弹出）
     */
    private void AddPhotoEditor() {
        // Read before resetBottomBar, which clears isBottomOperationViewShow. If a panel was open,
        // the canvas still has to slide back down.
        boolean isFromTemplateBottom;
        if (isBottomOperationViewShow) {
            isFromTemplateBottom = true;
        } else {
            isFromTemplateBottom = false;
        }
        // false keeps the long-pressed photo selected so the editor buttons act on it.
        resetBottomBar(false);
        if (isFromTemplateBottom) {
            screenResize(-animator_height, 0);
        }
        this.isSinglePhotoEditorShow = true;

        // Each editor button acts on the collage view's selected photo and logs its own click name
        // through onMobClickType.
        mViewTemplatePhotoEditorBar = new ViewTemplatePhotoEditorBar(this, null);
        mViewTemplatePhotoEditorBar
                .setOnViewFreePhotoEditorBarListener(new ViewTemplatePhotoEditorBar.OnPhotoEditorBarListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            isSinglePhotoEditorShow = false;
                            // Confirming empties the bar's parent, ly_photoeditor, and drops the
                            // photo selection.
                            if (mViewTemplatePhotoEditorBar != null
                                    && mViewTemplatePhotoEditorBar.getParent() != null) {
                                ((ViewGroup) mViewTemplatePhotoEditorBar
                                        .getParent()).removeAllViews();
                            }

                            if (tlView != null) {
                                tlView.unselectImage();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRotateLeft() {
                        if (tlView != null) {
                            tlView.rotateSelectedImage(-90);
                        }
                        onMobClickType("single_rotatel");
                    }

                    @Override
                    public void onDelete() {
                        if (mViewTemplatePhotoEditorBar != null
                                && mViewTemplatePhotoEditorBar.getParent() != null) {
                            ((ViewGroup) mViewTemplatePhotoEditorBar
                                    .getParent()).removeAllViews();
                        }
                        if (tlView != null) {
                            tlView.unselectImage();
                        }

                        if (tlView != null) {
                            tlView.deleteSelectedImage();
                        }
                        // After a delete, the template list is rebuilt for the photo count now in
                        // mSrcBitmaps and its first template is laid out. If no photos remain,
                        // nothing is laid out again.
                        mtlManager = new CollageTemplateList(CollagePicActivity.this,
                                mSrcBitmaps.size());
                        mTlRes = mtlManager.getRes(0);
                        if (mTlRes != null && mSrcBitmaps.size() > 0) {
                            tlView.imageCount = mSrcBitmaps.size();
                            tlView.setCollageStyle(mTlRes, viewHeight,
                                    containerWidth);
                            tlView.setCollageImages(mSrcBitmaps, true);
                        }
                    }

                    @Override
                    public void onRotate() {
                        if (tlView != null) {
                            tlView.rotateSelectedImage(90);
                        }
                        onMobClickType("single_rotater");
                    }

                    @Override
                    public void onFlip() {
                        if (tlView != null) {
                            tlView.flipSelectedImage(0);
                        }
                        onMobClickType("single_flip");
                    }

                    @Override
                    public void onFilter() {
                        // Opens the filter panel in single-photo mode. Passing false keeps the
                        // selected photo selected.
                        isSingleFilter = true;
                        onFilterItemClick(false);
                        onMobClickType("single_filter");
                    }

                    @Override
                    public void onMirror() {
                        if (tlView != null) {
                            tlView.flipSelectedImage(-180);
                        }
                        onMobClickType("single_mirror");
                    }


                });

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewTemplatePhotoEditorBar
                .getLayoutParams();

        // The editor bar is 100dp tall and slides up from its own height below over
        // animationDuration.
        int height = ScreenUtils.dip2px(this, 100.0f);
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        mViewTemplatePhotoEditorBar.setLayoutParams(lp);
        TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
        ta.setDuration(animationDuration);
        ly_photoeditor.addView(mViewTemplatePhotoEditorBar);
        mViewTemplatePhotoEditorBar.startAnimation(ta);

        try {
            if (mSrcBitmaps != null && mSrcBitmaps.size() > 0) {

                // The second item is hidden when only one photo is loaded. Any exception from the
                // lookup is swallowed.
                if (mSrcBitmaps.size() <= 1) {
                    mViewTemplatePhotoEditorBar.findViewById(ViewIds.ly_item_2)
                            .setVisibility(View.GONE);
                } else {
                    mViewTemplatePhotoEditorBar.findViewById(ViewIds.ly_item_2)
                            .setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception ex) {

        }
    }

    protected String useFrameString = "";
    private String useTemplateString = "";


    /***
     * 设置背景模糊效果
     *
     * @param blurIntensity 模糊强度
     */
    protected void setBlurBackground(float blurIntensity) {
        // Does nothing when no photos are loaded. Every failure inside is swallowed, which leaves
        // the previous background in place.
        if (mSrcBitmaps != null && mSrcBitmaps.size() > 0) {
            try {
                // A hue set earlier from the background panel is zeroed before the blurred photo
                // is drawn.
                tlView.setHueValue(0);
                tlView.refreshHue();
                // With no usable background image the first photo is used. Only the reference is
                // assigned, so bgBitmap then aliases mSrcBitmaps[0].
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    bgBitmap = mSrcBitmaps.get(0);
                }

                // The blur works on a version scaled to 400 by 400. If that result is missing or
                // recycled, it tries again at 200 by 200.
                Bitmap bm400 = BitmapScaler.scaleBitmap(bgBitmap, 400, 400);
                if (bm400 == null || bm400.isRecycled()) {
                    try {
                        bm400 = BitmapScaler.scaleBitmap(bgBitmap, 200, 200);
                    } catch (Exception ex) {

                    }
                }

                // The blur radius is the intensity times 55, truncated: slider value 20 gives 0.2
                // and radius 11. Intensity 0 shows the scaled photo without blur.
                if (blurIntensity != 0 && bm400 != null && !bm400.isRecycled()) {
                    int br = (int) (blurIntensity * (55));
                    try {
                        bm400 = FastBlurFilter.blur(bm400, br, true);
                    } catch (Exception ex) {

                    }

                }
                if (bm400 != null && !bm400.isRecycled()) {
                    BitmapDrawable bd = new BitmapDrawable(getResources(), bm400);
                    bd.setDither(true);
                    tlView.setSquareBackground(bd);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Inflates the exit dialog's body once; showBackAD displays it. Exit runs the showBackIner
     * hook, finishes the activity and closes the dialog, while close only dismisses the dialog.
     */
    private void initBackNativeAD() {
        try {
            diaView = View.inflate(this, LayoutIds.dialog_back_ad, null);
            diaView.findViewById(ViewIds.back_ad_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackIner();
                    if (!isFinishing())
                        finish();
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            diaView.findViewById(ViewIds.back_ad_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

        } catch (Throwable e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature is requested before setContentView, as the platform requires.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_collage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Builds the text tool's font list from the online font loader, keeping only the entries
        // whose typeface loads.
        List<Typeface> tfList = new LinkedList<Typeface>();
        OnlineFontLoader fontLoader = new OnlineFontLoader(this);
        int fontCount = fontLoader.getCount();
        for (int i = 0; i < fontCount; i++) {
            FontResource2 res = fontLoader.getRes(i);
            if (res.getFontTypeface(getApplicationContext()) != null)
                tfList.add(res.getFontTypeface(getApplicationContext()));
        }
        InstaTextView.setAppName("SquareLite");

        FontList.setTfList(tfList);
        // Required extra: initView and the loader call below use uris.size() without a null check.
        uris = getIntent().getParcelableArrayListExtra("uris");

        // initView runs before the load because it sets containerWidth and viewHeight, which the
        // load callback's template layout uses.
        initView();
        findViewById(ViewIds.initially_hidden_panel).setVisibility(View.GONE);

        // Needs tlView, which initView assigns.
        initKeyListener();
        puzzleRes = null;


        // Decode size comes from the photo count and the memory class; see getCollageCropSize.
        int outSize = getCollageCropSize(uris.size());
        CollageBitmapLoader.loadBitmaps(this, uris, outSize, new CollageBitmapLoader.CollageLoadCallback() {
            @Override
            public void onLoaded(List<Bitmap> bmlist) {
                // The loader's callbacks are moved onto the UI thread. A single photo gets a
                // template list built with its width and height. For more photos initView has
                // already built one, and withTemplateAndCollage creates it if it is still missing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        mSrcBitmaps = bmlist;
                        if (mSrcBitmaps == null || mSrcBitmaps.size() < 1) {
                            Toast.makeText(CollagePicActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
                        } else {
                            if (mSrcBitmaps.size() == 1) {
                                if (bmlist.get(0) == null || bmlist.get(0).getWidth() <= 0) {
                                    mtlManager = new CollageTemplateList(CollagePicActivity.this,
                                            mSrcBitmaps.size());
                                } else {
                                    mtlManager = new CollageTemplateList(CollagePicActivity.this,
                                            mSrcBitmaps.size(), bmlist.get(0).getWidth(),
                                            bmlist.get(0).getHeight());
                                }
                            }

                            withTemplateAndCollage();
                            // The top bar, hidden in initView, appears only after the photos are
                            // laid out, so its share and back buttons cannot be tapped during the
                            // load.
                            if (viewTemplateTopBar != null) {
                                viewTemplateTopBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onStarted() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProcessDialog();
                    }
                });
            }

            @Override
            public void onFinished() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                    }
                });
            }
        });


        instaTextView = (InstaTextView) findViewById(ViewIds.insta_text_view);
        // Starting a text edit slides the canvas up and marks a panel as open. Finishing slides it
        // back only if that flag is still set, so nothing slides twice after a reset has cleared
        // it.
        instaTextView
                .setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {

                    @Override
                    public void startEditing() {

                        isBottomOperationViewShow = true;

                        screenResize(0, -animator_height);
                    }

                    @Override
                    public void findshEditing() {
                        if (isBottomOperationViewShow) {
                            screenResize(-animator_height, 0);
                        }
                        isBottomOperationViewShow = false;
                    }
                });

        FontList.init(this);
        // The text layer shares the collage view's sticker canvas and is added to the collage view
        // as one of its views.
        instaTextView.getShowTextView().setStickerCanvasView(tlView.getSfcView_faces());
        tlView.addTextView(instaTextView.getShowTextView());

        // getAdSetting returns TopAD in this class, so the banner hook is always called here; in
        // this class it loads nothing.
        if (getAdSetting() == EnumAd.TopAD) {
            loadAdmobNormalAd(ad_banner);
        }



        // Prepared now so that the back action can show the exit dialog without inflating it.
        initBackNativeAD();

        Map<String, String> dataEvent = new HashMap<String, String>();
        dataEvent.put("collage1", "show");

        EventTracker.track("collage", dataEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. The whole background branch sits inside a try whose
        // exceptions are dropped.
        if (resultCode == RESULT_OK) {
            if (requestCode == BG_PICK_IMAGE) {
                try {
                    if (data != null && data.getData() != null) {

                        Uri result = data.getData();
                        // The first photo is looked up so that an old background that is that same
                        // bitmap is not recycled while the collage still shows it.
                        if (mSrcBitmaps != null) {
                            Bitmap firstBitmap = mSrcBitmaps.get(0);
                            if (result == null && data.getExtras() != null) {
                                result = CameraResultHandler.getResultUri(this, data);
                                if (result == null) {
                                    Bundle extras = data.getExtras();
                                    if (bgBitmap != firstBitmap && bgBitmap != null && !bgBitmap.isRecycled()) {
                                        bgBitmap.recycle();
                                        bgBitmap = null;
                                    }

                                    bgBitmap = (Bitmap) extras.get("data");
                                    setBlurBackground(mBlurProgress / 100.0f);

                                    return;
                                }
                            }
                            if (result != null) {
                                // The old background is recycled only when it is a separate bitmap
                                // from the first photo, or when there is no first photo to compare
                                // with.
                                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                                    if (firstBitmap != null && bgBitmap != firstBitmap) {
                                        bgBitmap.recycle();
                                        bgBitmap = null;
                                    }
                                    if (firstBitmap == null) {
                                        bgBitmap.recycle();
                                        bgBitmap = null;
                                    }
                                }

                                // The picked image is decoded at size 400 and then blurred with
                                // the current slider value. A failed decode dismisses the dialog
                                // and shows a toast on the UI thread.
                                CollageUriLoader.loadBitmap(CollagePicActivity.this, result, 400, new CollageUriLoader.UriLoadCallback() {
                                    @Override
                                    public void onLoaded(Bitmap bitmap) {
                                        bgBitmap = bitmap;
                                        setBlurBackground(mBlurProgress / 100.0f);
                                        dismissProcessDialog();
                                    }

                                    @Override
                                    public void onFailed() {
                                        dismissProcessDialog();
                                        runOnUiThread(() -> showNotFoundToast());
                                    }

                                    @Override
                                    public void onStarted() {
                                        showProcessDialog();
                                    }

                                    private void showNotFoundToast() {
                                        Toast.makeText(CollagePicActivity.this, "The image does not exist!",
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                Toast.makeText(CollagePicActivity.this, "The image does not exist!",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception ex) {

                }

            } else if (requestCode == ADD_SELECT_CODE) {
                if (data != null) {
                    // Local list of the newly picked URIs. It shadows the field, which keeps the
                    // original pick that the swap-tip checks read.
                    List<Uri> uris = data.getParcelableArrayListExtra("uris");

                    if (uris != null && uris.size() > 0) {
                        // Decode size is chosen for the total count after adding: 3 loaded photos
                        // plus 2 picked use the 5-photo table.
                        CollageBitmapLoader.loadBitmaps(CollagePicActivity.this, uris,
                                getCollageCropSize(mSrcBitmaps.size() + uris.size()),
                                new CollageBitmapLoader.CollageLoadCallback() {

                                    @Override
                                    public void onLoaded(final List<Bitmap> bitmaps) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // New bitmaps are appended, the template list is
                                                // rebuilt for the new count, and its first template
                                                // is applied with rotation reset to 0.
                                                if (bitmaps != null && bitmaps.size() >= 1) {
                                                    mSrcBitmaps.addAll(bitmaps);
                                                    mtlManager = new CollageTemplateList(CollagePicActivity.this,
                                                            mSrcBitmaps.size());
                                                    mTlRes = mtlManager.getRes(0);
                                                    if (mTlRes != null && mSrcBitmaps.size() > 0) {
                                                        tlView.imageCount = mSrcBitmaps.size();
                                                        tlView.resetCollageStyle(mTlRes, viewHeight,
                                                                containerWidth);
                                                        tlView.setRotationDegree(0);
                                                        tlView.setCollageImages(mSrcBitmaps, true);

                                                    }
                                                }
                                                dismissProcessDialog();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onStarted() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProcessDialog();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinished() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProcessDialog();
                                            }
                                        });
                                    }
                                });

                    }
                }
            }

        }
    }

    protected void initView() {
        // Binds views and listeners and sizes the canvas. It must run after uris is set and before
        // the photos load.
        ad_banner = (ViewGroup) findViewById(ViewIds.ad_banner);
        menuparent = (LinearLayout) findViewById(ViewIds.menuparent);
        secondary_menu = (RelativeLayout) findViewById(ViewIds.secondary_menu);
        layout_fl = (FrameLayout) findViewById(ViewIds.layout_fl);
        // The three sub-menu tabs switch the menu between the template, ratio and adjust content.
        layout_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTemplateItemClicked();
            }
        });
        ratio_fl = (FrameLayout) findViewById(ViewIds.ratio_fl);
        ratio_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScaleItemClicked();
            }
        });

        adjust_fl = (FrameLayout) findViewById(ViewIds.adjust_fl);
        adjust_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdjustItemClicked();
            }
        });
        common_ok = (ImageView) findViewById(ViewIds.common_ok);
        common_ok.setOnClickListener(commonOkClickListener);

        menuparent.setVisibility(View.GONE);
        // Intensity seek bar, hidden until the filter panel asks for it. Only releasing the thumb
        // applies a filter.
        p_filter_seekbar = (FrameLayout) findViewById(ViewIds.p_filter_seekbar);
        filter_seekbar = (SeekBar) findViewById(ViewIds.filter_seekbar);
        p_filter_seekbar.setVisibility(View.GONE);
        filter_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the chosen filter runs again at the new intensity: for one photo as
                // the mix progress / 100, for all photos as the raw progress, which is also stored
                // on filterRes.
                try {
                    if (!isFiltering) {
                        isFiltering = true;
                        if (filterRes != null) {

                            if (isSingleFilter) {
                                showProcessDialog();
                                GPUImageFilter filter = GPUFilterFactory.createFilterForType(CollagePicActivity.this, filterRes.getFilterType());
                                filter.setMix(seekBar.getProgress() / 100.0f);
                                tlView.setFilter(filter, new LibCollageView.FilterCallback() {
                                    @Override
                                    public void onFilterFinished() {
                                        dismissProcessDialog();
                                        isFiltering = false;
                                    }
                                });

                            } else {
                                // 设置当前目标滤镜强度对应的过程图
                                showProcessDialog();
                                filterRes.setIntensity(seekBar.getProgress());
                                FilterResource lomoRes = new FilterResource();
                                lomoRes.setFilterType(filterRes.getFilterType());
                                tlView.setAllFilter(CollagePicActivity.this, lomoRes, seekBar.getProgress(), new LibCollageView.FilterCallback() {
                                    @Override
                                    public void onFilterFinished() {
                                        dismissProcessDialog();
                                        isFiltering = false;
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dismissProcessDialog();
                    isFiltering = false;
                }

            }
        });

        ly_sub_function = (RelativeLayout) findViewById(ViewIds.ly_sub_function);
        ly_photoeditor = (FrameLayout) findViewById(ViewIds.ly_photoeditor);
        rootLayout = (RelativeLayout) findViewById(ViewIds.root_layout);

        // A multi-photo pick gets its template list now. A single photo waits for its decoded
        // dimensions in the load callback.
        if (uris.size() > 1) {
            mtlManager = new CollageTemplateList(this, uris.size());
        }


        viewTemplateBottomBar1 = (LibCollageBottomBar) findViewById(ViewIds.template_bottom_bar);
        // Each bottom-bar item opens its tool and logs a click name through onMobClickType.
        viewTemplateBottomBar1.setOnTemplateBottomBarItemClickListener(new LibCollageBottomBar.OnItemClickListener() {
            @Override
            public void onItemClick(LibCollageBottomBar.TemplateBottomItem item) {
                if (item == LibCollageBottomBar.TemplateBottomItem.Template) {
                    onTemplateItemClicked();
                    onMobClickType("layout");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Adjust) {
                    onAdjustItemClicked();
                    onMobClickType("adjust");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Background) {
                    onTemplateBgItemClicked();
                    onMobClickType("background");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.label) {
                    onLabelItemClicked();
                    onMobClickType("text");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Frame) {
                    onFrameItemClicked();
                    onMobClickType("frame");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Sticker) {
                    onStickerItemClicked();
                    onMobClickType("sticker");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Common) {
                    onScaleItemClicked();
                    onMobClickType("canvas");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Snap) {
                    // Snap opens the tag bar for a new tag, which clears the edit box.
                    tagBtnClick(false);
                    onMobClickType("snap");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Filter) {
                    // The bottom-bar filter always applies to all photos.
                    isSingleFilter = false;
                    onFilterItemClick(true); //判定是否启用滤镜
                    onMobClickType("filter");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Add) {
                    onAddItemCLick();
                    onMobClickType("add");

                }
            }
        });

        viewTemplateTopBar = (LibCollageTopBar) findViewById(ViewIds.template_top_bar);
        viewTemplateTopBar
                .setOnTemplateTopBarListener(new LibCollageTopBar.OnTemplateTopBarListener() {
                    @Override
                    public void onTopBarClick(LibCollageTopBar.TemplateTopBarType itemType) {
                        if (itemType == LibCollageTopBar.TemplateTopBarType.TOP_SHARE) {
                            onTopShareClick();

                        } else if (itemType == LibCollageTopBar.TemplateTopBarType.TOP_BACK) {
                            onBackImpl();
                        }
                    }
                });
        // Hidden until the photos have loaded.
        viewTemplateTopBar.setVisibility(View.INVISIBLE);

        collage_image_container = (FrameLayout) findViewById(ViewIds.collage_image_container);
        // Tapping the area around the canvas closes the single-photo editor and drops the
        // selection.
        collage_image_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSinglePhotoEditorShow) {
                    try {
                        isSinglePhotoEditorShow = false;
                        if (mViewTemplatePhotoEditorBar != null
                                && mViewTemplatePhotoEditorBar.getParent() != null) {
                            ((ViewGroup) mViewTemplatePhotoEditorBar
                                    .getParent()).removeAllViews();
                        }

                        if (tlView != null) {
                            tlView.unselectImage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        tlView = (LibCollageView) findViewById(ViewIds.collage_view);
        tlView.setFilterOnClickListener(new LibCollageView.FilterClickListener() {
            @Override
            public void onFilterLayoutRemove(RelativeLayout layout) {
                ly_sub_function.removeView(layout);
            }
        });


        txtmessage = (TextView) findViewById(ViewIds.txtmessage);
        if (uris != null && uris.size() == 1){ //添加照片提示
            txtmessage.setVisibility(View.INVISIBLE);
        }

        // Editing a text hides the swap tip.
        tlView.textEditListener = new LibCollageView.TextEditListener() {
            @Override
            public void onTextEdit(View textView, String text) {
                txtmessage.setVisibility(View.INVISIBLE);
            }
        };
        tlView.itemActionListener = new LibCollageView.ItemActionListener() {
            @Override
            public void onItemSelected(View v, int position, String path) {
                // Selecting a photo closes any open panel without unselecting it, then shows the
                // swap tip unless the original pick held a single photo.
                if (isBottomOperationViewShow) {
                    screenResize(-animator_height, 0);
                }
                resetBottomBar(false);
                String cloth_switch_tip = getString(LayoutRes2.cloth_switch_tip);
                txtmessage.setText(cloth_switch_tip);
                if (uris != null && uris.size() != 1) {
                    txtmessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemCleared() {
                if (txtmessage != null) {

                    txtmessage.setVisibility(View.GONE);
                }
            }
        };

        tlView.layoutActionListener = new LibCollageView.LayoutActionListener() {
            @Override
            public void onLayoutLongPress(RelativeLayout layout) {
                // A long press on a photo cell opens the single-photo editor bar.
                AddPhotoEditor();
            }

            @Override
            public void onLayoutDismiss(RelativeLayout layout) {
                // Both branches release the tag bar, commit its text and reset without
                // unselecting. When a panel was open, the flag is set back to true after the reset
                // cleared it.
                if (isBottomOperationViewShow) {
                    if (tagNewBar != null){
                        tagNewBar.release();
                        doneEditText();
                    }
                    resetBottomBar(false);
                    isBottomOperationViewShow=true;

                } else {
                    if (tagNewBar != null){
                        tagNewBar.release();
                        doneEditText();
                    }
                    resetBottomBar(false);

                }
            }
        };

        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) collage_image_container
                .getLayoutParams();
        // The 75dp bottom margin leaves room for the main bottom bar. The sub-menus raise it to
        // 126 or 128dp.
        containerLp.bottomMargin = ScreenUtils.dip2px(this, 75.0f);


        screenHeight = ScreenUtils.getScreenHeight(this);
        // One-shot listener: after the first layout it replaces screenHeight with the visible
        // frame height and removes itself. containerHeight below is still computed from the
        // earlier value until a panel recomputes it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        screenHeight = rect.bottom - rect.top;
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


        // Canvas space: for a 2040 px screen where 180dp is 540 px, this gives 2040 - 540 = 1500.
        containerHeight = screenHeight - ScreenUtils.dip2px(this, 180.0f);

        screenWidth = ScreenUtils.getScreenWidth(this);
        animator_height = ScreenUtils.dip2px(this, 50.0f);

        FrameLayout.LayoutParams lp;
        // The canvas starts square. Its side is the screen width when the height allows, otherwise
        // containerHeight; with width 1080 and containerHeight 1500 it is 1080 by 1080.
        if (containerHeight > (int) (screenWidth + 0.5f)) {
            screenscale = 1.0f;
            lp = (FrameLayout.LayoutParams) tlView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = (int) (lp.width + 0.5f);
            containerWidth = lp.width;
            viewHeight = lp.height;
        } else {
            screenscale = 1.0f;
            lp = (FrameLayout.LayoutParams) tlView.getLayoutParams();
            lp.width = (int) (containerHeight + 0.5f);
            lp.height = containerHeight;
            containerWidth = lp.width;
            viewHeight = lp.height;

        }
        iv_contract = findViewById(ViewIds.iv_contract);
        iv_contract.setVisibility(View.GONE);
        // Holding the contrast button hides the frame and releasing it shows the frame again.
        // Returning true on the down event keeps the rest of the touch stream coming to this
        // listener.
        iv_contract.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tlView.setFrameShow(false);
                    FrameAnalytics.reportViewButtonClick("frame_contrast");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tlView.setFrameShow(true);
                }
                return true;
            }
        });
        // The observer is tied to this activity's lifecycle. The starting value false hides the
        // button.
        frameContractLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    iv_contract.setVisibility(View.VISIBLE);
                } else {
                    iv_contract.setVisibility(View.GONE);
                }
            }
        });
        frameContractLive.setValue(isFrameContract);
        // Notice for a failed frame download, shown briefly by failFrameDownloading.
        res_download_fail_toast = findViewById(ViewIds.res_download_fail_toast);
        res_download_fail_toast.setVisibility(View.GONE);

    }

    protected int screenWidth;


    /***
     * 单击分享按钮
     */
    private void onTopShareClick() {
        // Blocks re-entry until onResume clears the flag.
        if (sharing)
            return;
        sharing = true;

        // Logs the frame, template, background and filter in use at share time, skipping those
        // with no name.
        if (useFrameString != null && useFrameString != "") {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("FrameUse", useFrameString);
            EventTracker.track("Collage", eventValues);
        }

        if (useTemplateString != null && useTemplateString != "") {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("TemplateUse", useTemplateString);
            EventTracker.track("Collage", eventValues);
        }

        if (!TextUtils.isEmpty(bgGroupName) && !TextUtils.isEmpty(nowBgString)) {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("use", nowBgString);
            EventTracker.track(bgGroupName, eventValues);
        }


        if (!TextUtils.isEmpty(filterUseString)) {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("FilterUse", filterUseString);
            EventTracker.track("Collage", eventValues);
        }

        Map<String, String> dataEvent = new HashMap<String, String>();
        dataEvent.put("collage1", "save");
        EventTracker.track("collage", dataEvent);

        // Output size comes from ShareSizeHelper. The previous render is recycled before a new one
        // is requested.
        int outSize = ShareSizeHelper.getShareSize(this);
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        tlView.createOutputBitmap(outSize, new LibCollageView.ShareCallback() {
            @Override
            public void onBitmapReady(Bitmap bm) {
                // After 100 ms the tag texts are drawn onto the rendered bitmap, and the result
                // goes to onShareClick, which is empty in this class.
                shareBitmap = bm;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            Canvas canvas = new Canvas(shareBitmap);
                            if (dragSnapView != null) {
                                dragSnapView.drawOnCanvas(canvas);
                            }
                        }
                        onShareClick(shareBitmap);
                    }
                },100);
            }
        });
    }

    /**
     * 展示返回插页广告
     */
    protected void showBackIner() {
    }

    /**
     * Fits the canvas to the ratio. It is bound by width when width / ratio still fits in
     * containerHeight, otherwise by height. With width 1080 and containerHeight 1500, ratio 0.75
     * gives 1080 by 1440, while ratio 0.5 would need 2160 and so becomes 750 by 1500.
     */
    public void changeScale(float newscale) {
        screenscale = newscale;
        if (containerHeight > (int) (screenWidth / screenscale + 0.5f)) {
            // 靠宽
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tlView
                    .getLayoutParams();
            lp.width = screenWidth;
            lp.height = (int) (lp.width / screenscale + 0.5f);
            containerWidth = lp.width;
            viewHeight = lp.height;
        } else {
            // 靠高
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tlView
                    .getLayoutParams();
            lp.width = (int) (containerHeight * screenscale + 0.5f);
            lp.height = containerHeight;
            containerWidth = lp.width;
            viewHeight = lp.height;

        }
        // The current template is laid out again at the new size.
        tlView.setCollageStyle(mTlRes, viewHeight, containerWidth);
        // The frame and rotation are applied again 10 ms later on the main handler, after the new
        // style has been set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新设置边框
                if (borderRes != null) {
                    tlView.setFrameBorder(borderRes);
                }
                tlView.setRotationDegree(tlView.getRotaitonDegree());
            }
        }, 10);
    }

    /**
     * Receives the finished share bitmap; empty in this class.
     */
    public void onShareClick(Bitmap bitmap) {
    }


    @Override
    protected void onDestroy() {
        // Releases the collage view and recycles its cached bitmaps before the bitmaps this
        // activity holds itself.
        if (tlView != null) {
            tlView.release();
            tlView.releaseFilters();
            if (tlView.cachedBitmaps != null) {
                for (int i = 0; i < tlView.cachedBitmaps.size(); i++) {
                    Bitmap b = tlView.cachedBitmaps.get(i);
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        // bgBitmap can be the first source photo, and the isRecycled checks stop a second recycle
        // of it.
        if (bgBitmap != null) {
            if (!bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            bgBitmap = null;
        }
        if (mSrcBitmaps != null) {
            for (int i =0;i<mSrcBitmaps.size();i++){
                Bitmap b = mSrcBitmaps.get(i);
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            mSrcBitmaps.clear();
            mSrcBitmaps = null;
        }


        if (mFilterShowBitmap != null && !mFilterShowBitmap.isRecycled()){
            mFilterShowBitmap.recycle();
        }
        mFilterShowBitmap = null;
        // Closes any panel still open.
        resetBottomBar();

        super.onDestroy();
    }


    /**
     * 重置页面
     */
    private void resetPic() {
        isUseShadow = false;
        tlView.setShadow(isUseShadow);
        tlView.setBackgroundColor(Color.WHITE);
    }


    protected void withTemplateAndCollage() {
        // With puzzleRes set, the first photo fills each of its getRowSpan() cells. Otherwise the
        // first template for the photo count is used, and a null template is reported to analytics
        // instead of being laid out.
        if (puzzleRes != null) {
            tlView.imageCount = puzzleRes.getRowSpan();
            List<Bitmap> temList = new ArrayList<Bitmap>();
            for (int m = 0; m < tlView.imageCount; m++) {
                temList.add(mSrcBitmaps.get(0));
            }
            tlView.setCollageStyle(puzzleRes, viewHeight,
                    containerWidth);
            tlView.setBitmapList(temList);
            tlView.setCollageImages(temList, true);

        } else {
            if (mtlManager == null) {
                mtlManager = new CollageTemplateList(this,
                        mSrcBitmaps.size());
            }
            mTlRes = mtlManager.getRes(0);
            if (mTlRes == null) {
                HashMap<String, String> eventValues = new HashMap<>();
                eventValues.put("TemplateResIsNull", "TemplateResIsNull" + "_" + mSrcBitmaps.size());
                EventTracker.track("Collage", eventValues);
            }

            if (mTlRes != null && mSrcBitmaps.size() > 0) {
                tlView.imageCount = mSrcBitmaps.size();
                tlView.setCollageStyle(mTlRes, viewHeight, containerWidth);
                tlView.setBitmapList(mSrcBitmaps);
                tlView.setCollageImages(mSrcBitmaps, true);
            }
        }

        if (tmplateHorizonListView != null) {
            tmplateHorizonListView.selectFirstItem();
        }

        // Restores the ratio saved from the previous session, and changeScale lays the template
        // out again at that size.
        mInitSizeIndex = getLastScaleSizeIndex();
        changeScale(CollageScaleManager.getInstance().getScaleSizes().get(mInitSizeIndex).getRatio());

    }

    /**
     * 缩放或者变换Bar
     */
    protected void screenResize(float startYp, float destYp) {
        // Explicit start values make each call jump to startYp first, so repeated opens do not
        // stack their offsets. Opening passes (0, -animator_height) and closing passes the
        // reverse.
        View[] views = {viewTemplateTopBar, ad_banner, collage_image_container};
        for (View view : views) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                    "translationY", startYp, destYp);
            animator.setDuration(animationDuration).setInterpolator(
                    new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * 重置主布局
     */
    public void resetBottomBar() {
        // Full reset that also unselects the photo.
        resetBottomBar(true);
    }

    /**
     * 重置主布局
     */
    public void resetBottomBar(boolean isTemplateView) {
        // Tears down each open tool panel and clears the panel flags. true also unselects the
        // photo and restores the 75dp canvas margin and containerHeight. false keeps the
        // selection, as the photo editor and the selection handlers need.
        tlView.clearTouchState();
        ly_sub_function.removeAllViews();
        if (ad_banner != null) {
            ad_banner.setVisibility(View.VISIBLE);
        }
        if (mViewTemplatePhotoEditorBar != null) {
            mViewTemplatePhotoEditorBar.clearState();
            // Dropping the reference makes the next editor open build a fresh bar.
            mViewTemplatePhotoEditorBar = null;
        }
        if (isTemplateView) {
            tlView.unselectImage();
        }
        ly_photoeditor.removeAllViews();
        menuparent.setVisibility(View.GONE);
        secondary_menu.removeAllViews();
        // The template and adjust bars are built again on each open, so they are dropped here.
        // mScaleView is kept for reuse.
        if (tmplateHorizonListView != null) {
            tmplateHorizonListView.clearResources();
            tmplateHorizonListView = null;
        }

        if (mViewTplAdjust != null) {
            mViewTplAdjust = null;
        }

        // Clearing tagNewBar also makes the next tagBtnClick open a new bar.
        if (tagNewBar != null) {
            snap_layout.removeView(tagNewBar);
            tagNewBar.release();
            tagNewBar = null;
        }

        if (mFilterShowBitmap != null && !mFilterShowBitmap.isRecycled()){
            mFilterShowBitmap.recycle();
        }
        mFilterShowBitmap = null;

        isBottomOperationViewShow = false;
        isSinglePhotoEditorShow = false;
        mViewOnKeyDownAction = null;
        isSelectNewBg = false;
        viewTemplateTopBar.setVisibility(View.VISIBLE);
        if (isTemplateView) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collage_image_container
                    .getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(this, 75.0f);

            containerHeight = screenHeight - ScreenUtils.dip2px(this, 180.0f);

        }

        if(mViewStickerBarView!=null){
            rootLayout.removeView(mViewStickerBarView);
            mViewStickerBarView.dispose();
            mViewStickerBarView=null;
        }

        if (mFiltersNewBar != null){
            ly_sub_function.removeView(mFiltersNewBar);
            mFiltersNewBar = null;
        }

        if (p_filter_seekbar != null){
            p_filter_seekbar.setVisibility(View.GONE);
        }
        if (bgView != null){
            ly_sub_function.removeView(bgView);
            bgView.dispose();
            bgView = null;
        }

        // Closing the frame panel also hides the contrast button.
        try {
            if (mOnlineFrameView != null){
                rootLayout.removeView(mOnlineFrameView);
                isFrameContract = false;
                frameContractLive.setValue(isFrameContract);
                mOnlineFrameView.dispose();
                mOnlineFrameView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one function_click event keyed "collage" with the tool name.
     */
    protected void onMobClickType(String clickType) {
        Map<String, String> dataEvent = new HashMap<String, String>();
        dataEvent.put("collage", clickType);

        EventTracker.track("function_click", dataEvent);
    }


    /**
     * 切换图像的背景
     */
    public void onTemplateBgItemClicked() {
        // Reopening rebuilds the panel: an existing one is torn down first.
        if (bgView != null) {
            resetBottomBar();
        }
        screenResize(0, -animator_height);
        isBottomOperationViewShow = true;

        bgView = new CollageBgGroupView(this);
        // The slider starts at the blur strength when the blurred photo is in use, otherwise at 0.
        bgView.setSeekBarProgress(isUseBlurBg ? mBlurProgress : 0);
        currentBgName = "";
        bgView.setOnViewBgItemChangeListener(new CollageBgGroupView.BgItemChangeListener() {

            @Override
            public void onHueChanged(float hue) {
                tlView.setHueValue(hue);
                tlView.refreshHue();
            }

            @Override
            public void applyBgRes(WBRes res, String groupName) {
                // A resource is applied only when its name is empty, nothing is committed yet, or
                // it differs from the committed nowBgString. Picking the committed one again only
                // restores its slider value.
                if (res != null) {
                    isUseBlurBg = false;
                    try {
                        currentBgName = res.getName();
                        if (TextUtils.isEmpty(currentBgName) || TextUtils.isEmpty(nowBgString) || !currentBgName.equals(nowBgString)) {
                            // Colours are also stored in tlView.bgColor, gradients build their own
                            // drawable, and file images come from the downloaded file when online
                            // or from the local bitmap otherwise.
                            if (res instanceof org.obvivex.sysresource.resource.ColorBgRes) {
                                org.obvivex.sysresource.resource.ColorBgRes colorBgRes = ((org.obvivex.sysresource.resource.ColorBgRes) res);
                                colorBgRes.setContext(CollagePicActivity.this);
                                ColorDrawable drawable = new ColorDrawable(colorBgRes.getColor());
                                tlView.bgColor = colorBgRes.getColor();
                                tlView.clearTouchState();
                                tlView.setSquareBackground(drawable);

                                bgGroupName = "bg_color";
                            } else if (res instanceof GradientRes) {
                                GradientRes gradient = ((GradientRes) res);

                                gradient.setContext(CollagePicActivity.this);
                                GradientDrawable drawable = gradient.createDrawable();
                                tlView.clearTouchState();
                                tlView.setSquareBackground(drawable);

                                bgGroupName = "bg_gradient";
                            } else if (res instanceof FileImageRes) {
                                FileImageRes imgRes = ((FileImageRes) res);
                                imgRes.setContext(CollagePicActivity.this);
                                if (imgRes.getImageType() == WBRes.LocationType.ONLINE) {
                                    Bitmap bm = BitmapFactory.decodeFile(imgRes.getImageFileName());
                                    if (bm != null && !bm.isRecycled()) {
                                        BitmapDrawable drawableAD = new BitmapDrawable(getResources(), bm);
                                        drawableAD.setDither(true);
                                        tlView.clearTouchState();
                                        tlView.setSquareBackground(drawableAD);
                                    }
                                } else {
                                    Bitmap bm = imgRes.getLocalImageBitmap();
                                    if (bm != null && !bm.isRecycled()) {
                                        BitmapDrawable drawableAD = new BitmapDrawable(getResources(), bm);
                                        // Only FitType TITLE images repeat in both directions;
                                        // other images are set as a single drawable.
                                        if (imgRes.getFitType() == WBImageRes.FitType.TITLE) {
                                            // 需要平铺
                                            drawableAD.setTileModeXY(
                                                    Shader.TileMode.REPEAT,
                                                    Shader.TileMode.REPEAT);

                                        }

                                        drawableAD.setDither(true);
                                        tlView.clearTouchState();
                                        tlView.setSquareBackground(drawableAD);
                                    }
                                }

                                bgGroupName = "bg_" + groupName;
                            }
                        } else {
                            bgView.setSeekBarProgress(nowHueProgress);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The click is logged under the group name set just above.
                    if (!TextUtils.isEmpty(currentBgName) && !TextUtils.isEmpty(bgGroupName)) {
                        HashMap<String, String> eventValues = new HashMap<>();
                        eventValues.put("Click", currentBgName);
                        EventTracker.track(bgGroupName, eventValues);
                    }
                }
            }

            @Override
            public void onSureClicked() {
                // OK commits the applied name, so the same-name check and the share-time analytics
                // see it.
                if (!TextUtils.isEmpty(currentBgName)) {
                    nowBgString = currentBgName;
                }
                nowHueProgress = hueProgress;

                resetBottomBar();
                screenResize(-animator_height, 0);
            }

            @Override
            public void onBlurChanged(int process) {
                // Dragging the blur slider blurs the current bgBitmap again, which may be a picked
                // gallery image.
                mBlurProgress = process;
                float blurIntensity = process / 100.0f;
                setBlurBackground(blurIntensity);
                isUseBlurBg = true;
                bgGroupName = "bg_local";
                currentBgName = "";

            }

            @Override
            public void onMoreClicked() {
                showDownloading();
            }

            @Override
            public void onMoreLongClicked() {
                hideDownloading();
            }

            @Override
            public void onBlurSelected(int process) {
                // Choosing the blur option switches the source back to the first photo when
                // bgBitmap is another valid bitmap, then blurs it.
                mBlurProgress = process;
                float blurIntensity = process / 100.0f;
                if (bgBitmap != null && !bgBitmap.isRecycled() && mSrcBitmaps.get(0) != null) {
                    if (bgBitmap != mSrcBitmaps.get(0)) {
                        bgBitmap = mSrcBitmaps.get(0);
                    }
                }
                setBlurBackground(blurIntensity);
                isUseBlurBg = true;
                bgGroupName = "bg_local";
                currentBgName = "";
            }

            @Override
            public void onOptionSelected() {
                // Opens the gallery. The result comes back to onActivityResult with BG_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, BG_PICK_IMAGE);

                HashMap<String, String> eventValues = new HashMap<>();
                eventValues.put("BgClick", "select");
                EventTracker.track("Collage", eventValues);
            }
        });

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView
                .getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.BOTTOM;
        if (ly_sub_function.indexOfChild(bgView) < 0) {
            ly_sub_function.addView(bgView, lp);
        }
    }


    /**
     * Closes any panels, then asks the text view to add a new text.
     */
    public void onLabelItemClicked() {
        resetBottomBar();
        if (instaTextView != null)
            instaTextView.addText();
    }



    public void onScaleItemClicked() {
        // Tapping the tab that is already shown does nothing.
        if (menuparent.getVisibility() == View.VISIBLE && ratio_fl.isSelected()) {
            return;
        }
        mInitSizeIndex = getLastScaleSizeIndex();   // update every time
        isBottomOperationViewShow = true;
        // With the sub-menu already open only its content is swapped. Otherwise the panels are
        // reset, the canvas margin is raised to 128dp, the canvas slides up, the banner is hidden
        // and the menu slides in from 178dp below.
        if (menuparent.getVisibility() == View.VISIBLE) {
            secondary_menu.removeAllViews();
        } else {
            resetBottomBar();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collage_image_container
                    .getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(this, 128.0f);
            containerHeight = screenHeight - ScreenUtils.dip2px(this, 180.0f);
            screenResize(0, -animator_height);
            if (ad_banner != null) {
                ad_banner.setVisibility(View.GONE);
            }
            menuparent.setVisibility(View.VISIBLE);
            int height = ScreenUtils.dip2px(this, 178.0f);
            TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
            ta.setDuration(animationDuration);
            menuparent.startAnimation(ta);

        }

        // The ratio view is created once and kept. Its listener saves the index, fits the canvas
        // to the new ratio and records the label for analytics.
        if (mScaleView == null) {
            mScaleView = new CollageScaleView(this);
            mScaleView.setListener(new CollageScaleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CollageScaleManager.ScaleSize size) {
                    mLastSizeIndex = position;
                    setLastScaleSizeIndex(position);
                    changeScale(size.getRatio());
                    mScaleSizeName = size.getLabel();
                }
            });
        }

        mScaleView.selectPosition(mInitSizeIndex);


        secondary_menu.addView(mScaleView);

        layout_fl.setSelected(false);
        ratio_fl.setSelected(true);
        adjust_fl.setSelected(false);
    }


    /**
     * Same open-or-swap logic as onScaleItemClicked, with a 126dp canvas margin. The template bar
     * is built new on each open.
     */
    public void onTemplateItemClicked() {
        if (menuparent.getVisibility() == View.VISIBLE && layout_fl.isSelected()) {
            return;
        }
        if (menuparent.getVisibility() == View.VISIBLE) {
            secondary_menu.removeAllViews();
            isBottomOperationViewShow = true;
            tmplateHorizonListView = new CollageViewTemplateBar(
                    CollagePicActivity.this, null);


            // The shadow toggle flips isUseShadow and applies it at once. Choosing a template
            // applies it again.
            tmplateHorizonListView.findViewById(ViewIds.showShadowBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isUseShadow = !isUseShadow;
                    tmplateHorizonListView.findViewById(ViewIds.showShadowBtn).setSelected(isUseShadow);
                    tlView.setShadow(isUseShadow);
                }
            });
            tmplateHorizonListView.findViewById(ViewIds.showShadowBtn).setSelected(isUseShadow);

            tmplateHorizonListView
                    .setManager(mtlManager);
            tmplateHorizonListView
                    .setOnTemplateChangedListener(new CollageViewTemplateBar.OnTemplateChangedListener() {
                        // Choosing a template lays it out at the current size, resets rotation to
                        // 0 and records its name for share-time analytics.
                        @Override
                        public void onTemplateSelected(Bitmap bitmap, WBRes res) {
                            tlView.clearTouchState();
                            mTlRes = (LibTemplateRes) res;

                            useTemplateString ="template_" + res.getName();
                            tlView.setCollageStyle(mTlRes, viewHeight,
                                    containerWidth);
                            tlView.setRotationDegree(0);

                            tlView.setShadow(isUseShadow);

                        }
                    });

            secondary_menu.addView(tmplateHorizonListView);
        } else {
            resetBottomBar();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collage_image_container
                    .getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(this, 126.0f);
            containerHeight = screenHeight - ScreenUtils.dip2px(this, 180.0f);
            screenResize(0, -animator_height);
            if (ad_banner != null) {
                ad_banner.setVisibility(View.GONE);
            }
            isBottomOperationViewShow = true;
            tmplateHorizonListView = new CollageViewTemplateBar(
                    CollagePicActivity.this, null);


            tmplateHorizonListView.findViewById(ViewIds.showShadowBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isUseShadow = !isUseShadow;
                    tmplateHorizonListView.findViewById(ViewIds.showShadowBtn).setSelected(isUseShadow);
                    tlView.setShadow(isUseShadow);
                }
            });
            tmplateHorizonListView.findViewById(ViewIds.showShadowBtn).setSelected(isUseShadow);

            tmplateHorizonListView
                    .setManager(mtlManager);
            tmplateHorizonListView
                    .setOnTemplateChangedListener(new CollageViewTemplateBar.OnTemplateChangedListener() {
                        @Override
                        public void onTemplateSelected(Bitmap bitmap, WBRes res) {
                            tlView.clearTouchState();
                            mTlRes = (LibTemplateRes) res;

                            useTemplateString ="template_" +  res.getName();
                            tlView.setCollageStyle(mTlRes, viewHeight,
                                    containerWidth);
                            tlView.setRotationDegree(0);

                            tlView.setShadow(isUseShadow);

                        }
                    });

            secondary_menu.addView(tmplateHorizonListView);
            menuparent.setVisibility(View.VISIBLE);
            int height = ScreenUtils.dip2px(this, 178.0f);
            TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
            ta.setDuration(animationDuration);
            menuparent.startAnimation(ta);

        }

        layout_fl.setSelected(true);
        ratio_fl.setSelected(false);
        adjust_fl.setSelected(false);

    }

    public void onAdjustItemClicked() {
        if (menuparent.getVisibility() == View.VISIBLE && adjust_fl.isSelected()) {
            return;
        }
        if (menuparent.getVisibility() == View.VISIBLE) {
            secondary_menu.removeAllViews();
            isBottomOperationViewShow = true;

            // The sliders start from the view's current outer width, inner width, corner and
            // rotation. Rotation is offset by 15, so the slider's zero point sits at 15.
            mViewTplAdjust = new CollageViewAdjustBar(this);
            mViewTplAdjust.setOuterValue((int) tlView.getOuterWidth());
            mViewTplAdjust.setInnerValue((int) tlView.getInnerWidth());
            mViewTplAdjust.setCornerValue((int) tlView.getRadius());
            mViewTplAdjust.setRotationValue(tlView.getRotaitonDegree() + 15);
            mViewTplAdjust.listener = new CollageViewAdjustBar.AdjustListener() {
                @Override
                public void onAdjust(CollageViewAdjustBar.AdjustModeEnum mode, int progress) {
                    tlView.clearTouchState();
                    // Border changes apply the current rotation again after resizing. Corner
                    // progress is treated as dp and converted to pixels.
                    if (mode == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_OUTER) {
                        tlView.setBorderWidth(progress, -1, progress * 2);
                        tlView.setRotationDegree(tlView.getRotaitonDegree());
                    } else if (mode == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_INNER) {
                        tlView.setBorderWidth(progress, progress, -1);
                        tlView.setRotationDegree(tlView.getRotaitonDegree());
                    } else if (mode == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_CORNER) {
                        int radius = ScreenUtils.dip2px(CollagePicActivity.this, progress);
                        tlView.setCornerRadius(radius);

                    } else {
                        // Rotation is progress - 15, with 13 to 17 snapping to 0: progress 16
                        // gives 0, 20 gives 5 and 0 gives -15.
                        int rotation = progress;
                        if (progress >= 13 && progress <= 17){
                            rotation = 15;
                        }
                        tlView.setRotationDegree(rotation - 15);
                    }
                }
            };
            secondary_menu.addView(mViewTplAdjust);
        } else {
            resetBottomBar();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collage_image_container
                    .getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(this, 128.0f);
            containerHeight = screenHeight - ScreenUtils.dip2px(this, 180.0f);
            screenResize(0, -animator_height);

            if (ad_banner != null) {
                ad_banner.setVisibility(View.GONE);
            }
            isBottomOperationViewShow = true;

            // Same adjust bar as the swap branch, opened here after a full panel reset and with
            // the slide-in animation.
            mViewTplAdjust = new CollageViewAdjustBar(this);
            mViewTplAdjust.setOuterValue((int) tlView.getOuterWidth());
            mViewTplAdjust.setInnerValue((int) tlView.getInnerWidth());
            mViewTplAdjust.setCornerValue((int) tlView.getRadius());
            mViewTplAdjust.setRotationValue(tlView.getRotaitonDegree() + 15);
            mViewTplAdjust.listener = new CollageViewAdjustBar.AdjustListener() {
                @Override
                public void onAdjust(CollageViewAdjustBar.AdjustModeEnum mode, int progress) {
                    tlView.clearTouchState();
                    if (mode == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_OUTER) {
                        tlView.setBorderWidth(progress, -1, progress * 2);
                        tlView.setRotationDegree(tlView.getRotaitonDegree());
                    } else if (mode == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_INNER) {
                        tlView.setBorderWidth(progress, progress, -1);
                        tlView.setRotationDegree(tlView.getRotaitonDegree());
                    } else if (mode == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_CORNER) {
                        int radius = ScreenUtils.dip2px(CollagePicActivity.this, progress);
                        tlView.setCornerRadius(radius);
                    } else {
                        int rotation = progress;
                        if (progress >= 13 && progress <= 17){
                            rotation = 15;
                        }
                        tlView.setRotationDegree(rotation - 15);
                    }
                }
            };
            secondary_menu.addView(mViewTplAdjust);
            menuparent.setVisibility(View.VISIBLE);
            int height = ScreenUtils.dip2px(this, 178.0f);
            TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
            ta.setDuration(animationDuration);
            menuparent.startAnimation(ta);

        }
        layout_fl.setSelected(false);
        ratio_fl.setSelected(false);
        adjust_fl.setSelected(true);
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the share flow lets sharing start again.
        sharing = false;

        // The frame and rotation are applied again on each resume once photos and a template list
        // exist.
        if (borderRes != null) {
            tlView.setFrameBorder(borderRes);
        }
        if (mSrcBitmaps != null) {
            if (mtlManager != null) {
                if (tlView != null)
                    tlView.setRotationDegree(tlView.getRotaitonDegree());
            }
        }
        isJumped = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the innermost state first: the loading overlay, then the photo editor, then
        // an open panel, and only otherwise the exit dialog. The superclass handler is never
        // called, and every case except the loading overlay returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While instaTextView.onKeyBack() is true, none of the back handling below runs.
            if (instaTextView != null && instaTextView.onKeyBack()) {
                return false;
            }
            if (isShowLoading) {
                hideDownloading();
                return true;
            }
            if (isSinglePhotoEditorShow) {
                try {
                    isSinglePhotoEditorShow = false;
                    if (mViewTemplatePhotoEditorBar != null
                            && mViewTemplatePhotoEditorBar.getParent() != null) {
                        ((ViewGroup) mViewTemplatePhotoEditorBar
                                .getParent()).removeAllViews();
                    }

                    if (tlView != null) {
                        tlView.unselectImage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isBottomOperationViewShow) {
                try {
                    resetBottomBar();
                    screenResize(-animator_height, 0);
                } catch (Exception e) {
                }
            } else {
                onBackImpl();
            }
        }
        return false;
    }


    /**
     * Sets up tag-text editing. It returns early when the layout has no snap area or the collage
     * view has no snap view, leaving editTagText and imm null.
     */
    protected void initKeyListener() {

        // 163dp top margin for the tag edit box, applied at the end of this method.
        edittext_top_margin = ScreenUtils.dip2px(this, 160 + 3f);    //文本框的 topmargin
        if (findViewById(ViewIds.dragsnapview) == null) {
            return;
        }

        root_tag_text = (KeyboardLayout) findViewById(ViewIds.root_tag_text);
        root_tag_text.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onKeyboardSizeChanged(boolean isShow, int w, int h, int oldH) {
                // Keyboard size changes are passed on to the open tag bar.
                if (tagNewBar != null) {
                    tagNewBar.setPanelSizes(w, h, oldH);
                }
            }
        });
        snap_layout = (FrameLayout) findViewById(ViewIds.dragsnapview);
        dragSnapView = tlView.getDragSnapView();
        if (dragSnapView == null) {
            return;
        }
        dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
            @Override
            public void onSnapDelete() {
                onSnapViewDelete();
            }

            @Override
            public void onSnapClick(TextView view) {
                // A tap on the selected tag loads its text for editing, clearing the box first and
                // placing the cursor at the end. A double tap shows the box and opens the tag bar
                // without clearing it.
                if (dragSnapView.isSelected(view)) {// 可编辑状态，直接编辑
                    editTagText.setText("");
                    editTagText.setText(view.getText());
                    editTagText.setSelection(editTagText.length());
                }

                if (dragSnapView.isDoubleTapped(view)) {//判定是否显示编辑框
                    editTagText.setVisibility(View.VISIBLE);
                    onDoubleTapToShowTagBar();
                    showEditViewWithClearText(false);
                }
            }

        });

        editTagText = (EditText) findViewById(ViewIds.tagedittext);
        editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Done commits the tag the same way as closing the panel, and the action is always
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (tagNewBar != null) {
                        screenResize(-animator_height, 0);
                        tagNewBar.release();
                        doneEditText();
                        resetBottomBar();
                    }
                }
                return true;
            }
        });
        editTagText.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back inside the edit box closes tag editing the same way as Done, while a tag
                // bar is open, and it consumes the key so onKeyDown does not also act on it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tagNewBar != null) {
                        screenResize(-animator_height, 0);
                        tagNewBar.release();
                        doneEditText();
                        resetBottomBar();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });



        // The edit box is centred and placed edittext_top_margin below the top of its parent.
        imm = (InputMethodManager) editTagText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        editTagText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();
        lp.topMargin = edittext_top_margin;
        editTagText.setLayoutParams(lp);
    }

    public void onSnapViewDelete(){

    }

    public void tagBtnClick(boolean isFromDoubleTapToShow) {
        // Captured before resetBottomBar clears tagNewBar. If a tag bar was open the tap only
        // closes it; otherwise a new bar is opened.
        BarrageBarView snapBar = tagNewBar;
        resetBottomBar();

        if (snapBar == null) {
            screenResize(0, -animator_height);

            isBottomOperationViewShow = true;
            tagNewBar = new BarrageBarView(this, editTagText, imm);
            // The top bar is hidden while the tag bar is set up and shown again after the bar is
            // added.
            viewTemplateTopBar.setVisibility(View.INVISIBLE);
            if (!isFromDoubleTapToShow) {
                // 新的Text
                clearEditTagText();
            }
            tagNewBar.setOnSnapBarListener(new BarrageBarView.OnSnapBarListener() {
                @Override
                public void onColorChanged(int textColor, int bkColor) {
                    // Colour changes apply both to the snap texts and to the edit box.
                    dragSnapView.setSnapTextColor(textColor);
                    dragSnapView.setSnapBgColor(bkColor);
                    editTagText.setTextColor(textColor);
                    editTagText.setBackgroundColor(bkColor);
                }

                @Override
                public void onKeyClick() {
                    addTagClick(false);
                }

                @Override
                public void onPanelClosed() {
                    // Closing the panel commits the text, slides the canvas back and resets.
                    tagNewBar.release();
                    doneEditText();
                    screenResize(-animator_height, 0);
                    resetBottomBar();
                }
            });
            snap_layout.addView(tagNewBar);
            viewTemplateTopBar.setVisibility(View.VISIBLE);

            tagNewBar.triggerKeyButton();
        }
    }

    /**
     * 双击事件触发
     */
    public void onDoubleTapToShowTagBar() {
        tagBtnClick(true);
    }

    public void doneEditText() {
        // Empty text adds no tag. Either way the box is hidden, made unfocusable and the keyboard
        // is closed.
        if (editTagText.getText() != null && editTagText.getText().length() > 0) { //文本边框中文字不为空
            dragSnapView.addText(editTagText.getText());
        }
        editTagText.setFocusable(false);
        editTagText.setFocusableInTouchMode(false);
        editTagText.setVisibility(View.INVISIBLE);

        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(),0);
        }
    }

    public void addTagClick(boolean isFromSnapBar) {
        // New tags start from fixed default text and background colours.
        dragSnapView.setSnapTextColor(Color.WHITE);
        dragSnapView.setSnapBgColor(Color.parseColor("#88000000"));
        editTagText.setVisibility(View.VISIBLE);
        // 编辑状态
        showEditViewWithClearText(isFromSnapBar);
    }

    /**
     * 显示编辑框
     */
    public void showEditViewWithClearText(boolean clearText) {
        // The box must be made focusable before requestFocus, and must hold focus before
        // showSoftInput can attach the keyboard to it.
        if (clearText) {
            editTagText.setText("");
        }
        editTagText.setFocusable(true);
        editTagText.setFocusableInTouchMode(true);
        editTagText.requestFocus();
        imm.showSoftInput(editTagText,0);
    }

    public void clearEditTagText() {
        editTagText.setText("");
    }

    /**
     * Logs the back event and shows the exit dialog. The activity finishes only from that dialog's
     * exit button.
     */
    public void onBackImpl() {
        Map<String, String> eventValues = new HashMap<>();
        eventValues.put("collage", "back");
        EventTracker.track("collage", eventValues);

        showBackAD();


    }

    private void showBackAD() {

        AlertDialog.Builder b = new AlertDialog.Builder(this);

        // diaView is reused, so it is detached from the previous dialog before being set on the
        // new one.
        ViewGroup vt = (ViewGroup) diaView.getParent();
        if (vt != null)
            vt.removeAllViews();
        b.setView(diaView);

        dialog = b.create();
        dialog.show();
        Window window = dialog.getWindow();

        window.setBackgroundDrawableResource(DrawableIds.transparent_dialog);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();

        // The dialog spans the full screen width and sits at the bottom. Its window attributes are
        // changed after show().
        p.width = ScreenUtils.getScreenWidth(this);

        window.setAttributes(p);     //设置生效

        window.setGravity(Gravity.BOTTOM);
    }

    public void onStickerItemClicked() {
        // Reopening rebuilds the sticker panel.
        if (mViewStickerBarView != null) {
            resetBottomBar();
        }
        screenResize(0, -animator_height);
        isBottomOperationViewShow = true;

        mViewStickerBarView = new CollageViewStickerBarView(this);

        mViewStickerBarView
            .setOnStickerItemClickListener(new CollageViewStickerBarView.StickerBarListener() {
                @Override
                public void onGridItemClicked() {
                    showDownloading();
                }

                @Override
                public void onGridItemLongClicked() {
                    hideDownloading();

                }

                @Override
                public void onStickerItemClicked(WBRes res, int position, final String path) {
                    // 负责读入Bitmap
                    CollageStickerImageRes imageRes = (CollageStickerImageRes) res;

                    imageRes.loadImageBitmap(CollagePicActivity.this, new WBImageRes.OnImageLoadListener() {
                        @Override
                        public void onImageLoadFinish(Bitmap bitmap) {
                            // At most 10 stickers: once 10 are present, another pick shows the
                            // limit toast and is not added.
                            if (tlView.getStickerCount() >= 10) {
                                String msg_num = getResources().getString(
                                        LayoutRes2.sticker_limit_tip);
                                Toast.makeText(CollagePicActivity.this,
                                        msg_num,Toast.LENGTH_LONG).show();
                            } else
                                tlView.addSticker(bitmap, path);
                        }

                        @Override
                        public void onImageLoadFail() {
                            Toast.makeText(CollagePicActivity.this,"Resource Load faile !",Toast.LENGTH_LONG).show();
                        }
                    });

                }

                @Override
                public void onMoreStickersClicked() {
                    // More stickers opens the materials screen with mode 1 and index 0.
                    Intent intent = new Intent(CollagePicActivity.this, LibMaterialsActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }

                @Override
                public void onSureClicked() {
                    resetBottomBar();
                    screenResize(-animator_height, 0);
                }
            });

        // Added to the root layout first, then aligned to the bottom through its layout params.
        rootLayout.addView(mViewStickerBarView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewStickerBarView
                .getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mViewStickerBarView.setLayoutParams(lp);
        FontList.init(this);

    }


    /**
     * Always TopAD in this class, so onCreate always calls the banner hook.
     */
    public EnumAd getAdSetting() {
        return EnumAd.TopAD;
    }

    /**
     * Banner hook; in this class it loads nothing and returns false.
     */
    public boolean loadAdmobNormalAd(ViewGroup bannerView) {

        return false;
    }

    /**
     * The overlay state is changed on the UI thread, so download callbacks from other threads can
     * call this.
     */
    protected void showDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowLoading = true;
                findViewById(ViewIds.ly_downloading).setVisibility(View.VISIBLE);
            }
        });

    }

    protected void hideDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowLoading = false;
                findViewById(ViewIds.ly_downloading).setVisibility(View.GONE);
            }
        });

    }

    /**
     * The frame slider callbacks pass the progress straight to the collage view.
     */
    @Override
    public void onFrameAlphaChanged(int progress) {
        if (tlView != null) {
            tlView.setFrameAlpha(progress);
        }
    }

    @Override
    public void onFrameSizeChanged(int progress) {
        if (tlView != null) {
            tlView.setFrameSize(progress);
        }
    }

    @Override
    public void onFrameHueChanged(int progress) {
        if (tlView != null){
            tlView.setFrameHue(progress);
        }
    }

    @Override
    public void onNoFrameClick() {
        // No frame is stored as a border named "ori". It hides the contrast button and clears the
        // frame name used in analytics.
        isFrameContract = false;
        frameContractLive.setValue(isFrameContract);
        CollageFrameBorderRes borderRes = new CollageFrameBorderRes();
        borderRes.setName("ori");
        this.borderRes = borderRes;
        tlView.setFrameBorder(this.borderRes);

        useFrameString = "";
        FrameAnalytics.reportViewButtonClick("frame_none");
    }

    @Override
    public void onFrameSureClick() {
        resetBottomBar();
        isFrameContract = false;
        frameContractLive.setValue(isFrameContract);
        screenResize(-animator_height, 0);
    }

    /***
     *展示边框展开界面
     */
    public void onFrameItemClicked() {
        // Reopening rebuilds the frame panel, which reports back through this activity's
        // FrameEditListener methods.
        if (mOnlineFrameView != null) {
            resetBottomBar();
        }
        screenResize(0, -animator_height);
        isBottomOperationViewShow = true;

        mOnlineFrameView = new CollageOnlineFrameView(this);
        mOnlineFrameView
                .setOnFrameOnlineListener(this);

        rootLayout.addView(mOnlineFrameView);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mOnlineFrameView.getLayoutParams();

        ScreenUtils.dip2px(this, 240.0f);

        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOnlineFrameView.setLayoutParams(lp);

        // The contrast button shows on opening only when a real frame, one not named "ori", is
        // already applied.
        isFrameContract = !(this.borderRes == null
                || "ori".equals(this.borderRes.getName()));
        frameContractLive.setValue(isFrameContract);
    }

    @Override
    public void failFrameDownloading() {
        // Shows the failure notice for 2 seconds. Another failure while it is visible is ignored,
        // so the hide timers do not overlap.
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
                }, 2000L);
            }
        });
    }

    @Override
    public void showFrameDownloading() {
        showDownloading();
    }

    @Override
    public void hideFrameDownloading() {
        hideDownloading();
    }

    /**
     * Whether the contrast button should show; it is always written together with
     * frameContractLive.
     */
    boolean isFrameContract = false;
    @Override
    public void onFrameItemSelect(CollageOnlineGroupFrameRes frameGroupRes, int index) {
        // Selecting any frame shows the contrast button. Local groups use bundled assets and the
        // others use downloaded files.
        if (frameGroupRes == null) {
            return;
        }
        isFrameContract = true;
        frameContractLive.setValue(isFrameContract);
        if (frameGroupRes.isLocalRes()) {
            setLocalFrameClicked(frameGroupRes, index);
        } else {
            setOnlineFrameClicked(frameGroupRes, index);
        }
    }

    @Override
    public void onFrameUpdated() {
    }

    /**
     * 手动设置点击边框item的效果
     * @param groupRes 边框组
     * @param index 边框组内的item下标
     */
    private void setLocalFrameClicked(CollageOnlineGroupFrameRes groupRes, int index) {
        // An index outside the group's list throws and is ignored, which leaves the previous frame
        // applied.
        try {
            CollageFrameBorderRes resLocal = groupRes.getFrameBorderResList().get(index);
            resLocal.setContext(getApplicationContext());
            resLocal.setLocationType(WBRes.LocationType.ASSERT);
            tlView.clearTouchState();
            borderRes = resLocal;
            tlView.setFrameBorder(borderRes);

            useFrameString = "local";

            FrameAnalytics.reportMainClick("local");
        }catch (Exception e){
        }
    }

    /**
     * 手动设置点击边框item的效果
     * @param groupRes 边框组
     * @param index 边框组内的item下标
     */
    private void setOnlineFrameClicked(CollageOnlineGroupFrameRes groupRes, int index) {
        try {
            // Online frames are eight images under <external files>/frame/<uniqid>/<NN>, with NN
            // being index + 1 in two digits: index 0 reads folder 01 and names the border
            // uniqid_01. Any exception is swallowed.
            tlView.removeFrameBorder();
            CollageFrameBorderRes border = new CollageFrameBorderRes();
            border.setLocationType(WBRes.LocationType.ONLINE);

            String absolutePath = getExternalFilesDir(null).getAbsolutePath();
            String onlineSaveFramePrefix = absolutePath + File.separator + "frame"
                    + File.separator + groupRes.getUniqid() + File.separator +String.format(Locale.US, "%02d", index + 1);

            border.setTopImagePath(onlineSaveFramePrefix + File.separator + "t.png");
            border.setBottomImagePath(onlineSaveFramePrefix + File.separator + "b.png");
            border.setLeftImagePath(onlineSaveFramePrefix + File.separator + "l.png");
            border.setRightImagePath(onlineSaveFramePrefix + File.separator + "r.png");
            border.setLeftTopImagePath(onlineSaveFramePrefix + File.separator + "l-t.png");
            border.setLeftBottomImagePath(onlineSaveFramePrefix + File.separator + "l-b.png");
            border.setRightTopImagePath(onlineSaveFramePrefix + File.separator + "r-t.png");
            border.setRightBottomImagePath(onlineSaveFramePrefix + File.separator + "r-b.png");
            border.setContext(getApplicationContext());
            border.setName(groupRes.getUniqid() + "_" + String.format("%02d", (index + 1)));
            tlView.clearTouchState();
            borderRes = border;
            tlView.setFrameBorder(borderRes);

            useFrameString = groupRes.getName();
            FrameAnalytics.reportMainClick(useFrameString);
        }catch (Exception e){

        }
    }

    public void initAddFuncTip() {
        // Two preference flags are used. add_tip_btn is set once the add button has been used and
        // suppresses all tips. add_tip is set when the overlay is first shown, so the overlay
        // appears only once.
        if (TextUtils.isEmpty(PrefsHelper.getString(this, "collage_tip", "add_tip_btn"))) {
            // Scrolls the bottom bar to screen width times 18 / 11, so a 1080 px screen scrolls to
            // 1767 px.
            if (TextUtils.isEmpty(PrefsHelper.getString(this, "collage_tip", "add_tip"))) {
                ((HorizontalScrollView) findViewById(ViewIds.bottom_bar_scroll))
                        .smoothScrollTo((int) (ScreenUtils.getScreenWidth(this) * 18.0f / 11.0f), 0);
                final View tipLayout = LayoutInflater.from(this).inflate(LayoutIds.add_photo_tip,null,false);
                rootLayout.addView(tipLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

                PrefsHelper.putString(this,"collage_tip","add_tip","true");

                // Any dismissal of the overlay shows the bottom-bar tip. The two add buttons also
                // open the picker and store add_tip_btn.
                tipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootLayout.removeView(tipLayout);
                        viewTemplateBottomBar1.findViewById(ViewIds.ly_bottom_operation_tip).setVisibility(View.VISIBLE);
                    }
                });
                tipLayout.findViewById(ViewIds.ly_addphoto_tip_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootLayout.removeView(tipLayout);
                        onAddItemCLick();
                        viewTemplateBottomBar1.findViewById(ViewIds.ly_bottom_operation_tip).setVisibility(View.VISIBLE);
                        PrefsHelper.putString(CollagePicActivity.this,"collage_tip","add_tip_btn","true");
                    }
                });
                tipLayout.findViewById(ViewIds.ly_addphoto_tip_addspr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootLayout.removeView(tipLayout);
                        onAddItemCLick();
                        viewTemplateBottomBar1.findViewById(ViewIds.ly_bottom_operation_tip).setVisibility(View.VISIBLE);
                        PrefsHelper.putString(CollagePicActivity.this,"collage_tip","add_tip_btn","true");
                    }
                });
            }
        } else {
            viewTemplateBottomBar1.findViewById(ViewIds.ly_bottom_operation_tip).setVisibility(View.GONE);
        }
    }

    public void enableAddTips() {
        // Runs initAddFuncTip 500 ms later on a handler for the calling thread.
        new Handler().postDelayed(() -> initAddFuncTip(), 500);
    }

    /**
     * Picks the decode size from the photo count and the memory class in megabytes. Counts 1 to 5
     * use fixed tables, so 2 photos with 256 MB give 1800 and 1 photo with 192 MB gives 1600.
     */
    public int getCollageCropSize(int imageCount) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memorySizeM = am.getMemoryClass();
        if (imageCount == 1) {
            if (memorySizeM >= 256) {
                return 1920;
            } else if (memorySizeM >= 128) {
                return 1600;
            } else if (memorySizeM >= 64) {
                return 1080;
            } else if (memorySizeM >= 32) {
                return 800;
            }
            return 600;
        } else if (imageCount == 2) {
            if (memorySizeM >= 384) {
                return 1920;
            } else if (memorySizeM >= 256) {
                return 1800;
            } else if (memorySizeM >= 128) {
                return 1400;
            } else if (memorySizeM >= 64) {
                return 1080;
            } else {
                return 800;
            }
        } else if (imageCount == 3) {
            if (memorySizeM >= 384) {
                return 1920;
            } else if (memorySizeM >= 256) {
                return 1600;
            } else if (memorySizeM >= 128) {
                return 1080;
            } else if (memorySizeM >= 64) {
                return 800;
            } else {
                return 600;
            }

        } else if (imageCount == 4) {
            if (memorySizeM >= 384) {
                return 1920;
            } else if (memorySizeM >= 256) {
                return 1600;
            } else if (memorySizeM >= 128) {
                return 1080;
            } else if (memorySizeM >= 64) {
                return 800;
            } else {
                return 500;
            }
        } else if (imageCount == 5) {
            // The 5-photo table compares with >, so exactly 384 MB falls to 1440 and exactly 128
            // MB falls to 600.
            if (memorySizeM > 384) {
                return 1800;
            } else if (memorySizeM > 256) {
                return 1440;
            } else if (memorySizeM > 128) {
                return 960;
            } else {
                if (memorySizeM <= 64) {
                    return 400;
                } else {
                    return 600;
                }
            }
        }
        // Other counts use ceil(sqrt(memory x 10^6 / 16 / (count + 2))). With 256 MB and 6 photos
        // that is 256,000,000 / 16 / 8 = 2,000,000, whose root rounds up to 1415.
        int size = memorySizeM * 1000 * 1000;
        int perBitmap = size / 4;
        perBitmap = perBitmap / 4;
        perBitmap = perBitmap / (imageCount + 2);
        return (int) Math.ceil(Math.sqrt(perBitmap));
    }

    /**
     * Share-screen hook; returns null in this class.
     */
    protected Class getShareActivity() {
        return null;
    }


}
