/*
 * Runs a photo editor that places one picture on a square canvas (sizeView) and lets the user
 * change its background (colour, gradient, image, blur or mosaic), position, filters, frames,
 * leaks, stickers, text and snap tags, then renders the result to a JPEG and opens sharing.
 * Bottom-bar taps go through onBottomBarAction to a toggle or show method that adds one bar view
 * to toolbarContainer, effectContainer or tagContainer. hideAllBars removes every bar and resets
 * the open-bar state, so each toggle calls it before adding its own bar. The photo comes from a
 * "uri" extra (loaded in onResume), a SEND stream or the application-wide swap bitmap. Edits done
 * in other activities come back through onActivityResult and replace sourceBitmap. sourceBitmap,
 * bgBlurBitmap and effectMode are shared by the background routines, and a crop result replays the
 * current background effect on the new photo.
 */
package com.miribex.insquarelite.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.palette.graphics.Palette;

import com.miribex.blurimage.activity.ShapeBlurActivity;
import com.miribex.instasquare.R;
import com.miribex.insquarelite.Application.ChannelConfig;
import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.activity.crop.view.CutEditActivity;
import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;
import com.miribex.insquarelite.manager.resource.imgaebg.ImageBackgroundRes;
import com.miribex.insquarelite.material.LibMaterialsActivity;
import com.miribex.insquarelite.material.frame.ViewOnlineSquareFrame;
import com.miribex.insquarelite.material.groupbg.ViewGroupBgNew;
import com.miribex.insquarelite.material.leak.LeakView;
import com.miribex.insquarelite.material.sticker.StickerImageRes;
import com.miribex.insquarelite.material.sticker.ViewStickerBarView;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.insquarelite.view.SizeViewRename;
import com.miribex.insquarelite.view.ad.AdUnlockHelper;
import com.miribex.insquarelite.widget.BottomBar;
import com.miribex.insquarelite.widget.CommonBarView;
import com.miribex.insquarelite.widget.FilterBarView;
import com.miribex.insquarelite.widget.GradientBarView;
import com.miribex.insquarelite.widget.MosaicHelper;
import com.miribex.insquarelite.widget.ShotBarView;
import com.miribex.insquarelite.widget.SizeEditBarView;
import com.miribex.insquarelite.widget.SquareBarView;
import com.miribex.insquarelite.widget.TopBar;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.miribex.insquarelite.widget.label.TextLabelController;
import com.miribex.levelpart.banner.BannerAdLoader;
import com.miribex.levelpart.int_ad.InterstitialAdPlacement;
import com.miribex.levelpart.int_ad.InterstitialAdTracker;
import com.miribex.lib.filterbar.FilterUseRecorder;
import com.miribex.lib.filterbar.SquareUILidowFilterView;
import com.miribex.lib.horizontal.group.HorScrollGroupViewParent;
import com.miribex.lib.stylefx.activity.AdjustActivity;
import com.miribex.lib.stylefx.activity.EditorActivity;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Scene;
import com.miribex.lib.stylefx.swap.SwapBitmap;
import com.miribex.libcollage.view.CollagePaths;
import com.miribex.save.ImageSaver;
import com.miribex.save.SaveCallback;
import com.miribex.save.SaveDIR;
import com.miribex.squarelite.AnalyticsLogger;
import com.miribex.squarelite.SaveStatistics;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import lib.base.ui.effect.leak.res.LeakRes;
import lib.base.ui.state.AdFreeState;
import lib.base.ui.util.AnimUtil;
import network.NetworkUtils;
import org.obvivex.sysutillib.onlineImage.OnlineImageLoader;
import lib.photo.core.bitmap.AsyncBitmapLoader;
import bitmaputil.BitmapLoader;
import lib.photo.core.bitmap.OnBitmapLoadedListener;
import core.lib.util.screen.DimenUtils;
import util.PrefsHelper;
import lib.photo.core.widget.color.OnColorSelectedListener;
import app.filter.FilterRes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.obvivex.syssnap.DragSnapView;
import org.obvivex.syssnap.KeyboardLayout;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import org.obvivex.instafilter.filter.OnFilterFinishedListener;
import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;
import org.obvivex.lib.filter.gpu.AsyncGPUFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.io.IntentUriUtils;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.EditTextUtil;
import org.obvivex.systext.font.FontList;

import preload.PreloadManager;

/**
 * The activity is its own listener for TopBar clicks (onTopBarItemClick) and for SizeEditBarView
 * buttons (onSizeSelected); both are registered in initViews and toggleEditBar.
 */
public class SizeActivity extends FragmentActivityTemplate implements SizeEditBarView.SizeEditBarListener, OnColorSelectedListener, TopBar.OnTopBarListener, ShotBarView.ShotBarViewListener, FilterBarView.FilterBarViewListener {
    /**
     * Set to "blur" when the border panel's slider moves.
     */
    protected String lastAction;
    private View backButton;
    /**
     * Parent for the edit, common, scene, square, scroll, gradient and filter bars; each toggle
     * checks indexOfChild so a bar is never added twice.
     */
    private FrameLayout toolbarContainer;
    private Bar_BMenu_Editor_Scene sceneBar;
    private SquareUILidowFilterView filterView;
    /**
     * onKeyDown offers Back to this handler first; hideAllBars resets it to null.
     */
    BackgroundColorTarget backKeyHandler;
    /**
     * True while some bar is open. onKeyDown uses it to choose between closing the bars and
     * showing the exit dialog.
     */
    private boolean barOpen = false;
    private CommonBarView commonBar;
    private SizeEditBarView editBar;
    /**
     * Picture behind the blurred background. It is often the same object as sourceBitmap, so every
     * recycle of it first checks identity against sourceBitmap.
     */
    private Bitmap bgBlurBitmap;
    /**
     * Blur slider value from 0 to 100. The default 20 becomes strength 0.2 and radius 11 in
     * applyBlurBackground.
     */
    int blurProgress = 20;
    private HorScrollGroupViewParent horScrollBar;
    private SeekBar blurSeekBar;
    /**
     * Mosaic slider value from 0 to 10, used as the block size; values below 2 are raised to 2 by
     * applyMosaicBackground.
     */
    int intensityProgress = 2;
    private SeekBar intensitySeekBar;
    private FrameLayout imageContainer;
    private ISShowTextStickerView stickerView;
    private RelativeLayout rootLayout;
    /**
     * Current background kind: 0 for colour, gradient or image, 1 for blur, 2 for mosaic. A crop
     * result under request 569 reads it to rebuild the matching background.
     */
    int effectMode = 0;
    boolean mosaicEnabled = false;
    AdUnlockHelper adLoader;
    /**
     * Largest canvas side: screen width minus 8 px, recalculated by layoutCanvas.
     */
    int maxSize;
    private FrameLayout adBanner;
    /**
     * Parent for the border, frame, sticker and leak panels, which sit at the bottom of the
     * screen.
     */
    private FrameLayout effectContainer;
    private GradientBarView gradientBar;

