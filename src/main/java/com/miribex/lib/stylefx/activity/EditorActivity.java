/*
 * Runs a photo editor screen that takes a picture either from a bitmap handed over through
 * SwapBitmap or from a uri extra loaded in onResume, previews GPU filters and adjustments on it,
 * and then saves it as a JPEG or hands it back to the caller. Tapping a main menu item hides the
 * top bar and main menu, shows the confirm bar, and builds one bottom menu whose listeners set or
 * tune the filter on the GPU view, place text, add stickers or rotate the picture. Cancel, apply
 * and back all end in restoreMainView, which resets the filter to noFilter and clears the bottom
 * menu once its slide-out ends. srcBitmap holds the loaded picture, workBitmap the current result
 * that apply replaces, and rotateBaseBitmap the picture held while the rotate menu is open so
 * cancel can put it back. The flags menuOpen, applying, saving and rotating keep a second menu,
 * apply or save from starting while one is under way.
 */
package com.miribex.lib.stylefx.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import lib.fx.style.core.ColorRes;
import lib.fx.style.core.DrawableRes;
import lib.fx.style.core.IdRes;
import lib.fx.style.core.LayoutIds;
import lib.fx.style.core.StringIds;

import com.miribex.lib.stylefx.activity.part.Bar_AMenu_Editor;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Bright;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Color;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Filter;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Leak;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Retro;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Rotate;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Scene;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Sticker;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Text;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Vignette;
import com.miribex.lib.stylefx.activity.part.Bar_TMenu_Com;
import com.miribex.lib.stylefx.activity.part.Bar_TMenu_Editor;
import com.miribex.lib.stylefx.swap.SwapBitmap;
import com.miribex.lib.stylefx.widget.label.ISShowTextStickerView;
import com.safedk.android.utils.Logger;

import java.util.LinkedList;
import java.util.List;

import com.miribex.save.ImageSaver;
import com.miribex.save.SaveCallback;
import com.miribex.save.SaveDIR;
import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.GPUImageView;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageHueFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageRGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.obvivex.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.instafilter.filter.gpu.vignette.GPUImageVignetteFilter;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.EditTextUtil;
import org.obvivex.systext.TextStickerView;
import org.obvivex.systext.font.FontList;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import fx.lib.style.res.manager.effects.LeakRes;
import fx.lib.style.res.manager.effects.RetroRes;
import common.lib.filter.AdjustValueConverter;
import common.lib.filter.FilterApplier;
import common.lib.sys.view.BackListeners;
import bitmaputil.BitmapLoader;
import lib.photo.core.bitmap.OnBitmapLoadedListener;
import core.lib.util.screen.DimenUtils;

public class EditorActivity extends FragmentActivityTemplate {

    /**
     * Set from an apply click until the no-filter path returns or the async filter callback fires;
     * share, apply and the back key all check it, so nothing else can start while a filter is
     * being applied.
     */
    boolean applying = false;
    /**
     * True from a main menu tap until restoreMainView finishes; it blocks a second menu, decides
     * whether back cancels the menu or finishes the activity, and decides whether the bottom
     * menu's slide-out clears the menus.
     */
    boolean menuOpen = false;
    /**
     * Guards onRotateRight against reentry; it is set and cleared within the same call.
     */
    boolean rotating = false;
    /**
     * Set while ImageSaver runs and cleared in both of its callbacks, so share taps are ignored
     * until the save ends.
     */
    boolean saving = false;
    /**
     * Built in initViews around the text layout and the sticker view; apply and restoreMainView
     * get the sticker view back through it.
     */
    private EditTextUtil textHelper;
    /**
     * Holds the main menu, which slides 200 pixels down while a bottom menu is open.
     */
    private FrameLayout amenuContent;
    /**
     * Receives at most one bottom menu at a time, because each menu is added only after clearMenus
     * has emptied it.
     */
    private FrameLayout bmenuContent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked: a 256 from any request marks the sticker menu for
        // rebuilding. Android delivers this result before onResume, which does the rebuilding.
        if (resultCode == 256) {
            needsRefresh = true;
        }
    }


    private Bar_AMenu_Editor amenuEditor;

    /**
     * clearMenus resets or releases each of these except textMenu and sets it back to null, so
     * only the menu that is open holds an object.
     */
    private Bar_BMenu_Editor_Bright brightMenu;
    private Bar_BMenu_Editor_Color colorMenu;
    private Bar_BMenu_Editor_Filter filterMenu;
    private Bar_BMenu_Editor_Leak leakMenu;
    private Bar_BMenu_Editor_Rotate rotateMenu;
    private Bar_BMenu_Editor_Retro retroMenu;
    private Bar_BMenu_Editor_Scene sceneMenu;
    private Bar_BMenu_Editor_Vignette vignetteMenu;
    private Bar_BMenu_Editor_Sticker stickerMenu;
    private Bar_BMenu_Editor_Text textMenu;


    private ISShowTextStickerView textStickerView;

    /**
     * The GPU view shows the live filter preview. displayView shows workBitmap as a plain image
     * and is hidden while most menus are open, so the preview can be seen.
     */
    private GPUImageView gpuImageView;
    private ImageView displayView;

    /**
     * Pass-through filter that the view holds whenever nothing is pending; apply compares against
     * it by reference to decide whether a filter must run.
     */
    private GPUImageFilter noFilter;

    private Bar_TMenu_Com topBar;
    private Bar_TMenu_Editor confirmBar;

    /**
     * Set by onActivityResult and read once in onResume to rebuild the sticker menu.
     */
    private boolean needsRefresh;
    /**
     * True when a caller passed the picture through SwapBitmap; share then returns the result
     * instead of saving it, and onDestroy leaves the bitmaps alone.
     */
    private boolean isSrcBitmapEdit;
    /**
     * Makes the uri load in onResume happen only on the first resume.
     */
    private boolean loaded = false;

    /**
     * The loaded picture; it is never recycled while the activity lives, and every recycle of
     * workBitmap or a rotated bitmap skips it.
     */
    private Bitmap srcBitmap;
    /**
     * Current edited picture, shown in both views; it starts as the same object as srcBitmap and
     * is replaced by apply and by each rotate or flip.
     */
    private Bitmap workBitmap;
    /**
     * Non-null only while the rotate menu is open: the picture from before the first turn,
     * restored on cancel and dropped on apply.
     */
    private Bitmap rotateBaseBitmap;

    /**
     * Parsed from the uri extra in onCreate; it stays null in SwapBitmap mode, which is how
     * onResume knows there is nothing to load.
     */
    private Uri imageUri;



    /**
     * Cancel discards the preview: restoreMainView(true) renders noFilter again and, in the rotate
     * menu, puts back the picture from before any turn.
     */
    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            restoreMainView(true);
        }
    }

    private class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Share is ignored while a save or an apply is running, so a half-filtered workBitmap
            // is never written or returned.
            if (saving || applying) {
                return;
            }
            // In caller mode the edited picture goes back through SwapBitmap with RESULT_OK and an
            // empty intent, and the activity finishes without saving.
            if (isSrcBitmapEdit) {
                Intent intent = new Intent();
                SwapBitmap.setBitmap(workBitmap);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // saving is cleared on both failure and success so the button works again; a failure
            // shows a message.
            showProcessDialog();
            saving = true;
            // Writes workBitmap as a JPEG into the app's pictures folder; workBitmap is kept, and
            // the activity stays open after a successful save.
            ImageSaver.saveImage(EditorActivity.this, workBitmap, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveCallback() {
                public void onSavingException(Exception e) {
                    saving = false;
                    dismissProcessDialog();
                    Toast.makeText(EditorActivity.this, "Save failed", Toast.LENGTH_LONG).show();
                }

                public void onSaveDone(String str, Uri uri) {
                    saving = false;
                    dismissProcessDialog();
                }
            });
        }
    }

    /**
     * Makes the preview permanent. With a real filter it runs the filter on workBitmap in the
     * background and swaps the result in; with no filter it only draws any text and stickers into
     * workBitmap.
     */
    private class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A second tap during a running apply is dropped; applying is cleared on both paths
            // below.
            if (applying) {
                return;
            }
            applying = true;
            GPUImageFilter filter = gpuImageView.getFilter();
            // Rotate, text and sticker menus set no filter, so their apply always takes this
            // branch with noFilter on the view.
            if (filter == null || filter == noFilter) {
                TextStickerView textView = (ISShowTextStickerView) textHelper.getShowTextView();
                // Only when the sticker view holds something is its layer drawn in; otherwise
                // workBitmap is left as it is.
                if (textView.getStickerCount() > 0) {
                    Bitmap textBitmap = textView.getResultBitmap();
                    if (textBitmap != null && !textBitmap.isRecycled()) {
                        Canvas canvas = new Canvas(workBitmap);
                        // The sticker layer is scaled into a rectangle covering the whole picture.
                        // While workBitmap is still the same object as srcBitmap, the stickers are
                        // drawn into srcBitmap as well.
                        canvas.drawBitmap(textBitmap, null, new RectF(0, 0, workBitmap.getWidth(), workBitmap.getHeight()), new Paint());
                        textBitmap.recycle();
                    }
                    gpuImageView.setImageWithOutRender(workBitmap);
                    gpuImageView.invalidate();
                    displayView.invalidate();
                }
                // No callback follows on this path, so the flag is cleared here before returning.
                displayView.setVisibility(View.VISIBLE);
                restoreMainView(false);
                applying = false;
                return;
            }
            // The filter runs on workBitmap itself, not on srcBitmap, so applied effects stack: a
            // filter applied after a brightness change sees the brighter picture.
            FilterApplier.applyFilterAsync(workBitmap, filter, new OnPostFilteredListener() {

                @Override
                public void postFiltered(Bitmap bitmap) {
                    displayView.setImageBitmap(bitmap);
                    displayView.setVisibility(View.VISIBLE);
                    gpuImageView.setImageWithOutRender(bitmap);
                    // The old picture is recycled unless it is srcBitmap, which stays alive until
                    // onDestroy; the filtered bitmap then becomes workBitmap.
                    if (workBitmap != null && !workBitmap.isRecycled() && workBitmap != srcBitmap) {
                        workBitmap.recycle();
                    }
                    workBitmap = null;
                    workBitmap = bitmap;
                    // false keeps the new workBitmap and resets the filter to noFilter without
                    // reverting anything.
                    restoreMainView(false);
                    applying = false;
                }
            });
        }
    }

    private void createFrameMenu() {
    }

    /**
     * Empties the bottom menu container and tears down each bottom menu object: the scene menu
     * drops its selection, the light and color menus reset, and the rest release. With nothing
     * open, every null check skips and only removeAllViews runs.
     */
    private void clearMenus() {
        bmenuContent.removeAllViews();
        if (sceneMenu != null) {
            sceneMenu.clearSelection();
        }
        sceneMenu = null;
        if (filterMenu != null) {
            filterMenu.release();
        }
        filterMenu = null;
        if (leakMenu != null) {
            leakMenu.release();
        }
        leakMenu = null;
        if (retroMenu != null) {
            retroMenu.release();
        }
        retroMenu = null;
        if (brightMenu != null) {
            brightMenu.reset();
        }
        brightMenu = null;
        if (colorMenu != null) {
            colorMenu.reset();
        }
        colorMenu = null;
        if (vignetteMenu != null) {
            vignetteMenu.release();
        }
        vignetteMenu = null;
        if (rotateMenu != null) {
            rotateMenu.release();
        }
        rotateMenu = null;
        if (stickerMenu != null) {
            stickerMenu.release();
        }
        stickerMenu = null;
    }

    /**
     * Opens the bottom menu for the tapped main menu item and swaps the bars and menus with 500 ms
     * slides.
     */
    private class AMenuListener implements Bar_AMenu_Editor.OnAMenuClickListener {
        @Override
        public void onItemClick(final Bar_AMenu_Editor.EditorAMenuItem item) {
            // Taps do nothing before a picture is set, for example while the uri load in onResume
            // is still running.
            if (srcBitmap == null || srcBitmap.isRecycled()) return;
            if (menuOpen) {
                return;
            }
            // Set before any animation starts, so a second tap during the 500 ms slide is ignored.
            menuOpen = true;
            clearMenus();
            displayView.setVisibility(View.INVISIBLE);
            confirmBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // translationY is in pixels: the top bar moves 120 up out of view while the
                // confirm bar moves from -120, where initViews parked it, down to 0 in the top
                // bar's place.
                ObjectAnimator oa = ObjectAnimator.ofFloat(topBar, "translationY", 0.0F, -120.0F);
                oa.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                oa.setDuration(500);
                oa.start();
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(confirmBar, "translationY", -120.0F, 0.0F);
                oa1.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                oa1.setDuration(500);
                oa1.start();
            } else {
                topBar.setVisibility(View.INVISIBLE);
                confirmBar.setVisibility(View.VISIBLE);
            }
            // Each create method adds its menu to bmenuContent, which clearMenus has just emptied.
            switch (item) {
                case Scene:
                    createSceneMenu();
                    break;
                case Filter:
                    createFilterMenu();
                    break;
                case Leak:
                    createLeakMenu();
                    break;
                case Retro:
                    createRetroMenu();
                    break;
                case Light:
                    createBrightMenu();
                    break;
                case Color:
                    createColorMenu();
                    break;
                case Vignette:
                    createVignetteMenu();
                    break;
                case Rotate:
                    createRotateMenu();
                    break;
                case Crop:
                    createCropMenu();
                    break;
                case Frame:
                    createFrameMenu();
                    break;
                case Text:
                    createTextMenu();
                    break;
                case Sticker:
                    createStickerMenu();
                    break;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The main menu slides 200 pixels down while the new bottom menu rises from 200 to
                // 0 over the same 500 ms, so the two trade places.
                ObjectAnimator oa = ObjectAnimator.ofFloat(amenuContent, "translationY", 0.0F, 200.0F);
                oa.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                oa.setDuration(500);
                oa.start();
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(bmenuContent, "translationY", 200.0F, 0.0F);
                oa1.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                oa1.setDuration(500);
                oa1.start();
            } else {
                // Without property animation the main menu is only hidden, and the bottom menu
                // appears without sliding.
                amenuContent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Chooses the picture source from the intent. The OnSrcBitmapEdit extra takes the bitmap
     * waiting in SwapBitmap at once; otherwise the uri extra is parsed and loading is left to
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fx_activity_editor);
        Intent intent = getIntent();
        isSrcBitmapEdit = intent.getBooleanExtra("OnSrcBitmapEdit", false);
        if (isSrcBitmapEdit) {
            Bitmap bmp = SwapBitmap.getBitmap();
            SwapBitmap.clearBitmap();
            // Views are set up before setSourceBitmap, which puts the picture into gpuImageView
            // and displayView.
            initViews();
            if (bmp == null) {
                finish();
                return;
            }
            setSourceBitmap(bmp);
            adjustLayout();
        } else {
            String uri = intent.getStringExtra("uri");
            if (uri != null) {
                imageUri = Uri.parse(uri);
            }
            // Uri.parse never returns null, so imageUri is null exactly when the extra is missing,
            // and uri.equals is reached only with a non-null uri; an empty string also ends the
            // activity.
            if (imageUri == null || uri.equals("")) {
                Toast.makeText(this, StringIds.warning_no_image, Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                initViews();
                adjustLayout();
            }
        }
        // The banner is shown only if the class lookup succeeds. Any Throwable from either call is
        // swallowed, so the editor opens even when this fails.
        try {
            Class.forName("android.os.AsyncTask");
            showBanner((LinearLayout) findViewById(IdRes.ad_banner));
        } catch (Throwable t) {
        }
    }

    /**
     * Sizes the menu areas and the image's bottom margin for the screen size and for whether a
     * banner is shown; it must run after initViews, which looks up amenuContent and bmenuContent.
     */
    protected void adjustLayout() {
        if (LayoutUtils.isLargeScreen(this)) {
            ViewGroup.LayoutParams layoutParams = amenuContent.getLayoutParams();
            layoutParams.height = DimenUtils.dip2px(this, 120.0f);
        }
        // For example, on a screen 600 dp wide the main menu content is stretched to the full
        // screen width in pixels.
        if (DimenUtils.screenWidthDp(getApplication()) > 560) {
            ViewGroup.LayoutParams layoutParams = findViewById(IdRes.editoramenu_content).getLayoutParams();
            layoutParams.width = DimenUtils.screenWidth(getApplication());
        }


        /** change layout relative to banner*/
        if (!LayoutUtils.isBannerShown(this)) {
            /** change menu layout*/
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) amenuContent.getLayoutParams();
            // With no banner below them, both menu containers sit on the bottom edge.
            layoutParams.bottomMargin = DimenUtils.dip2px(this, 0);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bmenuContent.getLayoutParams();
            layoutParams1.bottomMargin = DimenUtils.dip2px(this, 0);
            /** change image occupied view*/
            View img = findViewById(IdRes.image);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img.getLayoutParams();
            // Without a banner the image keeps 100 dp free at the bottom for the menus, or 130 dp
            // on large screens.
            layoutParams2.bottomMargin = DimenUtils.dip2px(this, 1.0f * 100);
            if (LayoutUtils.isLargeScreen(this)) {
                layoutParams2.bottomMargin = DimenUtils.dip2px(this, 1.0f * 130);
            }
        } else {
            View img = findViewById(IdRes.image);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img.getLayoutParams();
            // With a banner, only large screens set the image margin; other screens keep the
            // margin from the layout.
            if (LayoutUtils.isLargeScreen(this)) {
                layoutParams2.bottomMargin = DimenUtils.dip2px(this, 1.0f * 130);
            }
        }
    }

    private void createCropMenu() {
    }

    @Override
    protected void onDestroy() {
        // In caller mode the bitmaps are not recycled: srcBitmap came from SwapBitmap, and
        // workBitmap may have just been handed back through it.
        if (!isSrcBitmapEdit) {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            srcBitmap = null;
            if (workBitmap != null && !workBitmap.isRecycled()) {
                workBitmap.recycle();
            }
            workBitmap = null;
        }
        // The GPU view is destroyed in both modes and set to null before the base class runs.
        if (gpuImageView != null) {
            gpuImageView.destroy();
        }
        gpuImageView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels an open menu but is ignored while an apply is running; with no menu open it
        // finishes the activity. false is returned for every key, so the framework sees the event
        // as not consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (menuOpen && !applying) {
                    restoreMainView(true);
                } else if (!menuOpen) {
                    finish();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void initViews() {
        findViewById(IdRes.vTopBack).setOnClickListener(new BackListeners.BackClickListener());
        // The back button only needs its listener; the share button goes through
        // ShareClickListener, which reads isSrcBitmapEdit, set before this runs.
        findViewById(IdRes.vShare).setOnClickListener(new ShareClickListener());
        if (isSrcBitmapEdit) {
            // In caller mode the share icon is replaced by an OK icon whose height is set to 20
            // dp.
            ImageView imgView = (ImageView) findViewById(IdRes.imgVShare);
            imgView.setImageResource(DrawableRes.fx_editor_ok);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgView.getLayoutParams();
            if (params != null) {
                params.height = DimenUtils.dip2px(this, 1.0f * 20);
            }
        }
        findViewById(IdRes.editortmenu_layout_cancel).setOnClickListener(new CancelClickListener());
        findViewById(IdRes.editortmenu_layout_ok).setOnClickListener(new ApplyClickListener());

        topBar = (Bar_TMenu_Com) findViewById(IdRes.top_Bar);
        confirmBar = (Bar_TMenu_Editor) findViewById(IdRes.confirm_Bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A zero-length animation parks the confirm bar 120 pixels above its place at once,
            // which is where AMenuListener starts its slide-in.
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(this.confirmBar, "translationY", 0.0F, -120.0F);
            oa1.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            oa1.setDuration(0);
            oa1.start();
        }

        gpuImageView = (GPUImageView) findViewById(IdRes.editor);
        gpuImageView.setBackgroundColor(getResources().getColor(ColorRes.dark_color));
        // One pass-through filter is kept for the whole activity, because apply and the adjustment
        // menus compare against this exact object.
        noFilter = new GPUImageNoFilter();
        gpuImageView.setFilter(noFilter);

        displayView = (ImageView) findViewById(IdRes.display);


        amenuContent = (FrameLayout) findViewById(IdRes.bar_amenu_content);
        amenuEditor = (Bar_AMenu_Editor) findViewById(IdRes.bar_amenu_editor);
        amenuEditor.setOnAMenuClickListener(new AMenuListener());
        bmenuContent = (FrameLayout) findViewById(IdRes.bar_bmenu_content);


        FrameLayout textLayout = (FrameLayout) findViewById(IdRes.text_root);
        textStickerView = (ISShowTextStickerView) findViewById(IdRes.show_text_view);
        // The text helper wraps the layout and the sticker view; apply and restoreMainView reach
        // the sticker view only through it.
        textHelper = new EditTextUtil(textLayout, textStickerView, getPackageName());

        // Fonts are loaded here once, before any text is added from the text menu.
        FontList.init(this);

        textHelper.setOnEditingListener(new EditTextUtil.OnEditingListener() {
            public void startEditing() {
            }

            public void findshEditing() {
            }

            public void clickSticker() {
            }
        });
    }

    /**
     * Installs the picture in both views and works out where it will appear on screen. With one
     * pixel per dip, a 1080 by 1920 screen, no large screen and no banner, height is 1920 - 10 -
     * 10 - 50 - 90 = 1760. A 1280 by 960 picture is wider (1.333 > 0.614), so scale is 1080 / 1280
     * = 0.84375, tx is 0 and ty is 60 + (1760 - 810) / 2 = 535, giving the rectangle 0, 535, 1080,
     * 1345.
     */
    private void setSourceBitmap(Bitmap bmp) {
        if (bmp == null) return;
        srcBitmap = bmp;
        // workBitmap starts as the same object as srcBitmap; each recycle of workBitmap checks for
        // this so the source survives.
        workBitmap = srcBitmap;
        gpuImageView.setImage(srcBitmap);
        displayView.setImageBitmap(srcBitmap);
        int width = DimenUtils.screenWidth(this);
        // height is the space left for the image: the screen height minus 10 dp twice, then the
        // bars (50 + 90 dp, or 70 + 120 dp on large screens), and 50 dp more when a banner is
        // shown.
        int height = DimenUtils.screenHeight(this) - DimenUtils.dip2px(this, 10) - DimenUtils.dip2px(this, 10);
        if (!LayoutUtils.isLargeScreen(getApplication())) {
            height -= DimenUtils.dip2px(this, 50);
            height -= DimenUtils.dip2px(this, 90);
        } else {
            height -= DimenUtils.dip2px(this, 70);
            height -= DimenUtils.dip2px(this, 120);
        }
        if (LayoutUtils.isBannerShown(getApplication())) {
            height -= DimenUtils.dip2px(this, 50);
        }
        float scale;
        float wsv = (float) width / (float) height;
        int bw = srcBitmap.getWidth();
        int bh = srcBitmap.getHeight();
        float swh = (float) bw / (float) bh;
        // Fit inside: a picture wider than the space is scaled to the full width, and any other
        // picture to the full height.
        if (swh > wsv) {
            scale = (float) width / (float) bw;
        } else {
            scale = (float) height / (float) bh;
        }
        // Centres the scaled picture horizontally; the cast applies to the difference, so the
        // halving is integer division.
        int tx = (int) ((float) width - (float) bw * scale) / 2;

        int topMargin = DimenUtils.dip2px(this, 60);
        if (LayoutUtils.isLargeScreen(getApplication())) {
            topMargin = DimenUtils.dip2px(EditorActivity.this, 80);
        }
        int ty = 0;
        // A height-fitted picture starts right below the top margin; a width-fitted one is also
        // centred in the leftover height.
        if (swh <= wsv) {
            ty += topMargin;
        } else {
            ty += topMargin + (int) ((float) height - (float) bh * scale) / 2;
        }
        // The +0.5 rounds the far edges to the nearest pixel before textStickerView gets this
        // rectangle.
        RectF dst = new RectF((float) tx, (float) ty, (int) (tx + bw * scale + 0.5), (int) (ty + bh * scale + 0.5));
        textStickerView.setImageDisplayRect(dst);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads, so returning from the sticker picker does not reload the
        // picture and lose edits.
        if (!loaded) {
            loaded = true;
            // In caller mode the picture is already set, so nothing is loaded.
            if (imageUri == null) {
                return;
            }
            showProcessDialog();
            // 1280 is passed to the loader as its size argument. The progress dialog is dismissed
            // when the loader answers; without a usable bitmap the activity ends.
            BitmapLoader.loadBitmapAsync(this, imageUri, 1280, new OnBitmapLoadedListener() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        int orgW = bitmap.getWidth();
                        int orgH = bitmap.getHeight();
                        // trim odd sizes so both sides are even
                        if (orgW % 2 == 1 && orgH % 2 == 1) {
                            Bitmap copy = Bitmap.createBitmap(orgW - 1, orgH - 1, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(copy);
                            canvas.drawBitmap(bitmap, 0, 0, new Paint());
                            bitmap.recycle();
                            bitmap = copy;
                        } else if (orgW % 2 == 1) {
                            Bitmap copy = Bitmap.createBitmap(orgW - 1, orgH, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(copy);
                            canvas.drawBitmap(bitmap, 0, 0, new Paint());
                            bitmap.recycle();
                            bitmap = copy;
                        } else if (orgH % 2 == 1) {
                            Bitmap copy = Bitmap.createBitmap(orgW, orgH - 1, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(copy);
                            canvas.drawBitmap(bitmap, 0, 0, new Paint());
                            bitmap.recycle();
                            bitmap = copy;
                        }

                        // These tests read the original sizes, so exactly one of the four branches
                        // copies. Every loaded picture therefore ends up as a new mutable
                        // ARGB_8888 bitmap that a Canvas can draw stickers into; for example, 1281
                        // by 961 becomes 1280 by 960, losing the last column and row.
                        if (orgW % 2 != 1 && orgH % 2 != 1) {

                            Bitmap copy = Bitmap.createBitmap(orgW, orgH, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(copy);
                            canvas.drawBitmap(bitmap, 0, 0, new Paint());
                            bitmap.recycle();
                            bitmap = copy;
                        }
                        setSourceBitmap(bitmap);
                        dismissProcessDialog();
                    } else {
                        dismissProcessDialog();
                        Toast.makeText(EditorActivity.this, StringIds.warning_no_image, Toast.LENGTH_LONG).show();
                        finish();
                    }

                }
            });
        }
        // Runs on every resume, not only the first.
        textHelper.resume2();
        // Set when the picker returned 256; createStickerMenu clears whatever bottom menu is
        // present before building the sticker menu.
        if (needsRefresh) {
            createStickerMenu();
            needsRefresh = false;
        }
    }

    /**
     * Leaves the current menu. true means cancel: roll back the rotation and render noFilter.
     * false means apply: keep workBitmap. It shows both views, ends text editing, slides the bars
     * and menus back, and clears the bottom menu after its slide.
     */
    private void restoreMainView(boolean revertToNoFilter) {
        gpuImageView.setVisibility(View.VISIBLE);
        displayView.setVisibility(View.VISIBLE);

        ISShowTextStickerView textView = (ISShowTextStickerView) textHelper.getShowTextView();
        // Ends any text editing so the keyboard state does not carry into the next menu.
        textView.finishEditing();

        // Only the rotate menu sets rotateBaseBitmap. For example, after two right turns B to R1
        // to R2, cancel makes B the workBitmap again and recycles R2; apply keeps R2 and recycles
        // B, unless B is srcBitmap.
        if (rotateBaseBitmap != null) {
            Bitmap dropped = revertToNoFilter ? workBitmap : rotateBaseBitmap;
            if (revertToNoFilter) {
                workBitmap = rotateBaseBitmap;
                displayView.setImageBitmap(workBitmap);
                gpuImageView.setImageWithOutRender(workBitmap);
            }
            if (dropped != null && dropped != workBitmap && dropped != srcBitmap && !dropped.isRecycled()) {
                dropped.recycle();
            }
            rotateBaseBitmap = null;
        }

        // Either way the view holds noFilter afterwards, which the light and color menus rely on
        // when they open.
        if (revertToNoFilter) {
            gpuImageView.setFilter(noFilter);
        } else {
            gpuImageView.setFilterWithOutRender(noFilter);
        }
        amenuContent.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The reverse of AMenuListener's slides: the top bar returns from -120 to 0 while the
            // confirm bar goes back up to -120.
            ObjectAnimator oa = ObjectAnimator.ofFloat(topBar, "translationY", -120.0F, 0.0F);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            oa.setDuration(500);
            oa.start();

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(confirmBar, "translationY", 0.0F, -120.0F);
            oa1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            oa1.setDuration(500);
            oa1.start();
        } else {
            confirmBar.setVisibility(View.INVISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(amenuContent, "translationY", 200.0F, 0.0F);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            oa.setDuration(500);
            oa.start();

            // The bottom menu slides down by its own height and is cleared when the slide ends
            // unless another menu has opened meanwhile, so it stays visible while moving. Without
            // animation it is cleared at once.
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(bmenuContent, "translationY", 0.0F, bmenuContent.getHeight());
            oa1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!menuOpen) {
                        clearMenus();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            oa1.setDuration(500);
            oa1.start();
        } else {
            clearMenus();
        }
        // menuOpen turns false here, right away, so the slide-end check above sees true only if a
        // new menu opened during the 500 ms slide.
        menuOpen = false;
    }

    /**
     * Light sliders share one filter group created for this opening. The first move of a slider
     * adds its filter to the group and puts the group on the view; later moves find that filter in
     * the group and only change its value.
     */
    private void createBrightMenu() {
        List<GPUImageFilter> filters = new LinkedList<>();
        final GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
        brightMenu = new Bar_BMenu_Editor_Bright(this);
        brightMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.OnBrightMenuClickListener() {
            public void onItemValueChanged(Bar_BMenu_Editor_Bright.BrightBMenuItem item, int level) {
                // A vignette left on the view is dropped first, so the cast to a group below never
                // sees one.
                if (gpuImageView.getFilter() instanceof GPUImageVignetteFilter) {
                    gpuImageView.setFilter(noFilter);
                }
                switch (item) {
                    case Brightness:
                        Boolean isExit = false;
                        float brightness = AdjustValueConverter.getBrightness(level);
                        // The cast relies on the view holding either noFilter or this menu's
                        // group, which holds while restoreMainView resets to noFilter before each
                        // opening.
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageBrightnessFilter) {
                                    ((GPUImageBrightnessFilter) filter).setBrightness(brightness);
                                    isExit = true;
                                }
                            }
                        }

                        // For example, the first brightness move adds a brightness filter and sets
                        // the group; a second move finds it in the loop and only updates the
                        // value.
                        if (!isExit) {
                            group.addFilter(new GPUImageBrightnessFilter(brightness));
                            gpuImageView.setFilter(group);
                        }

                        gpuImageView.requestRender();
                        break;
                    case Contrast:
                        float contrast = AdjustValueConverter.getContrast(level);
                        isExit = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageContrastFilter) {
                                    ((GPUImageContrastFilter) filter).setContrast(contrast);
                                    isExit = true;
                                }
                            }
                        }

                        if (!isExit) {
                            group.addFilter(new GPUImageContrastFilter(contrast));
                            gpuImageView.setFilter(group);
                        }

                        gpuImageView.requestRender();
                        break;
                    case Highlight:
                        float highlights = AdjustValueConverter.getHighlight(level);
                        isExit = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageHighlightShadowFilter) {
                                    ((GPUImageHighlightShadowFilter) filter).setHighlights(highlights);
                                    isExit = true;
                                }
                            }
                        }

                        if (!isExit) {
                            // Highlight and shadow share one filter. Whichever slider moves first
                            // creates it with the other value neutral (shadows 0 here, highlights
                            // 1 below), and later moves of either slider update that same
                            // instance.
                            group.addFilter(new GPUImageHighlightShadowFilter(0f, highlights));
                            gpuImageView.setFilter(group);
                        }

                        gpuImageView.requestRender();
                        break;
                    case Shadow:
                        float shadows = AdjustValueConverter.getShadow(level);
                        isExit = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageHighlightShadowFilter) {
                                    ((GPUImageHighlightShadowFilter) filter).setShadows(shadows);
                                    isExit = true;
                                }
                            }
                        }

                        if (!isExit) {
                            group.addFilter(new GPUImageHighlightShadowFilter(shadows, 1f));
                            gpuImageView.setFilter(group);
                        }

                        gpuImageView.requestRender();
                        break;
                    default:
                        break;
                }
            }
        });
        bmenuContent.addView(brightMenu);
    }

    /**
     * Same scheme as the light menu, with its own group created for each opening.
     */
    private void createColorMenu() {
        List<GPUImageFilter> filters = new LinkedList<>();
        final GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
        colorMenu = new Bar_BMenu_Editor_Color(this);
        colorMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Color.OnColorMenuClickListener() {
            public void onItemValueChanged(Bar_BMenu_Editor_Color.ColorBMenuItem colorBMenuItem, int level) {
                if (gpuImageView.getFilter() instanceof GPUImageVignetteFilter) {
                    gpuImageView.setFilter(noFilter);
                }
                switch (colorBMenuItem) {
                    case Temperature:
                        Boolean isExit = false;
                        float temperature = AdjustValueConverter.getTemperature(level);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageWhiteBalanceFilter) {
                                    ((GPUImageWhiteBalanceFilter) filter).setTemperature(temperature);
                                    isExit = true;
                                }
                            }
                        }
                        if (!isExit) {
                            group.addFilter(new GPUImageWhiteBalanceFilter(temperature));
                            gpuImageView.setFilter(group);
                        }
                        gpuImageView.requestRender();
                        break;
                    case Hue:
                        float hue = AdjustValueConverter.getHue(level);
                        isExit = false;

                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageHueFilter) {
                                    ((GPUImageHueFilter) filter).setHue(hue);
                                    isExit = true;
                                }
                            }
                        }

                        if (!isExit) {
                            group.addFilter(new GPUImageHueFilter(hue));
                            gpuImageView.setFilter(group);
                        }
                        gpuImageView.requestRender();
                        break;
                    // The three channel sliders share one RGB filter. Moving red first adds (red,
                    // 1, 1); a later green move finds that filter and only sets green, keeping
                    // red.
                    case RChannel:
                        float red = AdjustValueConverter.getRed(level);
                        isExit = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) filter).setRed(red);
                                    isExit = true;
                                }
                            }
                        }
                        if (!isExit) {
                            group.addFilter(new GPUImageRGBFilter(red, 1f, 1f));
                            gpuImageView.setFilter(group);
                        }
                        gpuImageView.requestRender();
                        break;
                    case GChannel:
                        float green = AdjustValueConverter.getGreen(level);
                        isExit = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) filter).setGreen(green);
                                    isExit = true;
                                }
                            }
                        }
                        if (!isExit) {
                            group.addFilter(new GPUImageRGBFilter(1f, green, 1f));
                            gpuImageView.setFilter(group);
                        }
                        gpuImageView.requestRender();
                        break;
                    case BChannel:
                        float blue = AdjustValueConverter.getBlue(level);
                        isExit = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            List<GPUImageFilter> filters1 = ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters();
                            for (GPUImageFilter filter : filters1) {
                                if (filter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) filter).setBlue(blue);
                                    isExit = true;
                                }
                            }
                        }
                        if (!isExit) {
                            group.addFilter(new GPUImageRGBFilter(1f, 1f, blue));
                            gpuImageView.setFilter(group);
                        }
                        gpuImageView.requestRender();
                        break;
                }
            }
        });
        bmenuContent.addView(colorMenu);
    }

    /**
     * Picking a filter replaces the view's filter outright; a null pick falls back to noFilter.
     */
    private void createFilterMenu() {
        filterMenu = new Bar_BMenu_Editor_Filter(this);
        filterMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Filter.FilterMenuListener() {
            public void onFilterSelected(GPUImageFilter gpuImageFilter) {
                if (gpuImageFilter != null) {
                    gpuImageView.setFilter(gpuImageFilter);
                } else {
                    gpuImageView.setFilter(noFilter);
                }
            }

            @Override
            public void onFilterStrengthChanged(float pencent) {
                gpuImageView.getFilter().setMix(pencent);
                gpuImageView.requestRender();
            }
        });
        bmenuContent.addView(filterMenu);
    }

    /**
     * A light-leak pick loads its overlay image asynchronously and then screen-blends it over the
     * picture.
     */
    private void createLeakMenu() {
        leakMenu = new Bar_BMenu_Editor_Leak(this);
        leakMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Leak.LeakMenuListener() {
            public void onLeakSelected(final LeakRes item) {
                item.loadImageBitmap(getApplication(), new WBImageRes.OnImageLoadListener() {
                    public void onImageLoadFinish(Bitmap bitmap) {
                        GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
                        filter.setBitmap(bitmap);
                        // The resource's mix is a percentage, so 75 becomes 0.75.
                        filter.setMix(((float) item.getMix()) / 100.0f);
                        gpuImageView.setFilter(filter);
                        gpuImageView.requestRender();
                    }

                    // A failed load leaves the preview plain.
                    public void onImageLoadFail() {
                        gpuImageView.setFilter(noFilter);
                    }
                });
            }

            public void onLeakStrengthChanged(int pencent) {
                // The slider also gives a percentage, for example 40 becomes 0.4, applied to the
                // filter on the view.
                gpuImageView.getFilter().setMix(((float) pencent) / 100.0f);
                gpuImageView.requestRender();
            }
        });
        bmenuContent.addView(leakMenu);
    }

    private void createRetroMenu() {
        retroMenu = new Bar_BMenu_Editor_Retro(this);
        retroMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Retro.RetroMenuListener() {
            public void onRetroSelected(final RetroRes item) {
                item.loadImageBitmap(getApplication(), new WBImageRes.OnImageLoadListener() {
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // FilterApplier builds the filter for the resource's type from its loaded
                        // image; the mix is scaled from percent as in the leak menu.
                        GPUImageFilter filter = FilterApplier.createFilter(getApplication(), item.getFilterType(), bitmap);
                        filter.setMix(((float) item.getMix()) / 100.0f);
                        gpuImageView.setFilter(filter);
                        gpuImageView.requestRender();
                    }

                    public void onImageLoadFail() {
                        gpuImageView.setFilter(noFilter);
                    }
                });
            }

            // Scales the percent to 0 to 1, as the leak menu does.
            public void onRetroStrengthChanged(int pencent) {
                gpuImageView.getFilter().setMix(((float) pencent) / 100.0f);
                gpuImageView.requestRender();
            }
        });
        bmenuContent.addView(retroMenu);
    }

    /**
     * Rotation works on real bitmaps on the CPU, so the plain image view is shown and the GPU view
     * hidden while this menu is open.
     */
    private void createRotateMenu() {
        displayView.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.INVISIBLE);
        rotateMenu = new Bar_BMenu_Editor_Rotate(this);
        // Keeps the picture from before any turn so cancel can restore it; restoreMainView clears
        // it again on close.
        rotateBaseBitmap = workBitmap;
        rotateMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Rotate.RotateMenuListener() {
            public void onRotateRight() {
                if (!rotating) {
                    rotating = true;
                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setFillAfter(true);
                    transformWorkBitmap(90, 1, 1);
                    rotating = false;
                }
            }

            public void onRotateLeft() {
                // -90 turns a quarter counterclockwise, the opposite of onRotateRight.
                transformWorkBitmap(-90, 1, 1);
            }

            public void onFlipHorizontal() {
                // A scale of -1 on x with no turn mirrors left to right; the y flip below mirrors
                // top to bottom.
                transformWorkBitmap(0, -1, 1);
            }

            public void onFlipVertical() {
                transformWorkBitmap(0, 1, -1);
            }
        });
        bmenuContent.addView(rotateMenu);
    }

    /**
     * Mirrors the working picture by sx, sy, then turns it by degrees; the result, kept mutable
     * for the text stickers that apply draws on it, becomes the working picture that the views show.
     */
    private void transformWorkBitmap(float degrees, float sx, float sy) {
        if (workBitmap == null || workBitmap.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        // Scale is applied before rotation; the true flag passed to createBitmap smooths the
        // result.
        matrix.postScale(sx, sy);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(workBitmap, 0, 0, workBitmap.getWidth(), workBitmap.getHeight(), matrix, true);
        if (!result.isMutable()) {
            Bitmap copy = result.copy(Bitmap.Config.ARGB_8888, true);
            result.recycle();
            result = copy;
        }
        // The old picture is recycled only when it is an intermediate result. For example, in B to
        // R1 to R2, R1 is recycled when R2 replaces it, while B stays because it is
        // rotateBaseBitmap.
        if (workBitmap != srcBitmap && workBitmap != rotateBaseBitmap) {
            workBitmap.recycle();
        }
        workBitmap = result;
        displayView.setImageBitmap(result);
        gpuImageView.setImageWithOutRender(result);
    }

    /**
     * Scene picks replace the view's filter like the filter menu, and a null pick falls back to
     * noFilter.
     */
    private void createSceneMenu() {
        this.sceneMenu = new Bar_BMenu_Editor_Scene(this);
        this.sceneMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Scene.OnFilterSelectedListener() {
            public void onFilterSelected(GPUImageFilter gpuImageFilter) {
                if (gpuImageFilter != null) {
                    gpuImageView.setFilter(gpuImageFilter);
                } else {
                    gpuImageView.setFilter(noFilter);
                }
            }
        });
        // The scene strip is wrapped in a horizontal scroll view so it can be wider than the
        // screen; the scroll bar is hidden.
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.addView(sceneMenu);
        scrollView.setBackgroundColor(getResources().getColor(ColorRes.menu_color));
        scrollView.setHorizontalScrollBarEnabled(false);
        bmenuContent.addView(scrollView);
    }

    private void createStickerMenu() {
        // Cleared here as well, because onResume calls this method outside the main menu flow.
        clearMenus();
        stickerMenu = new Bar_BMenu_Editor_Sticker(this);
        stickerMenu.setStickerOnClickListener(new Bar_BMenu_Editor_Sticker.StickerListener() {
            public void onStickerSelected(WBRes res) {
                ((WBImageRes) res).loadImageBitmap(EditorActivity.this, new WBImageRes.OnImageLoadListener() {
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // At most 8 items are allowed on the sticker view; a further pick only
                        // shows a message.
                        if (textStickerView.getStickerCount() >= 8) {
                            Toast.makeText(EditorActivity.this, StringIds.max_sticker_toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                        textStickerView.setBitmapSticker(bitmap);
                    }

                    public void onImageLoadFail() {
                        Toast.makeText(EditorActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            public void onMoreClicked() {
                // Opens the picker with request code 256; a result code of 256 comes back through
                // onActivityResult and rebuilds this menu on resume.
                Intent intent = new Intent(EditorActivity.this, ImagePickerActivity.class);
                startActivityForResultSafely(EditorActivity.this,intent, 256);
            }
        });
        bmenuContent.addView(stickerMenu);
    }

    /**
     * Logs a fixed message, then starts the activity for a result; a null intent returns without
     * starting anything.
     */
    static void startActivityForResultSafely(FragmentActivity fragmentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");if(intent == null)
            return;

        fragmentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opening the text menu adds one text entry at once; the menu's Add item adds another each
     * time.
     */
    private void createTextMenu() {
        clearMenus();
        textMenu = new Bar_BMenu_Editor_Text(this);
        textMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Text.TextListener() {
            public void onMenuItemClicked(Bar_BMenu_Editor_Text.TextBMenuItem textBMenuItem) {
                if (textBMenuItem == Bar_BMenu_Editor_Text.TextBMenuItem.Add) {
                    textHelper.addText();
                }
            }
        });
        bmenuContent.addView(textMenu);
        textHelper.addText();
    }

    private void createVignetteMenu() {
        // One vignette filter is created for each opening; its colour is updated in place on every
        // pick.
        final GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
        vignetteMenu = new Bar_BMenu_Editor_Vignette(this);
        vignetteMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Vignette.OnMenuClickListener() {
            public void onColorSelected(int color) {
                // The filter is put on the view only when the view does not already hold a
                // vignette, so picks after the first just recolour it.
                if (!(gpuImageView.getFilter() instanceof GPUImageVignetteFilter)) {
                    gpuImageView.setFilter(vignetteFilter);
                }
                // Channels are scaled from 0 to 255 down to 0 to 1; for example, 0xFF8000 gives
                // 1.0, about 0.502 and 0.0.
                vignetteFilter.setVignetteColor(new float[]{((float) Color.red(color)) / 255.0f, ((float) Color.green(color)) / 255.0f, ((float) Color.blue(color)) / 255.0f});
                gpuImageView.requestRender();
            }
        });
        bmenuContent.addView(vignetteMenu);
    }

    /**
     * The body is empty, so onCreate's banner call has no effect unless a subclass overrides this
     * method.
     */
    protected void showBanner(LinearLayout adContainer) {
    }
}