    /**
     * Logs the call, then starts the intent; a null intent is dropped without error.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as safedk_Activity_startActivity but for a result; requestCode is what onActivityResult
     * switches on.
     */
    public static void safedk_FragmentActivity_startActivityForResult(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The working photo. Results from the fx, adjust, blur, crop and position editors replace it,
     * and onDestroy recycles it.
     */
    private Bitmap sourceBitmap;
    LeakView leakView;
    private InputMethodManager inputMethodManager;
    /**
     * Text-snap layer taken from sizeView in setupTagInput; bsaveAndShare draws it over the
     * rendered output.
     */
    DragSnapView snapView;
    private boolean shadowOn = false;
    private boolean seekVisible = false;
    /**
     * When true, showBorderPanel seeds the panel's slider with blurProgress instead of 0.
     */
    boolean useBlurProgress;
    private ViewOnlineSquareFrame squareFrameView;
    /**
     * Mosaic strength derived in the mosaic callback as the photo's long side divided by 9, for
     * example 3000 / 9 = 333.
     */
    private int mosaicIntensity = 0;
    /**
     * Last chosen filter, passed to a new filter bar so it reopens on the same item.
     */
    int filterIndex = 0;
    /**
     * Filter name logged after a successful share; stays "null" until a filter is picked.
     */
    private String filterName = "null";
    /**
     * 100 dp in pixels; top bar and banner slide up by this much while a tall panel is shown.
     */
    private int panelOffset;
    /**
     * Canvas side computed in initViews from screen height. The position bar uses it to return to
     * a square canvas.
     */
    int fitSize;
    /**
     * Makes onResume run the top bar's start animation only the first time.
     */
    boolean firstShow = true;
    /**
     * Value of the "effect" extra; setBitmap uses it to open one tool right after the photo
     * appears.
     */
    private int initialEffect = -1;
    private TopBar topBar;
    private boolean strawableOn = false;
    private int animDuration = 300;
    /**
     * Filled asynchronously by detectPalette after a photo is set.
     */
    Palette palette;
    /**
     * True while a tall panel has shrunk the canvas; Back and the panels' confirm buttons use it
     * to restore the normal layout.
     */
    boolean panelShown = false;
    ViewGroupBgNew bgBar;
    BarrageBarView tagBar;
    private SquareBarView squareBar;
    /**
     * When true, a finished save closes the activity with a toast instead of opening the share
     * screen.
     */
    private boolean saveAndExit = false;
    EditText tagEditText;
    private TextView messageText;
    /**
     * Keeps startShareActivity from opening a second share screen; onResume clears it when the
     * user comes back.
     */
    boolean shareShown = false;
    /**
     * Name of the last chosen background, logged on share.
     */
    private String bgTag = "";
    /**
     * False means onResume must still load the photo from sourceUri.
     */
    private boolean imageLoaded = false;
    private KeyboardLayout keyboardLayout;
    private FrameLayout tagContainer;
    private TextLabelController textController;
    /**
     * Rendered output. It is recycled before each new render and in onDestroy.
     */
    Bitmap resultBitmap = null;
    private String filterTag = "";
    private ViewStickerBarView stickerBar;
    private Uri sourceUri;
    /**
     * Running product of the zoom steps applied by onSizeSelected.
     */
    private float zoomScale = 1.0f;
    /**
     * Uri of the last saved JPEG, passed to the share screen.
     */
    private Uri savedUri;
    private boolean overlayOn = false;
    private int tagTopMargin = 0;
    private SizeViewRename sizeView;
    private BottomBar bottomBar;

    /**
     * Kind of ad layout. getAdType returns TopAD, which makes initViews reserve 230 dp of height
     * instead of 180.
     */
    public enum EnumAd {
        TopAD,
        BottomAD,
        NoAD
    }

    public SizeActivity() {
        new Handler();
        this.useBlurProgress = true;
    }

    /**
     * Empty hook that the snap layer calls when a snap is deleted.
     */
    public void onCanvasTapped() {
    }

    /**
     * Reached from bottom-bar action 5; it closes every bar.
     */
    protected void onPanelClosed() {
        hideAllBars();
    }

    /**
     * Makes the tag editor focusable again, since hideTagInput turns focus off, then asks the
     * input method to show the keyboard for it.
     */
    public void showKeyboard(boolean startEmpty) {
        // startEmpty true starts the edit from an empty field.
        if (startEmpty) {
            this.tagEditText.setText("");
        }
        this.tagEditText.setFocusable(true);
        this.tagEditText.setFocusableInTouchMode(true);
        this.tagEditText.requestFocus();
        this.inputMethodManager.showSoftInput(this.tagEditText, 0);
    }

    public void clearTagText() {
        this.tagEditText.setText("");
    }

    /**
     * Resets new snaps to white text on a semi-transparent black box, shows the editor and opens
     * the keyboard.
     */
    public void enableTagEditing(boolean startEmpty) {
        this.snapView.setSnapTextColor(Color.WHITE);
        this.snapView.setSnapBgColor(Color.parseColor("#88000000"));
        this.tagEditText.setVisibility(View.VISIBLE);
        showKeyboard(startEmpty);
    }

    /**
     * Opens the tag bar and keeps the text already in the editor.
     */
    public void showTagInput() {
        openTagBar(true);
    }

    public void releaseAdLoader() {
        AdUnlockHelper helper = this.adLoader;
        if (helper != null) {
            helper.release();
            throw null;
        }
    }

    /**
     * Palette generation runs off the UI thread and stores its result in the listener. An
     * exception while starting it is only printed.
     */
    public void detectPalette(Bitmap bitmap) {
        try {
            Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                public void onGenerated(Palette palette) {
                    SizeActivity.this.palette = palette;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request 1. It keeps the returned uri and clears imageLoaded so that the next
     * onResume reloads the photo from sourceUri. An inline "data" thumbnail is recycled and not
     * used; only the uri path loads a picture.
     */
    private void handleSharedImage(Intent intent) {
        if (intent == null) {
            Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
            return;
        }
        this.sourceUri = intent.getData();
        if (this.sourceUri == null && intent.getExtras() != null) {
            Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
            if (bitmap == null) {
                Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
                return;
            } else if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        this.imageLoaded = false;
    }

    /**
     * Opens the border/background panel. The canvas shrinks to leave 170 dp at the bottom, the top
     * bar and banner slide up by panelOffset, and a new ViewGroupBgNew is built on each call.
     */
    protected void showBorderPanel() {
        if (this.bgBar != null) {
            hideAllBars();
        }
        // The border panel has its own slider, so the shared seek bar is hidden.
        SeekBar seekBar = this.blurSeekBar;
        if (seekBar != null) {
            seekBar.setVisibility(View.INVISIBLE);
        }
        // Example on a 1080x1920 px screen at density 3: 170 dp is 510 px and the size is 1920 -
        // 540 = 1380, above maxSize 1072, so the canvas side becomes 1072.
        layoutCanvas(DimenUtils.dp2px(this, 170.0f), 0, DimenUtils.getScreenHeight(this) - DimenUtils.dp2px(this, 180.0f));
        this.panelShown = true;
        animateBars(0.0f, (float) (-this.panelOffset));
        this.barOpen = true;
        this.bgBar = new ViewGroupBgNew(this);
        if (this.useBlurProgress) {
            this.bgBar.setSeekBarProgress(this.blurProgress);
        } else {
            this.bgBar.setSeekBarProgress(0);
        }
        this.bgBar.setOnViewBgItemChangeListener(new ViewGroupBgNew.OnBgItemChangeListener() {
            // Posting to sizeView runs the loading overlay on the UI thread, whichever thread the
            // panel reports from.
            public void onLoadStart() {
                SizeActivity.this.sizeView.post(new Runnable() {
                    public void run() {
                        SizeActivity.this.showLoadingAnim();
                    }
                });
            }

            // Applies the panel's hue rotation to the canvas and redraws its colour filter.
            public void onRotationChanged(float rotation) {
                SizeActivity.this.sizeView.setHueValue(rotation);
                SizeActivity.this.sizeView.applyColorFilter();
            }

            // "None" opens the gallery under request 3; onActivityResult loads the picked image
            // into bgBlurBitmap and shows the blur slider.
            public void onNoneSelected() {
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                SizeActivity.safedk_FragmentActivity_startActivityForResult(SizeActivity.this, intent, 3);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("BgClick", "select");
                FlurryAgent.logEvent("Collage", hashMap);
            }

            // Confirm restores the normal layout: 130 dp bottom margin, 100 dp top margin, a side
            // of screen height minus 230 dp, and the bars slide back down.
            public void onSureClicked() {
                SizeActivity.this.hideAllBars();
                int bottomMargin = DimenUtils.dp2px(SizeActivity.this, 130.0f);
                int topMargin = DimenUtils.dp2px(SizeActivity.this, 100.0f);
                int size = DimenUtils.getScreenHeight(SizeActivity.this) - DimenUtils.dp2px(SizeActivity.this, 230.0f);
                SizeActivity.this.layoutCanvas(bottomMargin, topMargin, size);
                SizeActivity.this.panelShown = false;
                SizeActivity.this.animateBars((float) (-SizeActivity.this.panelOffset), 0.0f);
            }

            public void onBackToGroups() {
            }

            public void onCloseContent() {
            }

            // Panel slider progress maps to blur strength, for example 40 becomes 0.4 and radius
            // 22.
            public void onProgressChanged2(int progress) {
                SizeActivity.this.blurProgress = progress;
                SizeActivity.this.applyBlurBackground(((float) progress) / 100.0f);
                SizeActivity.this.effectMode = 1;
                SizeActivity.this.useBlurProgress = true;
                SizeActivity.this.lastAction = "blur";
            }

            // Picks the background by resource type: gradient, plain colour, or else an image
            // resource (the cast assumes WBImageRes). The name is kept in bgTag for logging.
            public void onResSelected(WBRes res) {
                if (res != null) {
                    SizeActivity.this.bgTag = res.getName();
                    if (res instanceof GradientBackgroundRes) {
                        GradientDrawable drawable = ((GradientBackgroundRes) res).getGradientDrawable();
                        SizeActivity.this.sizeView.setSquareBackground(drawable);
                        SizeActivity.this.effectMode = 0;
                        SizeActivity.this.sizeView.applyColorFilter();
                    } else if (res instanceof ColorRes) {
                        int color = ((ColorRes) res).getColor();
                        ColorDrawable colorDrawable = new ColorDrawable(color);
                        // The plain colour is also stored on the view, unlike the gradient path.
                        SizeActivity.this.sizeView.backgroundColor = color;
                        SizeActivity.this.effectMode = 0;
                        SizeActivity.this.sizeView.setSquareBackground(colorDrawable);
                    } else {
                        // Image backgrounds start without hue rotation.
                        SizeActivity.this.sizeView.setHueValue(0.0f);
                        WBImageRes wBImageRes = (WBImageRes) res;
                        // Copies location and fit type field by field; a value not listed here
                        // leaves the ImageBackgroundRes default in place.
                        ImageBackgroundRes imageBackgroundRes = new ImageBackgroundRes();
                        imageBackgroundRes.setContext(SizeActivity.this);
                        imageBackgroundRes.setImageFileName(wBImageRes.getImageFileName());
                        if (wBImageRes.getImageType() == WBRes.LocationType.ASSERT) {
                            imageBackgroundRes.setImageType(WBRes.LocationType.ASSERT);
                        } else if (wBImageRes.getImageType() == WBRes.LocationType.CACHE) {
                            imageBackgroundRes.setImageType(WBRes.LocationType.CACHE);
                        } else if (wBImageRes.getImageType() == WBRes.LocationType.ONLINE) {
                            imageBackgroundRes.setImageType(WBRes.LocationType.ONLINE);
                        } else if (wBImageRes.getImageType() == WBRes.LocationType.RES) {
                            imageBackgroundRes.setImageType(WBRes.LocationType.RES);
                        }
                        if (wBImageRes.getFitType() == WBImageRes.FitType.TITLE) {
                            imageBackgroundRes.setFitType(WBImageRes.FitType.TITLE);
                        } else if (wBImageRes.getFitType() == WBImageRes.FitType.SCALE) {
                            imageBackgroundRes.setFitType(WBImageRes.FitType.SCALE);
                        }
                        imageBackgroundRes.setUrl(wBImageRes.getUrl());
                        // ASSERT loads through BitmapLoader from resources, CACHE reads from the
                        // app files directory, ONLINE downloads, and RES decodes imageFileName as
                        // a file path.
                        switch (imageBackgroundRes.getImageType()) {
                            case ASSERT: {
                                Bitmap bitmap = BitmapLoader.loadBitmap(SizeActivity.this.getResources(), imageBackgroundRes.getImageFileName());
                                SizeActivity.this.setBackgroundBitmap(bitmap, imageBackgroundRes);
                                Log.i("SizeActivity", "use assets res");
                                break;
                            }
                            case CACHE: {
                                // Cached backgrounds live under files dir + CollagePaths.bgDir; a
                                // missing file falls back to downloading.
                                File file = new File(SizeActivity.this.getFilesDir().getAbsolutePath() + CollagePaths.bgDir + File.separator + imageBackgroundRes.getImageFileName());
                                if (file.exists()) {
                                    SizeActivity.this.setBackgroundBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), imageBackgroundRes);
                                    Log.i("SizeActivity", "use cache res");
                                    break;
                                }
                                SizeActivity.this.downloadBackground(wBImageRes, imageBackgroundRes);
                                Log.i("SizeActivity", "cache file not exist, download online res");
                                break;
                            }
                            case ONLINE: {
                                SizeActivity.this.downloadBackground(wBImageRes, imageBackgroundRes);
                                Log.i("SizeActivity", "download online res");
                                break;
                            }
                            case RES: {
                                SizeActivity.this.setBackgroundBitmap(BitmapFactory.decodeFile(imageBackgroundRes.getImageFileName()), imageBackgroundRes);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }

            // Hides the loading overlay on the UI thread, pairing with onLoadStart.
            public void onLoadEnd() {
                SizeActivity.this.sizeView.post(new Runnable() {
                    public void run() {
                        SizeActivity.this.hideLoadingAnim();
                    }
                });
            }
        });
        // Panel is pinned to the bottom of effectContainer and added only if not already there.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.bgBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        if (this.effectContainer.indexOfChild(this.bgBar) < 0) {
            this.effectContainer.addView(this.bgBar, layoutParams);
        }
        // Slides the panel in from 120 dp below over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) DimenUtils.dp2px(this, 120.0f), 0.0f);
        translateAnimation.setDuration(300);
        this.bgBar.startAnimation(translateAnimation);
    }

    /**
     * Turns the typed text into a snap before hiding the editor; empty text adds nothing.
     */
    public void hideTagInput() {
        if (this.tagEditText.getText() != null && this.tagEditText.getText().length() > 0) {
            this.snapView.addText(this.tagEditText.getText());
        }
        this.tagEditText.setFocusable(false);
        this.tagEditText.setFocusableInTouchMode(false);
        // Invisible, not gone, so the editor keeps its place in the layout.
        this.tagEditText.setVisibility(View.INVISIBLE);
        // The keyboard is dismissed only when the input method reports it is active.
        InputMethodManager manager = this.inputMethodManager;
        if (manager != null && manager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(this.tagEditText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Wires the text-snap layer and its editor. It must run after initViews because it reads
     * sizeView, which is why onCreate calls it third.
     */
    private void setupTagInput() {
        this.tagTopMargin = DimenUtils.dp2px(this, 103.0f);
        this.tagContainer = (FrameLayout) findViewById(R.id.snap_layout);
        this.snapView = this.sizeView.getDragSnapView();
        this.snapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
            public void onSnapDelete() {
                SizeActivity.this.onCanvasTapped();
            }

            // A tap on the selected snap copies its text into the editor with the cursor at the
            // end; a double tap also reopens the tag bar keeping that text and shows the keyboard.
            public void onSnapClick(TextView textView) {
                if (SizeActivity.this.snapView.isSelected(textView)) {
                    SizeActivity.this.tagEditText.setText("");
                    SizeActivity.this.tagEditText.setText(textView.getText());
                    SizeActivity.this.tagEditText.setSelection(SizeActivity.this.tagEditText.length());
                }
                if (SizeActivity.this.snapView.isDoubleTapped(textView)) {
                    SizeActivity.this.tagEditText.setVisibility(View.VISIBLE);
                    SizeActivity.this.showTagInput();
                    SizeActivity.this.showKeyboard(false);
                }
            }
        });
        this.tagEditText = (EditText) findViewById(R.id.edit_tag_text);
        this.tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Every editor action is consumed, but only Done closes the tag bar.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done with no open tag bar does nothing beyond consuming the action.
                    BarrageBarView tagNewBarView = SizeActivity.this.tagBar;
                    if (tagNewBarView != null) {
                        tagNewBarView.release();
                        SizeActivity.this.hideTagInput();
                        SizeActivity.this.hideAllBars();
                    }
                }
                return true;
            }
        });
        this.tagEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back closes the tag bar and keyboard instead of reaching the activity.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                SizeActivity.this.tagBar.release();
                SizeActivity.this.hideTagInput();
                SizeActivity.this.hideAllBars();
                return true;
            }
        });
        // "input_method" is the system service key for InputMethodManager.
        this.inputMethodManager = (InputMethodManager) this.tagEditText.getContext().getSystemService("input_method");
        this.keyboardLayout = (KeyboardLayout) findViewById(R.id.root_tag_text);
        // Keyboard height changes are forwarded so the open tag bar can size its panel to the
        // space left.
        this.keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            public void onKeyboardSizeChanged(boolean shown, int width, int height, int oldHeight) {
                if (SizeActivity.this.tagBar != null) {
                    SizeActivity.this.tagBar.setPanelSizes(width, height, oldHeight);
                }
            }
        });
        // The editor sits 103dp below the top.
        this.tagEditText.setGravity(Gravity.CENTER);
        // The cast needs the editor's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tagEditText.getLayoutParams();
        layoutParams.topMargin = this.tagTopMargin;
        this.tagEditText.setLayoutParams(layoutParams);
    }

    /**
     * Looks up the screen's views and sizes the canvas. onCreate calls it before anything that
     * touches sizeView.
     */
    private void initViews() {
        this.rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        this.toolbarContainer = (FrameLayout) findViewById(R.id.toolbar);
        this.effectContainer = (FrameLayout) findViewById(R.id.effectbar);
        this.blurSeekBar = (SeekBar) findViewById(R.id.seekbar);
        // Blur and mosaic share one SeekBar; showBlurSeek and showIntensitySeek each reset its
        // max, progress and listener, so the last caller decides its behaviour.
        this.intensitySeekBar = this.blurSeekBar;
        this.intensitySeekBar.setVisibility(View.GONE);
        this.messageText = (TextView) findViewById(R.id.txtmessage);
        this.bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        this.bottomBar.setOnBottomBarListener(new BottomBar.BottomBarListener() {
            public void onActionSelected(int action, boolean initial) {
                SizeActivity.this.onBottomBarAction(action, initial);
            }
        });
        this.bottomBar.findViewById(R.id.bottom_leak_fl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsLogger.logParam("botom_bar", "leak");
                SizeActivity.this.showLeakPanel();
            }
        });
        this.topBar = (TopBar) findViewById(R.id.top_Bar);
        this.topBar.setOnTopBarListener(this);
        this.backButton = findViewById(R.id.vTopBack);
        this.backButton.setOnClickListener(new BackClickListener());
        this.imageContainer = (FrameLayout) findViewById(R.id.image_container);
        this.adBanner = (FrameLayout) findViewById(R.id.ad_banner);
        this.sizeView = (SizeViewRename) findViewById(R.id.size);
        this.sizeView.setOnClickListener(new NoOpClickListener());
        // Example with TopAD on a 640 dp tall screen at density 3: 640 - 230 = 410 dp, which is
        // 1230 px. A 1080 px wide screen gives maxSize 1072, so the canvas becomes 1072x1072.
        int reservedDp = getAdType() != EnumAd.NoAD ? 230 : 180;
        this.fitSize = DimenUtils.dp2px(this, ((float) (DimenUtils.getScreenHeightDp(this) - reservedDp)) / 1.0f);
        this.maxSize = DimenUtils.getScreenWidth(this) - 8;
        if (this.fitSize > this.maxSize) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.sizeView.getLayoutParams();
            layoutParams.width = this.maxSize;
            layoutParams.height = this.maxSize;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.sizeView.getLayoutParams();
            layoutParams.width = this.fitSize;
            layoutParams.height = this.fitSize;
        }
        // Rotation stays off until setBitmap installs a photo and turns it on.
        this.sizeView.setSizeRotationEnable(false);
        this.sizeView.setSizeScaleEnable(true);
        this.stickerView = (ISShowTextStickerView) findViewById(R.id.sticker_view);
    }

    /**
     * Flips the strawable mode on the canvas and redraws.
     */
    private void toggleStrawable() {
        this.strawableOn = !this.strawableOn;
        this.sizeView.setStrawable(this.strawableOn);
        this.sizeView.invalidate();
    }

    /**
     * A second tap closes the popular bar. Opening it resets bgBlurBitmap to the photo itself, so
     * blur starts from the photo again.
     */
    private void toggleCommonBar() {
        if (this.commonBar != null || this.gradientBar != null) {
            hideAllBars();
            this.commonBar = null;
            this.gradientBar = null;
            return;
        }
        hideAllBars();
        // hideAllBars has just set commonBar to null, so a new bar is built on every open.
        if (this.commonBar == null) {
            this.commonBar = new CommonBarView(this);
            this.commonBar.setOnCommonClickedListener(new CommonBarView.CommonBarListener() {
                public void onItemClicked(int option) {
                    SizeActivity.this.onCommonItemClicked(option);
                }
            });
        }
        this.barOpen = true;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.commonBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        if (this.toolbarContainer.indexOfChild(this.commonBar) < 0) {
            this.toolbarContainer.addView(this.commonBar, layoutParams);
            AnimUtil.slideUp(this.commonBar, DimenUtils.dp2px(this, 70.0f), this.animDuration);
        }
        // Drops any gallery-picked blur source in favour of the photo; the old bitmap is not
        // recycled here.
        this.bgBlurBitmap = this.sourceBitmap;
        this.commonBar.setBlurImage(this.bgBlurBitmap);
        this.commonBar.setImgAddVisible(true);
    }

    /**
     * Toggles the edit bar, whose buttons call onSizeSelected. As with the common bar, hideAllBars
     * clears editBar first, so a new one is built each time.
     */
    private void toggleEditBar() {
        if (this.editBar != null) {
            hideAllBars();
            this.editBar = null;
            return;
        }
        hideAllBars();
        if (this.editBar == null) {
            this.editBar = new SizeEditBarView(this);
            this.editBar.setOnSizeEditBarViewListener(this);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.editBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        if (this.toolbarContainer.indexOfChild(this.editBar) < 0) {
            this.toolbarContainer.addView(this.editBar, layoutParams);
            AnimUtil.slideUp(this.editBar, DimenUtils.dp2px(this, 70.0f), this.animDuration);
        }
    }

    /**
     * Hands the photo to the fx editor through the static SwapBitmap; onActivityResult reads the
     * edited bitmap back from there under request 1110.
     */
    private void openFxEditor() {
        hideAllBars();
        SwapBitmap.setBitmap(this.sourceBitmap);
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("OnSrcBitmapEdit", true);
        safedk_FragmentActivity_startActivityForResult(this, intent, 1110);
    }

    /**
     * A second tap disposes and removes the filter bar. A new bar starts at filterIndex and
     * replaces every child of toolbarContainer.
     */
    private void toggleFilterBar() {
        if (this.filterView != null) {
            this.toolbarContainer.removeView(this.filterView);
            this.filterView.dispose();
            this.filterView = null;
            hideAllBars();
            return;
        }
        hideAllBars();
        this.filterView = new SquareUILidowFilterView(this, this.filterIndex);
        this.filterView.setFilterBarAd();
        this.filterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnSquareUiFilterToolBarViewListener() {
            public void onFilterClick(WBRes wBRes, int index, int subIndex, String name) {
                SizeActivity.this.filterIndex = index;
                // The recorder is built only for what its constructor does with the chosen filter.
                new FilterUseRecorder(SizeActivity.this, subIndex, name);
                // subIndex indexes FilterUseRecorder.FILTER_NAMES and must be within that array.
                SizeActivity.this.filterName = FilterUseRecorder.FILTER_NAMES[subIndex];
                // The filter is applied by the canvas view; nothing waits for it to finish.
                SizeActivity.this.sizeView.setFilter((FilterRes) wBRes, new OnFilterFinishedListener() {
                    public void postFinished() {
                    }
                });
            }
        });
        this.toolbarContainer.removeAllViews();
        this.toolbarContainer.addView(this.filterView);
        AnimUtil.slideUp(this.filterView, DimenUtils.dp2px(this, 200.0f), this.animDuration);
    }

    /**
     * Closes the bars, tells the text controller to add a text, and refreshes the bottom bar with
     * its current state.
     */
    private void hideTextBar() {
        hideAllBars();
        TextLabelController controller = this.textController;
        if (controller != null) {
            controller.addText();
        }
        BottomBar bar = this.bottomBar;
        if (bar != null) {
            bar.updateSelection(bar.state);
        }
    }

    /**
     * Builds a new scene bar on each call, since hideAllBars clears the old one. A chosen scene
     * filter runs asynchronously on sourceBitmap and is shown while the view keeps its current
     * state; sourceBitmap itself is not replaced.
     */
    private void toggleSceneBar() {
        hideAllBars();
        if (this.sceneBar == null) {
            this.sceneBar = new Bar_BMenu_Editor_Scene(this);
            this.sceneBar.setOnMenuClickListener(new Bar_BMenu_Editor_Scene.OnFilterSelectedListener() {
                public void onFilterSelected(GPUImageFilter gPUImageFilter) {
                    if (gPUImageFilter != null) {
                        AsyncGPUFilter.executeAsyncFilter(SizeActivity.this.sourceBitmap, gPUImageFilter, new OnPostFilteredListener() {
                            public void postFiltered(Bitmap bitmap) {
                                SizeActivity.this.sizeView.setPictureImageBitmapWithStatKeep(bitmap);
                            }
                        });
                    } else {
                        Log.i("SizeActivity", "filter is null");
                    }
                }
            });
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.sceneBar.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.BOTTOM;
            if (this.toolbarContainer.indexOfChild(this.sceneBar) < 0) {
                this.toolbarContainer.addView(this.sceneBar, layoutParams);
                AnimUtil.slideUp(this.sceneBar, DimenUtils.dp2px(this, 80.0f), this.animDuration);
            }
        }
    }

    /**
     * Renders and saves the edited picture. It recycles the previous output, logs the chosen
     * background and filter, and draws the canvas, then the text layer and then the snaps into a
     * new ARGB_8888 bitmap. The JPEG is saved to the app pictures folder "InstaSquare". When
     * saving ends, the activity either finishes or opens the share screen.
     */
    private void bsaveAndShare() {
        AnalyticsLogger.logEvent("square", "share");
        FirebaseAnalytics.getInstance(this).logEvent("square_share", null);
        Bitmap bitmap = this.resultBitmap;
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                this.resultBitmap.recycle();
            }
            this.resultBitmap = null;
        }
        if (!TextUtils.isEmpty(this.bgTag)) {
            AnalyticsLogger.logParam("border_bg_use", this.bgTag);
        }
        if (!TextUtils.isEmpty(this.filterTag)) {
            AnalyticsLogger.logParam("filter_use", this.filterTag);
        }
        SaveStatistics.record(this);
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.sizeView.getLayoutParams();
            if (layoutParams.width == layoutParams.height) {
                // A square canvas gives a square output of the photo's long side, for example
                // 4000x3000 becomes 4000x4000; otherwise the photo's own size is used.
                int width = this.sourceBitmap.getWidth() > this.sourceBitmap.getHeight() ? this.sourceBitmap.getWidth() : this.sourceBitmap.getHeight();
                this.resultBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            } else {
                this.resultBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(this.resultBitmap);
            this.sizeView.drawOnCanvas(canvas);
            // A second canvas on the same bitmap adds smoothing only for the overlays, not the
            // canvas render.
            Canvas overlayCanvas = new Canvas(this.resultBitmap);
            // Scaled text and snaps are drawn smoothed.
            overlayCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Bitmap textBitmap = this.textController.getResultBitmap();
            if (textBitmap != null) {
                // The text layer is stretched from its own size to cover the whole output.
                overlayCanvas.drawBitmap(textBitmap, new Rect(0, 0, textBitmap.getWidth(), textBitmap.getHeight()), new RectF(0.0f, 0.0f, (float) this.resultBitmap.getWidth(), (float) this.resultBitmap.getHeight()), null);
                if (!textBitmap.isRecycled()) {
                    textBitmap.recycle();
                }
            }
            if (this.snapView != null) {
                this.snapView.drawOnCanvas(overlayCanvas);
            }
        } catch (Exception | OutOfMemoryError unused) {
            System.gc();
            // Fallback after an exception or out of memory: a smaller square render at 9/10 of the
            // "high" image size, with integer division, so 1600 would become 1440.
            int size = ActivityEntitlement.getImageSize("high") * 9 / 10;
            this.resultBitmap = this.sizeView.renderSquare(size);
            Canvas canvas = new Canvas(this.resultBitmap);
            // Flags 3 are ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2), the same smoothing as
            // the main path.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Bitmap textBitmap = this.textController.getResultBitmap();
            if (textBitmap != null) {
                canvas.drawBitmap(textBitmap, new Rect(0, 0, textBitmap.getWidth(), textBitmap.getHeight()), new RectF(0.0f, 0.0f, (float) this.resultBitmap.getWidth(), (float) this.resultBitmap.getHeight()), null);
                if (!textBitmap.isRecycled()) {
                    textBitmap.recycle();
                }
            }
            if (this.snapView != null) {
                this.snapView.drawOnCanvas(canvas);
            }
        }
        ImageSaver.save(getApplicationContext(), this.resultBitmap, SaveDIR.PICTURESAPPDIR, "InstaSquare", Bitmap.CompressFormat.JPEG, new SaveCallback() {
            public void onSavingException(Exception exc) {
                exc.printStackTrace();
                Toast.makeText(SizeActivity.this, "picture save failed", Toast.LENGTH_SHORT).show();
            }

            // The uri is kept before branching so startShareActivity can pass it on.
            public void onSaveDone(String path, Uri uri) {
                SizeActivity.this.savedUri = uri;
                if (SizeActivity.this.saveAndExit) {
                    SizeActivity.this.saveAndExit = false;
                    Toast.makeText(SizeActivity.this, "picture save successfully", Toast.LENGTH_SHORT).show();
                    SizeActivity.this.finish();
                    return;
                }
                SizeActivity.this.startShareActivity();
                AnalyticsLogger.logFilter(SizeActivity.this, SizeActivity.this.filterName);
                AnalyticsLogger.logPage(SizeActivity.this, "in_Activity_all_share");
            }
        });
    }

    /**
     * Closes every bar and resets shared UI state. Most bar references are set to null so the next
     * toggle builds a fresh bar. bgBar and stickerBar are only removed from their parents:
     * showStickerPanel reuses the kept sticker bar, and showBorderPanel treats a non-null bgBar as
     * a reason to call this first.
     */
    private void hideAllBars() {
        this.topBar.setVisibility(View.VISIBLE);
        this.messageText.setVisibility(View.INVISIBLE);
        ViewGroupBgNew viewGroupBgNew = this.bgBar;
        if (viewGroupBgNew != null) {
            this.effectContainer.removeView(viewGroupBgNew);
        }
        SizeEditBarView sizeEditBarView = this.editBar;
        if (sizeEditBarView != null) {
            this.toolbarContainer.removeView(sizeEditBarView);
            this.editBar = null;
        }
        CommonBarView commonBarView = this.commonBar;
        if (commonBarView != null) {
            this.toolbarContainer.removeView(commonBarView);
            this.commonBar = null;
        }
        Bar_BMenu_Editor_Scene bar_BMenu_Editor_Scene = this.sceneBar;
        if (bar_BMenu_Editor_Scene != null) {
            this.toolbarContainer.removeView(bar_BMenu_Editor_Scene);
            this.sceneBar = null;
        }
        SquareBarView squareBarView = this.squareBar;
        if (squareBarView != null) {
            this.toolbarContainer.removeView(squareBarView);
            this.squareBar = null;
        }
        ViewOnlineSquareFrame viewOnlineSquareFrame = this.squareFrameView;
        if (viewOnlineSquareFrame != null) {
            // The frame view drops its data before removal.
            viewOnlineSquareFrame.clearData();
            this.effectContainer.removeView(this.squareFrameView);
            this.squareFrameView = null;
        }
        HorScrollGroupViewParent horScrollGroupViewParent = this.horScrollBar;
        if (horScrollGroupViewParent != null) {
            // Scroll bar items are recycled before the bar is removed.
            horScrollGroupViewParent.recycleItems();
            this.toolbarContainer.removeView(this.horScrollBar);
            this.horScrollBar = null;
        }
        ViewStickerBarView viewStickerBarView = this.stickerBar;
        if (viewStickerBarView != null) {
            this.effectContainer.removeView(viewStickerBarView);
        }
        LeakView leak = this.leakView;
        if (leak != null) {
            this.effectContainer.removeView(leak);
            this.leakView = null;
        }
        // The tag bar is detached and released, so typing no longer feeds it.
        BarrageBarView tagNewBarView = this.tagBar;
        if (tagNewBarView != null) {
            this.tagContainer.removeView(tagNewBarView);
            this.tagBar.release();
            this.tagBar = null;
        }
        GradientBarView gradientBarView = this.gradientBar;
        if (gradientBarView != null) {
            gradientBarView.releaseAdapter();
            this.toolbarContainer.removeView(this.gradientBar);
            this.gradientBar = null;
        }
        SquareUILidowFilterView squareUILidowFilterView = this.filterView;
        if (squareUILidowFilterView != null) {
            this.toolbarContainer.removeView(squareUILidowFilterView);
            this.filterView.dispose();
            this.filterView = null;
        }
        // Both sliders are the same view, so this hides blur and mosaic controls alike.
        this.blurSeekBar.setVisibility(View.GONE);
        this.barOpen = false;
        this.backKeyHandler = null;
        this.seekVisible = false;
        this.topBar.setVisibility(View.VISIBLE);
    }

    public boolean hasAdLoader() {
        AdUnlockHelper helper = this.adLoader;
        if (helper == null) {
            return false;
        }
        helper.show(this);
        throw null;
    }

    /**
     * Common option 0: white background with no shadow, mosaic or strawable, and effectMode back
     * to 0; the shadow button is updated to match.
     */
    private void resetBackground() {
        this.sizeView.setStrawable(false);
        this.sizeView.setShadow(0);
        this.sizeView.setMosaicIntensity(0);
        this.shadowOn = false;
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        this.sizeView.backgroundColor = Color.WHITE;
        this.effectMode = 0;
        this.sizeView.setSquareBackground(colorDrawable);
        CommonBarView commonBarView = this.commonBar;
        if (commonBarView != null) {
            commonBarView.setShadowSelected(this.shadowOn);
        }
    }

    /**
     * Shows the shared slider as a 0..100 blur control. While dragging, only a drop to 0 is
     * applied at once; other values are applied on release. Finally it applies the stored
     * blurProgress and sets effectMode to 1.
     */
    private void showBlurSeek() {
        CommonBarView commonBarView;
        Bitmap bitmap = this.bgBlurBitmap;
        // The blur thumbnail in the common bar follows the current blur source when both exist.
        if (!(bitmap == null || (commonBarView = this.commonBar) == null)) {
            commonBarView.setBlurImage(bitmap);
        }
        SeekBar blurBar = this.blurSeekBar;
        if (blurBar != null) {
            blurBar.setVisibility(View.VISIBLE);
            this.blurSeekBar.setMax(100);
            this.blurSeekBar.setProgress(this.blurProgress);
            this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    float progress = ((float) seekBar.getProgress()) / 100.0f;
                    if (progress == 0.0f) {
                        SizeActivity.this.applyBlurBackground(progress);
                    }
                    SizeActivity.this.effectMode = 1;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    SizeActivity.this.blurProgress = seekBar.getProgress();
                    float progress = ((float) seekBar.getProgress()) / 100.0f;
                    SizeActivity.this.applyBlurBackground(progress);
                    SizeActivity.this.effectMode = 1;
                }
            });
        }
        applyBlurBackground(((float) this.blurProgress) / 100.0f);
        this.effectMode = 1;
    }

    /**
     * Shows the shared slider as a 0..10 mosaic block control, applied only on release. It then
     * applies the stored intensityProgress and sets effectMode to 2.
     */
    private void showIntensitySeek() {
        SeekBar intensityBar = this.intensitySeekBar;
        if (intensityBar != null) {
            intensityBar.setVisibility(View.VISIBLE);
            this.intensitySeekBar.setMax(10);
            this.intensitySeekBar.setProgress(this.intensityProgress);
            this.intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    SizeActivity.this.intensityProgress = seekBar.getProgress();
                    SizeActivity.this.applyMosaicBackground(SizeActivity.this.intensityProgress, SizeActivity.this.sourceBitmap, true, false);
                    SizeActivity.this.effectMode = 2;
                }
            });
        }
        applyMosaicBackground(this.intensityProgress, this.sourceBitmap, true, false);
        this.effectMode = 2;
    }

    /**
     * Loads the font list before building the text controller, then links the controller's text
     * view and the canvas's sticker view to each other so each can call the other.
     */
    private void setupTextSticker() {
        FontList.init(this);
        this.textController = new TextLabelController((FrameLayout) findViewById(R.id.text_root), this.stickerView);
        this.textController.setOnEditingListener(new EditTextUtil.OnEditingListener() {
            public void startEditing() {
            }

            public void findshEditing() {
            }

            public void clickSticker() {
            }
        });
        this.textController.getShowTextView().setStickerCanvasView(this.sizeView.getStickerCanvasView());
        this.sizeView.getStickerCanvasView().setStickerCallBack(this.textController.getShowTextView());
    }

    /**
     * Shows the interstitial placed on leaving the editor.
     */
    private void showBackAd() {
        InterstitialAdTracker.show(InterstitialAdPlacement.back(), "back");
    }

    /**
     * Loads the "editor_banner" banner into adBanner and shows the entry interstitial.
     */
    void showBannerAd() {
        new BannerAdLoader("editor_banner", this, this.adBanner).load();
        InterstitialAdTracker.show(InterstitialAdPlacement.enter(), "enter");
    }

    public void readAppConfig() {
        new Random().nextInt(100);
        String config = ChannelConfig.getInstance().getProductId(this);
        if (config != null && config.length() > 0) {
            try {
                Integer.parseInt(config);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Maps a bottom-bar action id to its tool: 2 edit, 4 fx, 5 close, 7 border, 8 strawable, 17
     * frame, 18 text, 19 popular, 20 sticker, 21 position, 22 snap, 23 filter, 24 scene, 25 crop,
     * 32 adjust, 33 shape blur. Most branches turn strawable off, open the tool and log it.
     * barOpen is set after every action.
     */
    private void onBottomBarAction(int action, boolean initial) {
        // initial is true for the action fired automatically at startup, which is logged with an "init_"
        // prefix.
        String param;
        if (action == 2) {
            this.sizeView.setStrawable(false);
            toggleEditBar();
            AnalyticsLogger.logFeature(this, "edit");
            if (initial) {
                param = "init_edit";
            } else {
                param = "edit";
            }
            AnalyticsLogger.logParam("botom_bar", param);
        } else if (action != 4) {
            if (action != 5) {
                if (action != 7) {
                    if (action != 8) {
                        if (action == 32) {
                            AnalyticsLogger.logFeature(this, "adjust");
                            if (initial) {
                                param = "init_adjust";
                            } else {
                                param = "adjust";
                            }
                            AnalyticsLogger.logParam("botom_bar", param);
                            hideAllBars();
                            // Adjust uses the same SwapBitmap hand-off as fx; its result returns
                            // under request 17.
                            SwapBitmap.setBitmap(this.sourceBitmap);
                            Intent intent = new Intent(this, AdjustActivity.class);
                            intent.putExtra("OnSrcBitmapEdit", true);
                            safedk_FragmentActivity_startActivityForResult(this, intent, 17);
                        } else if (action != 33) {
                            switch (action) {
                                case 17:
                                    this.sizeView.setStrawable(false);
                                    toggleFramePanel();
                                    AnalyticsLogger.logFeature(this, "frame");
                                    if (initial) {
                                        param = "init_frame";
                                    } else {
                                        param = "frame";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 18:
                                    this.sizeView.setStrawable(false);
                                    hideTextBar();
                                    AnalyticsLogger.logFeature(this, "text");
                                    if (initial) {
                                        param = "init_text";
                                    } else {
                                        param = "text";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 19:
                                    this.sizeView.setStrawable(false);
                                    toggleCommonBar();
                                    AnalyticsLogger.logFeature(this, "popular");
                                    if (initial) {
                                        param = "init_popular";
                                    } else {
                                        param = "popular";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 20:
                                    this.sizeView.setStrawable(false);
                                    showStickerPanel();
                                    AnalyticsLogger.logFeature(this, "sticker");
                                    if (initial) {
                                        param = "init_sticker";
                                    } else {
                                        param = "sticker";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 21:
                                    this.sizeView.setStrawable(false);
                                    togglePositionBar();
                                    AnalyticsLogger.logFeature(this, "position");
                                    if (initial) {
                                        param = "init_position";
                                    } else {
                                        param = "position";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 22:
                                    this.sizeView.setStrawable(false);
                                    openTagBar(false);
                                    AnalyticsLogger.logFeature(this, "snap");
                                    if (initial) {
                                        param = "init_snap";
                                    } else {
                                        param = "snap";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 23:
                                    this.sizeView.setStrawable(false);
                                    toggleFilterBar();
                                    AnalyticsLogger.logFeature(this, "filter");
                                    if (initial) {
                                        param = "init_filter";
                                    } else {
                                        param = "filter";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                case 24:
                                    this.sizeView.setStrawable(false);
                                    toggleSceneBar();
                                    AnalyticsLogger.logFeature(this, "scene");
                                    break;
                                case 25:
                                    hideAllBars();
                                    // The crop screen gets the photo uri with read and write
                                    // grants; its result under request 16 carries a file uri in
                                    // "result_path".
                                    Intent cropIntent = new Intent(this, CutEditActivity.class);
                                    cropIntent.putExtra("crop_url", this.sourceUri);
                                    cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    safedk_FragmentActivity_startActivityForResult(this, cropIntent, 16);
                                    AnalyticsLogger.logFeature(this, "crop");
                                    if (initial) {
                                        param = "init_crop";
                                    } else {
                                        param = "crop";
                                    }
                                    AnalyticsLogger.logParam("botom_bar", param);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Shape blur receives the photo uri and returns its bitmap through
                            // SwapBitmap under request 22.
                            Intent blurIntent = new Intent(this, ShapeBlurActivity.class);
                            blurIntent.putExtra("uri", this.sourceUri);
                            safedk_FragmentActivity_startActivityForResult(this, blurIntent, 22);
                            if (initial) {
                                AnalyticsLogger.logParam("botom_bar", "init_blur");
                            } else {
                                AnalyticsLogger.logParam("botom_bar", "blur");
                            }
                            hideAllBars();
                        }
                    } else {
                        toggleStrawable();
                    }
                } else {
                    this.sizeView.setStrawable(false);
                    showBorderPanel();
                    AnalyticsLogger.logFeature(this, "border_bg");
                    if (initial) {
                        param = "init_border";
                    } else {
                        param = "border";
                    }
                    AnalyticsLogger.logParam("botom_bar", param);
                }
            } else {
                this.sizeView.setStrawable(false);
                onPanelClosed();
            }
        } else {
            this.sizeView.setStrawable(false);
            openFxEditor();
            AnalyticsLogger.logFeature(this, "fx");
            if (initial) {
                param = "init_fx";
            } else {
                param = "fx";
            }
            AnalyticsLogger.logParam("botom_bar", param);
        }
        this.barOpen = true;
    }

    /**
     * Sets the image container's margins and makes the canvas square with side min(size, screen
     * width - 8). The layout params are changed in place.
     */
    protected void layoutCanvas(int bottomMargin, int topMargin, int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imageContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = topMargin;
        this.maxSize = DimenUtils.getScreenWidth(this);
        this.maxSize -= 8;
        if (size > this.maxSize) {
            FrameLayout.LayoutParams sizeParams = (FrameLayout.LayoutParams) this.sizeView.getLayoutParams();
            sizeParams.width = this.maxSize;
            sizeParams.height = this.maxSize;
            return;
        }
        FrameLayout.LayoutParams sizeParams = (FrameLayout.LayoutParams) this.sizeView.getLayoutParams();
        sizeParams.width = size;
        sizeParams.height = size;
    }

    /**
     * Builds a pixelated background from bitmap. The picture is scaled to a square whose side is a
     * multiple of the block size, with a 200x200 fallback if scaling fails, and pixelated off the
     * UI thread. The callback sets the background and derives mosaicIntensity from the photo's
     * long side.
     */
    public void applyMosaicBackground(int blockSize, Bitmap bitmap, boolean enabled, boolean fadeOriginal) {
        this.mosaicEnabled = enabled;
        // Block sizes below 2 are raised to 2. This also keeps 400 % blockSize on the next line from
        // dividing by zero when the value is 0 or negative.
        if (blockSize < 2) {
            blockSize = 2;
        }
        // round the target size to a multiple of the mosaic block size
        int targetSize = blockSize + 400 - 400 % blockSize;
        // Worked values: blockSize=2 gives 2+400-0=402, blockSize=7 gives 7+400-1=406. Either way the result is
        // the first multiple of blockSize above 400, so the scaled image splits into whole blocks.
        Bitmap scaled = BitmapLoader.scale(bitmap, targetSize, targetSize);
        if (scaled == null || scaled.isRecycled()) {
            try {
                int remainder = 200 % blockSize;
                scaled = BitmapLoader.scale(bitmap, 200, 200);
                if (scaled == null || scaled.isRecycled()) {
                    Log.i("SquareMaker", "blurBitmap is null or isRecycled");
                    return;
                }
            } catch (Exception unused) {
            }
        }
        // The callback reads mosaicEnabled when it runs, so a later change to the flag decides
        // whether intensity is applied.
        MosaicHelper.mosaicAsync(scaled, blockSize, new MosaicHelper.OnMosaicListener() {
            public void onMosaicFailed(String str) {
            }

            public void onMosaicFinished(Bitmap result) {
                if (result != null && !result.isRecycled()) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(SizeActivity.this.getResources(), result);
                    bitmapDrawable.setDither(true);
                    // Example: a 3000x2000 photo gives long side 3000 and intensity 333.
                    int width = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
                    int intensity = width / 9;
                    SizeActivity.this.mosaicIntensity = intensity;
                    SizeActivity.this.sizeView.setSquareBackground(bitmapDrawable);
                    if (SizeActivity.this.mosaicEnabled) {
                        // fadeOriginal is true only on the request-569 path, which uses the two-argument
                        // setMosaicIntensity overload.
                        if (!fadeOriginal) {
                            SizeActivity.this.sizeView.setMosaicIntensity(intensity);
                        } else {
                            SizeActivity.this.sizeView.setMosaicIntensity(intensity, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets a blurred copy of bgBlurBitmap as the background. A null or recycled source falls back
     * to the photo. It is scaled to 400x400, or 200x200 if that fails, and blurred only when
     * strength is not zero, so 0 shows the scaled picture sharp.
     */
    private void applyBlurBackground(float strength) {
        this.sizeView.setStrawable(false);
        Bitmap source = this.bgBlurBitmap;
        if (source == null || source.isRecycled()) {
            this.bgBlurBitmap = this.sourceBitmap;
        }
        Bitmap blurBitmap = BitmapLoader.scale(this.bgBlurBitmap, 400, 400);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            Bitmap bitmap = this.bgBlurBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                new HashMap<String, String>().put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(this.bgBlurBitmap.getWidth()) + "_" + String.valueOf(this.bgBlurBitmap.getHeight()));
            }
            try {
                blurBitmap = BitmapLoader.scale(this.bgBlurBitmap, 200, 200);
                if ((blurBitmap == null || blurBitmap.isRecycled()) && this.bgBlurBitmap != null) {
                    new HashMap<String, String>().put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(this.bgBlurBitmap.getWidth()) + "_" + String.valueOf(this.bgBlurBitmap.getHeight()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (strength != 0.0f) {
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                // strength is the slider value divided by 100, so the radius ranges from 0 to 55. For
                // example 0.2 gives 11 and 1.0 gives 55.
                int radius = (int) (strength * 55.0f);
                try {
                    blurBitmap = FastBlurFilter.blur(blurBitmap, radius, true);
                } catch (Exception e) {
                    new HashMap<String, String>().put("Blur_Crop_blurBitmap_Error", e.toString());
                }
            } else if (this.bgBlurBitmap != null) {
                new HashMap<String, String>().put("Blur_Crop_blurBitmap_IsNull", String.valueOf(this.bgBlurBitmap.getWidth()) + "_" + String.valueOf(this.bgBlurBitmap.getHeight()));
            }
        }
        // The background is set only if some usable bitmap came out of the steps above.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), blurBitmap);
            bitmapDrawable.setDither(true);
            this.sizeView.setSquareBackground(bitmapDrawable);
        }
    }

    /**
     * Needs a network; without one it shows a toast and stops. The loader may return a cached
     * bitmap at once, which is applied here, or report later through the callback.
     */
    private void downloadBackground(WBImageRes wBImageRes, final ImageBackgroundRes imageBackgroundRes) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.open_network, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap cached = OnlineImageLoader.getInstance().loadImage(getApplicationContext(), imageBackgroundRes.getUrl(), new OnlineImageLoader.ImageLoadCallback() {
            public void onImageLoadSuccess(@NonNull Bitmap bitmap) {
                SizeActivity.this.setBackgroundBitmap(bitmap, imageBackgroundRes);
                Log.i("SizeActivity", "onSuccess");
            }

            public void onImageLoadFail(@NonNull Exception th) {
                Toast.makeText(SizeActivity.this, "load resource failed, please retry later!", Toast.LENGTH_SHORT).show();
                Log.i("SizeActivity", "onError failed: " + th.getMessage());
            }
        }, 1);
        if (cached != null) {
            setBackgroundBitmap(cached, imageBackgroundRes);
        }
    }

    /**
     * Wraps the bitmap as the background. TITLE fit repeats it on both axes, other fit types use
     * the drawable's default. effectMode goes back to 0.
     */
    private void setBackgroundBitmap(@NonNull Bitmap bitmap, ImageBackgroundRes imageBackgroundRes) {
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            if (imageBackgroundRes.getFitType() == WBImageRes.FitType.TITLE) {
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            bitmapDrawable.setDither(true);
            this.effectMode = 0;
            this.sizeView.setSquareBackground(bitmapDrawable);
        }
    }

    /**
     * Always TopAD in this class; initViews reads it to size the canvas.
     */
    public EnumAd getAdType() {
        return EnumAd.TopAD;
    }

    public void showAdByTag(String tag) {
        AdUnlockHelper helper = this.adLoader;
        if (helper != null) {
            helper.showFor(tag);
            throw null;
        }
    }

    /**
     * Shows the download overlay with an animated GIF through Glide; errors from missing views are
     * swallowed.
     */
    protected void showLoadingAnim() {
        try {
            findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.load_p_hint_image);
            Glide.with(this).asGif().load(R.drawable.load_git).into(imageView);
        } catch (Exception unused) {
        }
    }

    /**
     * Clearing the image drawable stops and drops the GIF.
     */
    protected void hideLoadingAnim() {
        try {
            findViewById(R.id.download_anim).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.load_p_hint_image)).setImageDrawable(null);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onBgColorSelected(int color) {
        // Colour picked from a colour picker; unlike the border panel's colour path, it leaves
        // sizeView.backgroundColor and effectMode unchanged.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        this.sizeView.setSquareBackground(colorDrawable);
    }

    /**
     * Handles popular-bar options. It first hides the slider, noting in seekVisible whether the
     * blur slider was up. Options: 0 reset, 1 strawable, 2 blur, 3 blur cycle style, 4 shadow
     * toggle, 5 overlay toggle, 6 mosaic. Every option records "Common_" plus its number in bgTag.
     */
    private void onCommonItemClicked(int option) {
        if (this.blurSeekBar.getVisibility() == View.VISIBLE) {
            this.seekVisible = true;
            this.blurSeekBar.setVisibility(View.GONE);
            CommonBarView commonBarView = this.commonBar;
            if (commonBarView != null) {
                commonBarView.setImgAddVisible(false);
            }
        } else {
            this.seekVisible = false;
        }
        if (this.intensitySeekBar.getVisibility() == View.VISIBLE) {
            this.intensitySeekBar.setVisibility(View.GONE);
            CommonBarView commonBarView = this.commonBar;
            if (commonBarView != null) {
                commonBarView.setImgAddVisible(false);
            }
        }
        this.bgTag = "Common_" + String.valueOf(option);
        if (option == 0) {
            resetBackground();
        }
        if (option == 1) {
            toggleStrawable();
        } else if (option == 2) {
            this.sizeView.setStrawable(false);
            // The first blur tap shows the slider; tapping blur again while the slider is up opens
            // the gallery under request 3 to pick another blur source.
            if (this.bgBlurBitmap == null || !this.seekVisible) {
                showBlurSeek();
                return;
            }
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            safedk_FragmentActivity_startActivityForResult(this, intent, 3);
        } else if (option == 3) {
            // The cycle style is applied directly when the "splash_lock" value exists in the
            // "temp" prefs or there is no ad helper; otherwise the "wm" ad path is taken.
            if (PrefsHelper.getString(this, "temp", "splash_lock") == null && hasAdLoader()) {
                showAdByTag("wm");
            } else {
                this.sizeView.setBlurCycleStyle();
            }
        } else if (option == 4) {
            this.sizeView.setStrawable(false);
            this.mosaicEnabled = false;
            if (!this.shadowOn) {
                // Shadow toggles between 15 and 0, and the common bar's button mirrors the state.
                this.sizeView.setShadow(15);
                this.shadowOn = true;
            } else {
                this.sizeView.setShadow(0);
                this.shadowOn = false;
            }
            CommonBarView commonBarView = this.commonBar;
            if (commonBarView != null) {
                commonBarView.setShadowSelected(this.shadowOn);
            }
        } else if (option == 5) {
            this.sizeView.setStrawable(false);
            // Overlay mode flips on each tap.
            this.overlayOn = !this.overlayOn;
            this.sizeView.setIsOverlay(this.overlayOn);
        } else if (option == 6) {
            // Mosaic starts with block size 2, then showIntensitySeek re-renders with the stored
            // intensityProgress; shadow is turned off.
            applyMosaicBackground(2, this.sourceBitmap, true, false);
            this.sizeView.setStrawable(false);
            showIntensitySeek();
            this.sizeView.setMosaicIntensity(this.mosaicIntensity);
            this.sizeView.setShadow(0);
            this.shadowOn = false;
            CommonBarView commonBarView = this.commonBar;
            if (commonBarView != null) {
                commonBarView.setShadowSelected(false);
            }
        }
    }

    /**
     * Edit-bar buttons: 1 zoom in, 2 zoom out, 3 and 4 rotate by plus or minus 90 degrees, 5 and 6
     * set reversal to 180 or 0, 7 reset, 8 open CropActivity.
     */
    @Override
    public void onSizeSelected(int type) {
        switch (type) {
            case 1:
                // Zoom steps stay on a grid. Above 1, zoom in multiplies by 1.1 and zoom out
                // divides by 1.1; below 1 the roles swap with 0.9. Example: 1.0, then out, gives
                // 0.9, then in applies 1.1111112 (1/0.9) back to 1.0. A value in 0.95..1 or
                // 1..1.05 blocks that direction.
                if (this.zoomScale >= 1.0f) {
                    this.sizeView.setTouchScale(1.1f);
                    this.zoomScale *= 1.1f;
                    return;
                } else if (this.zoomScale < 0.95f) {
                    this.sizeView.setTouchScale(1.1111112f);
                    this.zoomScale = (this.zoomScale * 1.0f) / 0.9f;
                    return;
                } else {
                    return;
                }
            case 2:
                if (this.zoomScale <= 1.0f) {
                    this.sizeView.setTouchScale(0.9f);
                    this.zoomScale *= 0.9f;
                    return;
                } else if (this.zoomScale > 1.05f) {
                    this.sizeView.setTouchScale(0.9090909f);
                    this.zoomScale = (this.zoomScale * 1.0f) / 1.1f;
                    return;
                } else {
                    return;
                }
            case 3:
                this.sizeView.setSizeRotation(90.0f);
                return;
            case 4:
                this.sizeView.setSizeRotation(-90.0f);
                return;
            case 5:
                this.sizeView.setSizeReversal(180.0f);
                return;
            case 6:
                this.sizeView.setSizeReversal(0.0f);
                return;
            case 7:
                this.sizeView.setOrignial();
                return;
            case 8:
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("type", "swap");
                // CropActivity reads its input from the application-wide swap bitmap and hands the
                // crop back there, read under request 569.
                InstaSquareApplication.setSwapBitmap(this.sourceBitmap);
                safedk_FragmentActivity_startActivityForResult(this, intent, 569);
                // Opens the crop screen without a transition animation.
                overridePendingTransition(0, 0);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTopBarItemClick(int index) {
        this.sizeView.setStrawable(false);
        if (index == 3) {
            bsaveAndShare();
        }
    }

    /**
     * Back arrow in the top bar asks before leaving.
     */
    protected class BackClickListener implements View.OnClickListener {
        protected BackClickListener() {
        }

        public void onClick(View view) {
            SizeActivity.this.showExitDialog();
        }
    }

    /**
     * Click listener that does nothing, set on the canvas view.
     */
    protected class NoOpClickListener implements View.OnClickListener {
        protected NoOpClickListener() {
        }

        public void onClick(View view) {
        }
    }

    /**
     * Asks before leaving. Yes shows the back interstitial, logs the exit and finishes; an
     * exception on the way still finishes, and isFinishing prevents a second finish.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.quit_string);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    SizeActivity.this.showBackAd();
                    AnalyticsLogger.logEvent("square", "back");
                    FirebaseAnalytics.getInstance(SizeActivity.this).logEvent("square_back", null);
                    if (!SizeActivity.this.isFinishing()) {
                        SizeActivity.this.finish();
                    }
                } catch (Exception unused) {
                    if (!SizeActivity.this.isFinishing()) {
                        SizeActivity.this.finish();
                    }
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Toggles the position bar. It chooses between a square canvas (crop and fit-inside), the
     * photo's own aspect ratio (original) and a zoom slider.
     */
    private void togglePositionBar() {
        if (this.squareBar != null) {
            hideAllBars();
            return;
        }
        hideAllBars();
        this.squareBar = new SquareBarView(this);
        this.squareBar.setOnClickListener(new SquareBarView.OnSquareBarListener() {
            // Returns a non-square canvas to the square side min(fitSize, maxSize), then resets
            // the picture's transform.
            public void onCropSelected() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) SizeActivity.this.sizeView.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    if (SizeActivity.this.fitSize > SizeActivity.this.maxSize) {
                        layoutParams.width = SizeActivity.this.maxSize;
                        layoutParams.height = SizeActivity.this.maxSize;
                    } else {
                        layoutParams.width = SizeActivity.this.fitSize;
                        layoutParams.height = SizeActivity.this.fitSize;
                    }
                    SizeActivity.this.sizeView.setLayoutParams(layoutParams);
                }
                SizeActivity.this.sizeView.setOrignial();
            }

            // Squares the canvas first if the original aspect is active, then maps progress to a
            // picture scale.
            public void onZoomChanged(int progress) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) SizeActivity.this.sizeView.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    if (SizeActivity.this.fitSize > SizeActivity.this.maxSize) {
                        layoutParams.width = SizeActivity.this.maxSize;
                        layoutParams.height = SizeActivity.this.maxSize;
                    } else {
                        layoutParams.width = SizeActivity.this.fitSize;
                        layoutParams.height = SizeActivity.this.fitSize;
                    }
                    SizeActivity.this.sizeView.setLayoutParams(layoutParams);
                    SizeActivity.this.sizeView.setOrignial();
                }
                float ratio;
                Bitmap bitmap = SizeActivity.this.sourceBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    float width = (float) bitmap.getWidth();
                    float height = (float) bitmap.getHeight();
                    ratio = width > height ? width / height : height / width;
                } else {
                    // With no usable source, ratio stays 1, so the upper half of the slider holds the
                    // scale at 1.
                    ratio = 1.0f;
                }
                float level = (float) progress;
                // The slider maps to a picture scale in two halves. 0..50 goes linearly from 0.5
                // to 1. 50..100 goes from 1 up to the long/short side ratio. For a 4000x3000
                // photo ratio=1.333, so progress=25 gives 0.75 and progress=100 gives 1.333.
                if (progress < 50) {
                    SizeActivity.this.sizeView.setPicScale(((level / 50.0f) * 0.5f) + 0.5f);
                } else {
                    SizeActivity.this.sizeView.setPicScale((((level - 50.0f) / 50.0f) * (ratio - 1.0f)) + 1.0f);
                }
            }

            public void onFitInsideSelected() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) SizeActivity.this.sizeView.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    if (SizeActivity.this.fitSize > SizeActivity.this.maxSize) {
                        layoutParams.width = SizeActivity.this.maxSize;
                        layoutParams.height = SizeActivity.this.maxSize;
                    } else {
                        layoutParams.width = SizeActivity.this.fitSize;
                        layoutParams.height = SizeActivity.this.fitSize;
                    }
                    SizeActivity.this.sizeView.setLayoutParams(layoutParams);
                }
                SizeActivity.this.sizeView.setOrignial();
            }

            // Turns a square canvas into the photo's aspect ratio while keeping the long side.
            // Example: 4000x3000 on a 1072 px canvas gives height 1072 * 0.75 + 0.5 = 804.5,
            // truncated to 804; the 0.5 makes the truncation round to nearest.
            public void onOriginalSelected() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) SizeActivity.this.sizeView.getLayoutParams();
                if (layoutParams.width == layoutParams.height && SizeActivity.this.sourceBitmap != null && !SizeActivity.this.sourceBitmap.isRecycled()) {
                    float width = (float) SizeActivity.this.sourceBitmap.getWidth();
                    float height = (float) SizeActivity.this.sourceBitmap.getHeight();
                    if (width > height) {
                        layoutParams.height = (int) ((layoutParams.width * (height / width)) + 0.5f);
                    } else {
                        layoutParams.width = (int) ((layoutParams.height * (width / height)) + 0.5f);
                    }
                }
                SizeActivity.this.sizeView.setLayoutParams(layoutParams);
                SizeActivity.this.sizeView.setOrignial();
            }
        });
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.squareBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        if (this.toolbarContainer.indexOfChild(this.squareBar) < 0) {
            this.toolbarContainer.addView(this.squareBar, layoutParams);
            AnimUtil.slideUp(this.squareBar, DimenUtils.dp2px(this, 80.0f), this.animDuration);
        }
    }

    /**
     * Moves the top bar and the banner together along Y from one offset to another over
     * animDuration. API 17 and up moves the full distance; API 12 to 16 moves half; older devices
     * do not animate.
     */
    @SuppressLint({"ObjectAnimatorBinding"})
    private void animateBars(float from, float to) {
        Log.e("SizeActivity", "" + Build.VERSION.SDK_INT);
        View[] viewArr = {this.topBar, this.adBanner};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (int i = 0; i < 2; i++) {
                View view = viewArr[i];
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", from, to);
                ofFloat.setDuration((long) this.animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
                ofFloat.start();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            for (int i = 0; i < 2; i++) {
                View view = viewArr[i];
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", from * 0.5f, 0.5f * to);
                ofFloat.setDuration((long) this.animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
                ofFloat.start();
            }
        }
    }

    /**
     * Opens the share screen once per save: it needs a saved uri and does nothing while shareShown
     * is set. Afterwards the save interstitial runs unless AdFreeState says to skip it, and that
     * decision is kept in AdFreeState.skipSaveAd.
     */
    void startShareActivity() {
        if (this.savedUri == null || this.shareShown) {
            return;
        }
        this.shareShown = true;
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", this.savedUri.toString());
        intent.putExtra("SelectType", 1);
        safedk_Activity_startActivity(this, intent);
        boolean skip = AdFreeState.shouldSkipSaveAd(this);
        AdFreeState.skipSaveAd = skip;
        if (!skip) {
            InterstitialAdTracker.show(InterstitialAdPlacement.save(), "save");
        }
    }

    /**
     * Request codes: 1 shared image, 3 gallery image for the blur background, 17, 22 and 1110
     * results through SwapBitmap, 569 position crop through the application swap bitmap, 16 crop
     * file. Every result ends by clearing the bottom-bar selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed result skips all branches and only resets the bottom bar below.
        if (resultCode == RESULT_OK) {
            this.sizeView.setStrawable(false);
            if (requestCode == 1) {
                handleSharedImage(intent);
            } else if (requestCode == 3) {
                if (intent == null) {
                    Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                } else {
                    Uri data = intent.getData();
                    // Without a data uri it tries IntentUriUtils, then the inline "data" bitmap,
                    // which becomes the blur source right away.
                    if (data == null && intent.getExtras() != null) {
                        data = IntentUriUtils.getImageUri(intent);
                        if (data == null) {
                            Bundle extras = intent.getExtras();
                            Bitmap bitmap = this.bgBlurBitmap;
                            // The old blur source is recycled only when it is not the photo
                            // itself, which is still in use.
                            if (bitmap != this.sourceBitmap && bitmap != null && !bitmap.isRecycled()) {
                                this.bgBlurBitmap.recycle();
                                this.bgBlurBitmap = null;
                            }
                            this.bgBlurBitmap = (Bitmap) extras.get("data");
                            showBlurSeek();
                            return;
                        }
                    }
                    if (data != null) {
                        Bitmap bitmap = this.bgBlurBitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // An old blur source is recycled when it differs from the photo or
                            // when there is no photo at all.
                            if (this.sourceBitmap != null && this.bgBlurBitmap != this.sourceBitmap) {
                                this.bgBlurBitmap.recycle();
                                this.bgBlurBitmap = null;
                            }
                            if (this.sourceBitmap == null) {
                                this.bgBlurBitmap.recycle();
                                this.bgBlurBitmap = null;
                            }
                        }
                        this.bgBlurBitmap = BitmapLoader.loadBitmap(this, data, 400);
                        showBlurSeek();
                    } else {
                        Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 22 || requestCode == 1110 || requestCode == 17) {
                // A missing result bitmap leaves everything as it was. Otherwise the old photo is
                // recycled unless the editor returned the same object.
                Bitmap bitmap = SwapBitmap.getBitmap();
                if (bitmap == null) {
                    return;
                }
                Bitmap old = this.sourceBitmap;
                if (old != null && !old.isRecycled() && old != bitmap) {
                    old.recycle();
                }
                this.sourceBitmap = bitmap;
                this.sizeView.setPictureImageBitmapWithAdjustEffect(bitmap);
            } else if (requestCode == 569) {
                // After a crop the new photo is shown and the blur source is dropped, so
                // applyBlurBackground falls back to the new photo. Blur, mosaic or shadow is then
                // rebuilt for whichever is active.
                Bitmap bitmap = InstaSquareApplication.getSwapBitmap();
                if (bitmap != null) {
                    Bitmap old = this.sourceBitmap;
                    if (bitmap != old) {
                        old.isRecycled();
                        this.sourceBitmap = bitmap;
                        hideAllBars();
                        this.sizeView.setPictureImageBitmapWithEffect(this.sourceBitmap);
                        Bitmap blur = this.bgBlurBitmap;
                        if (blur != null && !blur.isRecycled()) {
                            this.bgBlurBitmap.recycle();
                            this.bgBlurBitmap = null;
                        }
                        if (this.effectMode == 1) {
                            applyBlurBackground(((float) this.blurProgress) / 100.0f);
                        }
                        if (this.effectMode == 2) {
                            applyMosaicBackground(this.intensityProgress, this.sourceBitmap, this.mosaicEnabled, true);
                        }
                        if (this.shadowOn) {
                            // The shadowed flag is cleared first so setShadow(15) draws the shadow
                            // again for the new photo.
                            this.sizeView.setShadowed(false);
                            this.sizeView.setShadow(15);
                        }
                    }
                }
            } else if (requestCode == 16) {
                try {
                    // Any failure reading the crop file, including a missing extra, is swallowed
                    // and the photo stays unchanged.
                    Bitmap bitmap = BitmapFactory.decodeFile(((Uri) intent.getParcelableExtra("result_path")).getPath());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        this.sourceBitmap = bitmap;
                        this.sizeView.setPictureImageBitmap(bitmap);
                    } else {
                        Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable unused) {
                }
            }
        }
        BottomBar bar = this.bottomBar;
        if (bar != null) {
            bar.state = BottomBar.BottomBarState.NONE;
            bar.updateSelection(bar.state);
        }
    }

    /**
     * Sets up views in a fixed order: initViews, then the text stickers, then the tag input, since
     * the last two use sizeView. The photo source is the "uri" extra, an image SEND stream, or
     * failing both the application swap bitmap, which is shown at once. A uri is loaded later in
     * onResume. With no source at all the activity finishes.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_size);
        AnalyticsLogger.logPage(this, "in_Activity_all");
        // A share can start this screen in a fresh process: the sticker bar's groups load here.
        PreloadManager.getInstance(this).start();
        initViews();
        setupTextSticker();
        setupTagInput();
        Intent intent = getIntent();
        this.sourceUri = (Uri) intent.getParcelableExtra("uri");
        this.initialEffect = intent.getIntExtra("effect", -1);
        intent.getStringExtra("uniqid");
        this.panelOffset = DimenUtils.dp2px(this, 100.0f);
        String action = intent.getAction();
        String type = intent.getType();
        // A SEND with a non-image type keeps whatever came in the "uri" extra.
        if ("android.intent.action.SEND".equals(action) && type != null) {
            if (type.startsWith("image/")) {
                this.sourceUri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                if (this.sourceUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
        } else if (this.sourceUri == null) {
            this.sourceBitmap = InstaSquareApplication.getSwapBitmap();
            if (this.sourceBitmap != null) {
                setBitmap(this.sourceBitmap);
            }
        }
        if (this.sourceBitmap == null && this.sourceUri == null) {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        readAppConfig();
        showBannerAd();
        AnalyticsLogger.logEvent("square", "show");
        FirebaseAnalytics.getInstance(this).logEvent("square_show", null);
    }

    /**
     * Installs a usable photo: shows it, enables rotation and scaling, hides the message, marks it
     * loaded and starts palette detection. showBlurSeek then makes the default background a blur
     * at blurProgress.
     */
    private void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.sizeView.setPictureImageBitmap(bitmap);
            this.sizeView.setSizeRotationEnable(true);
            this.sizeView.setSizeScaleEnable(true);
            this.messageText.setVisibility(View.INVISIBLE);
            this.sourceBitmap = bitmap;
            this.imageLoaded = true;
            detectPalette(bitmap);
            showBlurSeek();
            int effect = this.initialEffect;
            // Effect 20 opens the sticker panel right away and is consumed, so a later reload does
            // not reopen it. -1 opens the popular bar and 33 the blur tool, through the bottom bar.
            if (effect == 20) {
                onBottomBarAction(effect, true);
                this.initialEffect = -1;
            } else if (effect == -1) {
                this.bottomBar.toggleCommon();
            } else if (effect == 33) {
                this.bottomBar.toggleBlur();
            }
        }
    }

    /**
     * Releases the canvas and every bitmap this activity owns, clears the application swap bitmap
     * so a later screen does not reuse it, and disposes the filter bar, ad helper and sticker bar.
     * If the blur source was the photo, it is already recycled and the check skips it.
     */
    @Override
    protected void onDestroy() {
        this.sizeView.clearAll();
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.sourceBitmap.recycle();
        }
        this.sourceBitmap = null;
        Bitmap result = this.resultBitmap;
        if (result != null) {
            if (!result.isRecycled()) {
                this.resultBitmap.recycle();
            }
            this.resultBitmap = null;
        }
        Bitmap blur = this.bgBlurBitmap;
        if (blur != null && !blur.isRecycled()) {
            this.bgBlurBitmap.recycle();
            this.bgBlurBitmap = null;
        }
        InstaSquareApplication.setSwapBitmap(null);
        SquareUILidowFilterView squareUILidowFilterView = this.filterView;
        if (squareUILidowFilterView != null) {
            squareUILidowFilterView.dispose();
        }
        releaseAdLoader();
        ViewStickerBarView viewStickerBarView = this.stickerBar;
        if (viewStickerBarView != null) {
            viewStickerBarView.dispose();
            this.stickerBar = null;
        }
        super.onDestroy();
    }

    /**
     * Back first goes to backKeyHandler. If that does not consume it and a bar is open, the normal
     * layout is restored if needed and the bars close; with nothing open the exit dialog appears.
     * The method returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.sizeView.setStrawable(false);
            BackgroundColorTarget handler = this.backKeyHandler;
            if (handler == null || !handler.handleKeyDown(keyCode, event)) {
                if (this.barOpen) {
                    if (this.panelShown) {
                        animateBars((float) (-this.panelOffset), 0.0f);
                        layoutCanvas(DimenUtils.dp2px(this, 130.0f), DimenUtils.dp2px(this, 100.0f), DimenUtils.getScreenHeight(this) - DimenUtils.dp2px(this, 230.0f));
                        this.panelShown = false;
                    }
                    hideAllBars();
                    BottomBar bar = this.bottomBar;
                    if (bar != null) {
                        bar.state = BottomBar.BottomBarState.NONE;
                        bar.updateSelection(bar.state);
                    }
                } else {
                    showExitDialog();
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clearing shareShown allows another share after returning from the share screen. imageLoaded
     * is set before the async load starts, so a second resume during loading does not start
     * another load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.shareShown = false;
        this.sizeView.resumeView();
        if (!this.imageLoaded) {
            this.imageLoaded = true;
            showProcessDialog();
            int size = ActivityEntitlement.getImageSize("high");
            // Loads sourceUri at the "high" image size; the callback installs the bitmap and
            // closes the progress dialog.
            AsyncBitmapLoader.load(this, this.sourceUri, size, new OnBitmapLoadedListener() {
                public void onBitmapLoaded(Bitmap bitmap) {
                    SizeActivity.this.setBitmap(bitmap);
                    SizeActivity.this.dismissProcessDialog();
                }
            });
        }
        this.textController.resume2();
        if (this.firstShow) {
            ((TopBar) findViewById(R.id.top_Bar)).setStartAnimon();
        }
        this.firstShow = false;
    }

    /**
     * Shows the sticker panel, 250 dp high and screen-wide, with the canvas shrunk to leave 250
     * dp. A bar kept from an earlier open is re-added as is; otherwise a new one is built with its
     * listeners.
     */
    public void showStickerPanel() {
        if (this.stickerBar != null) {
            hideAllBars();
            layoutCanvas(DimenUtils.dp2px(this, 250.0f), 0, DimenUtils.getScreenHeight(this) - DimenUtils.dp2px(this, 260.0f));
            this.panelShown = true;
            animateBars(0.0f, (float) (-this.panelOffset));
            this.effectContainer.addView(this.stickerBar);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.stickerBar.getLayoutParams();
            int height = DimenUtils.dp2px(this, 250.0f);
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            }
            layoutParams.width = DimenUtils.getScreenWidth(this);
            layoutParams.height = height;
            this.stickerBar.setLayoutParams(layoutParams);
            return;
        }
        hideAllBars();
        layoutCanvas(DimenUtils.dp2px(this, 250.0f), 0, DimenUtils.getScreenHeight(this) - DimenUtils.dp2px(this, 260.0f));
        this.panelShown = true;
        animateBars(0.0f, (float) (-this.panelOffset));
        this.stickerBar = new ViewStickerBarView(this);
        this.stickerBar.setOnStickerItemClickListener(new ViewStickerBarView.OnStickerItemClickListener() {
            // Tapping an item shows the loading overlay on the UI thread.
            public void onItemTapped() {
                SizeActivity.this.sizeView.post(new Runnable() {
                    public void run() {
                        SizeActivity.this.showLoadingAnim();
                    }
                });
            }

            // Hides the loading overlay on the UI thread.
            public void onItemLongPressed() {
                SizeActivity.this.sizeView.post(new Runnable() {
                    public void run() {
                        SizeActivity.this.hideLoadingAnim();
                    }
                });
            }

            public void onGroupSelected(GroupRes group, int position) {
            }

            // Opens the materials screen with mode 1 and index 0.
            public void onMoreStickersClicked() {
                Intent intent = new Intent(SizeActivity.this, LibMaterialsActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("index", 0);
                SizeActivity.safedk_Activity_startActivity(SizeActivity.this, intent);
            }

            // Confirm closes the panel and restores the normal layout and bar position.
            public void onSureClicked() {
                SizeActivity.this.hideAllBars();
                SizeActivity.this.topBar.setVisibility(View.VISIBLE);
                SizeActivity.this.animateBars((float) (-SizeActivity.this.panelOffset), 0.0f);
                int bottomMargin = DimenUtils.dp2px(SizeActivity.this, 130.0f);
                int topMargin = DimenUtils.dp2px(SizeActivity.this, 100.0f);
                int size = DimenUtils.getScreenHeight(SizeActivity.this) - DimenUtils.dp2px(SizeActivity.this, 230.0f);
                SizeActivity.this.layoutCanvas(bottomMargin, topMargin, size);
                SizeActivity.this.panelShown = false;
            }

            // The sticker image loads asynchronously. When it arrives, a canvas that already holds
            // 8 stickers shows a toast instead of adding it.
            public void onStickerSelected(WBRes wBRes, int position, final String folder) {
                ((StickerImageRes) wBRes).loadImageBitmap(SizeActivity.this, new WBImageRes.OnImageLoadListener() {
                    public void onImageLoadFail() {
                        Toast.makeText(SizeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }

                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (SizeActivity.this.stickerView.getStickerCount() >= 8) {
                            String string = SizeActivity.this.getResources().getString(R.string.max_sticker_toast);
                            Toast.makeText(SizeActivity.this, string, Toast.LENGTH_LONG).show();
                            return;
                        }
                        SizeActivity.this.stickerView.addBitmapSticker(bitmap, folder);
                    }
                });
            }
        });
        this.effectContainer.addView(this.stickerBar);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.stickerBar.getLayoutParams();
        int height = DimenUtils.dp2px(this, 250.0f);
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.width = DimenUtils.getScreenWidth(this);
        layoutParams.height = height;
        this.stickerBar.setLayoutParams(layoutParams);
    }

    /**
     * Toggles the frame panel. A new ViewOnlineSquareFrame is built on each open, and the canvas
     * shrinks to leave 250 dp while the bars slide up.
     */
    protected void toggleFramePanel() {
        if (this.squareFrameView != null) {
            hideAllBars();
            this.squareFrameView = null;
            return;
        }
        hideAllBars();
        if (this.squareFrameView == null) {
            this.squareFrameView = new ViewOnlineSquareFrame(this, null);
            this.squareFrameView.setOnSquareFrameSeletorListener(new ViewOnlineSquareFrame.OnFrameSelectListener() {
                public void onDownloadStart() {
                }

                public void onDownloadEnd() {
                }

                public void onSureClicked() {
                    SizeActivity.this.hideAllBars();
                    int bottomMargin = DimenUtils.dp2px(SizeActivity.this, 130.0f);
                    int topMargin = DimenUtils.dp2px(SizeActivity.this, 100.0f);
                    int size = DimenUtils.getScreenHeight(SizeActivity.this) - DimenUtils.dp2px(SizeActivity.this, 230.0f);
                    SizeActivity.this.layoutCanvas(bottomMargin, topMargin, size);
                    SizeActivity.this.animateBars((float) (-SizeActivity.this.panelOffset), 0.0f);
                    SizeActivity.this.panelShown = false;
                }

                // Logs the frame name, then applies it as the canvas border; the process dialog is
                // dismissed when the border is done. Any exception is swallowed.
                public void onFrameSelected(WBRes wBRes) {
                    try {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("square", wBRes.getName());
                        FlurryAgent.logEvent("square_frame", hashMap);
                        SizeActivity.this.sizeView.setBorder(wBRes, new OnFilterFinishedListener() {
                            public void postFinished() {
                                SizeActivity.this.dismissProcessDialog();
                            }
                        });
                    } catch (Exception unused) {
                    }
                }
            });
            layoutCanvas(DimenUtils.dp2px(this, 250.0f), 0, DimenUtils.getScreenHeight(this) - DimenUtils.dp2px(this, 260.0f));
            animateBars(0.0f, (float) (-this.panelOffset));
            this.panelShown = true;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.squareFrameView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.BOTTOM;
            if (this.effectContainer.indexOfChild(this.squareFrameView) < 0) {
                this.effectContainer.addView(this.squareFrameView, layoutParams);
                AnimUtil.slideUp(this.squareFrameView, DimenUtils.dp2px(this, 170.0f), this.animDuration);
            }
        }
    }

    /**
     * Shows the light-leak panel, 165 dp high at the bottom, with the canvas shrunk to match. A
     * new LeakView is built on every call.
     */
    protected void showLeakPanel() {
        if (this.leakView != null) {
            hideAllBars();
        }
        this.barOpen = true;
        this.leakView = new LeakView(this);
        this.leakView.setOnLeakItemClick(new LeakView.OnLeakItemClickListener() {
            // Each newly chosen leak starts at rotation 0 and strength 100 before the canvas
            // applies it.
            public void onLeakSelected(LeakRes leakRes) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("leak", leakRes.getName());
                FlurryAgent.logEvent("leak", hashMap);
                leakRes.setRotation(0.0f);
                leakRes.setStrength(100);
                SizeActivity.this.sizeView.setLeak(leakRes, new OnFilterFinishedListener() {
                    public void postFinished() {
                    }
                });
            }

            // Confirm clears barOpen, closes the panel and restores the normal layout.
            public void onSureClicked() {
                SizeActivity.this.barOpen = false;
                SizeActivity.this.hideAllBars();
                int bottomMargin = DimenUtils.dp2px(SizeActivity.this, 130.0f);
                int topMargin = DimenUtils.dp2px(SizeActivity.this, 100.0f);
                int size = DimenUtils.getScreenHeight(SizeActivity.this) - DimenUtils.dp2px(SizeActivity.this, 230.0f);
                SizeActivity.this.layoutCanvas(bottomMargin, topMargin, size);
                SizeActivity.this.panelShown = false;
                SizeActivity.this.animateBars((float) (-SizeActivity.this.panelOffset), 0.0f);
            }

            public void onStrengthChanged(int strength) {
                SizeActivity.this.sizeView.setLeakStrength(strength, new OnFilterFinishedListener() {
                    public void postFinished() {
                    }
                });
            }

            public void onRotationChanged(float rotation) {
                SizeActivity.this.sizeView.setLeakRorate(rotation, new OnFilterFinishedListener() {
                    public void postFinished() {
                    }
                });
            }
        });
        this.effectContainer.addView(this.leakView);
        layoutCanvas(DimenUtils.dp2px(this, 165.0f), 0, DimenUtils.getScreenHeight(this) - DimenUtils.dp2px(this, 170.0f));
        this.panelShown = true;
        animateBars(0.0f, (float) (-this.panelOffset));
        int height = DimenUtils.dp2px(this, 165.0f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.leakView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.height = height;
        layoutParams.gravity = Gravity.BOTTOM;
        this.leakView.setLayoutParams(layoutParams);
    }

    /**
     * Toggles the snap tag bar. Opening hides the top bar and builds a BarrageBarView around the
     * shared editor and input method. The bar's key button is triggered once it is added.
     */
    public void openTagBar(boolean keepText) {
        if (this.tagBar != null) {
            hideAllBars();
            return;
        }
        hideAllBars();
        this.tagBar = new BarrageBarView(this, this.tagEditText, this.inputMethodManager);
        this.topBar.setVisibility(View.INVISIBLE);
        // keepText is true when coming from a snap edit, which keeps the text already loaded into the
        // editor. Otherwise the editor starts empty.
        if (!keepText) {
            clearTagText();
        }
        this.tagBar.setOnSnapBarListener(new BarrageBarView.OnSnapBarListener() {
            // The bar's key button makes the editor editable without clearing its text.
            public void onKeyClick() {
                SizeActivity.this.enableTagEditing(false);
            }

            // Colours picked in the bar apply to the snap layer's text and box.
            public void onColorChanged(int textColor, int bgColor) {
                SizeActivity.this.snapView.setSnapTextColor(textColor);
                SizeActivity.this.snapView.setSnapBgColor(bgColor);
            }

            // Closing the panel releases the bar, commits any typed text as a snap and closes all
            // bars.
            public void onPanelClosed() {
                SizeActivity.this.tagBar.release();
                SizeActivity.this.hideTagInput();
                SizeActivity.this.hideAllBars();
            }
        });
        this.tagContainer.addView(this.tagBar);
        this.toolbarContainer.setVisibility(View.VISIBLE);
        this.tagBar.triggerKeyButton();
    }
}
