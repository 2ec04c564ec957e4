/*
 * Lets the user tune brightness, contrast, highlights, shadows, RGB channels, hue, temperature,
 * sharpness and saturation of one bitmap on a GPU preview, then hands back the filtered result.
 * The bitmap comes in and goes out through the static SwapBitmap holder. onCreate takes the bitmap
 * when the intent extra asks for it. The confirm button writes the filtered copy back before
 * finishing with RESULT_OK. Each of three tabs builds a slider menu in the tool container. Every
 * menu change either edits a matching filter inside the group on the preview, or adds a new filter
 * to the tab's own group and puts that group on the preview. Filters from earlier tabs carry over
 * because each new tab's group starts with the preview group's filters. The preview holds either
 * the shared no-op filter or a group, and the confirm handler checks for that no-op by identity to
 * decide whether anything changed.
 */
package com.miribex.lib.stylefx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import stylefx.lib.res.values.ColorRes;
import stylefx.lib.res.values.DrawableRes;
import stylefx.lib.res.values.IdRes;
import stylefx.lib.res.values.LayoutIds;

import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Bright;
import com.miribex.lib.stylefx.activity.part.Bar_BMenu_Editor_Color;
import com.miribex.lib.stylefx.activity.part.Bar_Bmenu_Adjust_Shadow;
import com.miribex.lib.stylefx.swap.SwapBitmap;

import common.lib.filter.AdjustValueConverter;
import common.lib.filter.FilterApplier;
import bitmaputil.BitmapLoader;

import java.util.LinkedList;
import java.util.List;

import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.GPUImageView;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageHueFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageRGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageSaturationFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageSharpenFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.instafilter.filter.gpu.vignette.GPUImageVignetteFilter;

/**
 * The preview, the bitmaps and the current tab are fields shared by every listener. The listeners
 * are anonymous inner classes, so they read and replace these fields directly rather than through
 * parameters.
 */
public class AdjustActivity
        extends Activity {


    /**
     * Plain image view that initViews hides. It becomes visible only in the confirm callback,
     * showing the filtered result.
     */
    private ImageView displayView;

    /**
     * GPU preview whose current filter holds every adjustment made so far. Each menu callback
     * reads this filter and may replace it.
     */
    private GPUImageView editorView;

    /**
     * Bitmap received through SwapBitmap. It is kept so the confirm callback can tell it apart
     * from currentBitmap and never recycles it.
     */
    private Bitmap originalBitmap;

    /**
     * Input for the final filtering pass. It starts as originalBitmap and is replaced by the
     * filtered result on confirm. It stays null when the activity starts without the source-edit
     * extra.
     */
    private Bitmap currentBitmap;


    /**
     * No-op filter created in initViews. Menu code treats a GPUImageNoFilter on the view as
     * nothing applied yet, and the confirm handler compares against this exact instance.
     */
    private GPUImageFilter noFilter;

    private View sureButton;

    private View closeButton;

    /**
     * Holds the menu of the selected tab. removeMenus empties it before any menu is added, so it
     * holds at most one child.
     */
    private FrameLayout toolContainer;


    private FrameLayout brightTab;

    private FrameLayout colorTab;

    private FrameLayout sharpenTab;

    private ImageView brightIcon;

    private ImageView colorIcon;

    private ImageView sharpenIcon;

    /**
     * Icon bitmaps loaded by updateTabs, which recycles each one before loading its replacement.
     */
    private Bitmap brightIconBitmap;

    private Bitmap colorIconBitmap;

    private Bitmap sharpenIconBitmap;

    /**
     * Menus of the three tabs. Each show method calls removeMenus, which nulls all three, and then
     * sets only its own, so at most one is non-null.
     */
    private Bar_BMenu_Editor_Bright brightMenu;

    private Bar_BMenu_Editor_Color colorMenu;

    private Bar_Bmenu_Adjust_Shadow shadowMenu;

    /**
     * One value per tab. SHARPEN opens the menu whose items are sharpen and saturation.
     */
    private enum SelectTab {
        BRIGHT, COLOR, SHARPEN
    }

    /**
     * Starts on BRIGHT to match the bright menu that onCreate opens. Tab clicks compare against it
     * so they skip rebuilding the open menu.
     */
    private SelectTab selectedTab = SelectTab.BRIGHT;
    /**
     * Set from the "OnSrcBitmapEdit" intent extra. onCreate takes a bitmap from SwapBitmap only
     * when this is true.
     */
    private boolean editingSrcBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);

        // Android requires window features to be requested before setContentView, and initViews
        // needs this layout because findViewById finds nothing before it is set.
        setContentView(LayoutIds.fx_activity_adjust);


        // Opens on the bright tab: its icon is highlighted and its menu is built. The menu reads
        // the noFilter that initViews just put on the preview, so the bright group starts empty.
        initViews();
        updateTabs(selectedTab);
        showBrightMenu();

        // When the extra is missing it defaults to false, so no bitmap is loaded and currentBitmap
        // stays null.
        editingSrcBitmap = getIntent().getBooleanExtra("OnSrcBitmapEdit", false);
        if (editingSrcBitmap) {
            // Takes the handed-over bitmap and empties the holder so it no longer refers to it.
            // The confirm callback later stores the result in the same holder.
            Bitmap bitmap = SwapBitmap.getBitmap();
            SwapBitmap.clearBitmap();
            // Runs initViews a second time, which puts noFilter back on the preview and sets the
            // button and tab listeners again.
            initViews();
            // A missing bitmap ends the screen at once. The return keeps setSourceBitmap from
            // running.
            if (bitmap == null) {
                finish();
                return;
            }
            setSourceBitmap(bitmap);
        }
    }

    /**
     * Back finishes the screen without setting a result, so the caller gets the Activity default,
     * RESULT_CANCELED. The method returns false for every key, whether it handled the key or not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

    /**
     * Builds the color tab menu. Each channel item writes its converted value into an RGB filter,
     * and a newly added RGB filter gets the value on its own channel and 1.0 on the other two.
     * Example: the first Red change with noFilter on the view has no group to search, so RGB(red,
     * 1, 1) is added and the group is set. A later Green change finds that filter and only calls
     * setGreen.
     */
    void showColorMenu() {
        removeMenus();
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        // This group is shared by every callback of this menu. The first adjustment puts it on the
        // view. Later adjustments edit matching filters inside whatever group is on the view. A
        // kind not found there is added to this group, which then replaces the view's filter. The
        // group starts with the filters of a group already on the view, so they are kept.
        addViewFilters(filters);
        final GPUImageFilterGroup group = new GPUImageFilterGroup(filters);

        colorMenu = new Bar_BMenu_Editor_Color(this);
        colorMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Color.OnColorMenuClickListener() {
            @Override
            public void onItemValueChanged(Bar_BMenu_Editor_Color.ColorBMenuItem item, int value) {
                // A vignette filter on the view is replaced by noFilter first, so the cast below
                // meets only a group or the no-op. Doing this also drops the vignette from the
                // preview.
                if (editorView.getFilter() instanceof GPUImageVignetteFilter) {
                    editorView.setFilter(noFilter);
                }
                switch (item) {
                    case RChannel: {
                        float fvalue = AdjustValueConverter.getRed(value);
                        Boolean bp = false;
                        // Anything on the view other than the no-op is taken to be a group. Every
                        // matching filter in it is updated, not just the first.
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageRGBFilter) {
                                    GPUImageRGBFilter f = (GPUImageRGBFilter) fl;
                                    f.setRed(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        // No matching filter was found, or the view showed the no-op. The new
                        // filter joins the shared group, and the group goes on the view in place
                        // of what was there.
                        if (bp == false) {
                            group.addFilter(new GPUImageRGBFilter(fvalue, 1.0f, 1.0f));
                            editorView.setFilter(group);
                        }
                        // Asks the preview to draw again with the updated values. This runs in
                        // both the edit path and the add path.
                        editorView.requestRender();


                        break;
                    }
                    case GChannel: {
                        float fvalue = AdjustValueConverter.getGreen(value);
                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageRGBFilter) {
                                    GPUImageRGBFilter f = (GPUImageRGBFilter) fl;
                                    f.setGreen(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageRGBFilter(1.0f, fvalue, 1.0f));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    case BChannel: {
                        float fvalue = AdjustValueConverter.getBlue(value);
                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageRGBFilter) {
                                    GPUImageRGBFilter f = (GPUImageRGBFilter) fl;
                                    f.setBlue(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageRGBFilter(1.0f, 1.0f, fvalue));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    // Same lookup-or-add pattern, keyed on the hue filter kind. A new hue filter
                    // is built from the converted value alone.
                    case Hue: {
                        float fvalue = AdjustValueConverter.getHue(value);
                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageHueFilter) {
                                    GPUImageHueFilter f = (GPUImageHueFilter) fl;
                                    f.setHue(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageHueFilter(fvalue));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    // Temperature is kept in a white balance filter. A new one is built from the
                    // converted value alone, and later changes only call setTemperature.
                    case Temperature: {
                        float fvalue = AdjustValueConverter.getTemperature(value);
                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageWhiteBalanceFilter) {
                                    GPUImageWhiteBalanceFilter f = (GPUImageWhiteBalanceFilter) fl;
                                    f.setTemperature(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageWhiteBalanceFilter(fvalue));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }


                }
            }
        });
        toolContainer.addView(colorMenu);
    }

    /**
     * Builds the sharpen tab menu the same way as the color tab. Example: after a brightness
     * change, the view's group holds a brightness filter. Opening this tab seeds the new group
     * with that filter. Moving Saturation then finds no saturation filter, so one is added to the
     * new group and that group goes on the view, keeping both adjustments.
     */
    void showSharpenMenu() {
        removeMenus();
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        addViewFilters(filters);
        final GPUImageFilterGroup group = new GPUImageFilterGroup(filters);

        shadowMenu = new Bar_Bmenu_Adjust_Shadow(this);
        shadowMenu.setOnMenuClickListener(new Bar_Bmenu_Adjust_Shadow.ShadowMenuListener() {
            @Override
            public void onValueChanged(Bar_Bmenu_Adjust_Shadow.ShadowBMenuItem item, int value) {
                if (editorView.getFilter() instanceof GPUImageVignetteFilter) {
                    editorView.setFilter(noFilter);
                }
                switch (item) {
                    case Sharpen: {
                        float fvalue = AdjustValueConverter.getSharpness(value);
                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageSharpenFilter) {
                                    GPUImageSharpenFilter f = (GPUImageSharpenFilter) fl;
                                    f.setSharpness(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        // A second Sharpen change finds this filter in the group now on the view
                        // and only calls setSharpness.
                        if (bp == false) {
                            group.addFilter(new GPUImageSharpenFilter(fvalue));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    case Saturation: {
                        float fvalue = AdjustValueConverter.getSaturation(value);
                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageSaturationFilter) {
                                    GPUImageSaturationFilter f = (GPUImageSaturationFilter) fl;
                                    f.setSaturation(fvalue);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageSaturationFilter(fvalue));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }


                }
            }
        });
        toolContainer.addView(shadowMenu);
    }

    /**
     * Finds every view, puts noFilter on the preview and binds the close, confirm and tab
     * listeners. It must run after setContentView and before any show method, since those use
     * editorView and toolContainer.
     */
    void initViews() {
        editorView = (GPUImageView) findViewById(IdRes.editor);
        editorView.setBackgroundColor(getResources().getColor(ColorRes.dark_color));

        noFilter = new GPUImageNoFilter();
        editorView.setFilter(noFilter);

        displayView = (ImageView) findViewById(IdRes.display);
        // Hidden while editing so the GPU preview is what the user sees. The confirm callback
        // makes it visible with the result.
        displayView.setVisibility(View.INVISIBLE);

        toolContainer = (FrameLayout) findViewById(IdRes.content_tool);

        closeButton = findViewById(IdRes.adjust_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close discards the adjustments: the menus are cleared and the screen finishes
                // without a result.
                removeMenus();
                finish();
            }
        });
        sureButton = findViewById(IdRes.adjust_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                GPUImageFilter filter = editorView.getFilter();

                // A null filter or the shared no-op means no adjustment is on the preview, so the
                // screen ends without writing a result or touching SwapBitmap.
                if (filter == null || filter == noFilter) {
                    finish();
                } else {

                    // Runs the preview's filter, a group holding every adjustment made, over
                    // currentBitmap, and passes the output to the listener below.
                    FilterApplier.applyFilter(currentBitmap, filter, new OnPostFilteredListener() {

                        @Override
                        public void postFiltered(Bitmap dstBitmap) {
                            displayView.setImageBitmap(dstBitmap);
                            displayView.setVisibility(View.VISIBLE);
                            editorView.setImageWithOutRender(dstBitmap);


                            // The previous input is recycled only when it is a separate bitmap
                            // from originalBitmap, which is left alone. On the first confirm
                            // currentBitmap equals originalBitmap, so nothing is recycled.
                            if (currentBitmap != null && !currentBitmap.isRecycled() && currentBitmap != originalBitmap) {
                                currentBitmap.recycle();
                            }
                            currentBitmap = null;
                            currentBitmap = dstBitmap;

                            Intent data = new Intent();
                            // The result goes out through SwapBitmap rather than the Intent, which
                            // is sent with no extras.
                            SwapBitmap.setBitmap(currentBitmap);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                }

                // Runs right after applyFilter is called, whether or not the result has been
                // delivered yet.
                removeMenus();
            }
        });

        brightTab = (FrameLayout) findViewById(IdRes.fl_bright);
        brightTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicking the tab that is already selected returns early, so the open menu and
                // its group are not rebuilt.
                if (selectedTab == SelectTab.BRIGHT) return;
                selectedTab = SelectTab.BRIGHT;
                updateTabs(selectedTab);
                showBrightMenu();
            }
        });
        colorTab = (FrameLayout) findViewById(IdRes.fl_color);
        colorTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedTab == SelectTab.COLOR) return;
                selectedTab = SelectTab.COLOR;
                updateTabs(selectedTab);
                showColorMenu();
            }
        });
        sharpenTab = (FrameLayout) findViewById(IdRes.fl_shapen);
        sharpenTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedTab == SelectTab.SHARPEN) return;
                selectedTab = SelectTab.SHARPEN;
                updateTabs(selectedTab);
                showSharpenMenu();
            }
        });

        // Icon views whose bitmaps updateTabs swaps on each tab change.
        brightIcon = (ImageView) findViewById(IdRes.icon_bright);
        colorIcon = (ImageView) findViewById(IdRes.icon_color);
        sharpenIcon = (ImageView) findViewById(IdRes.icon_shapen);

    }

    /**
     * Empties the tool container and drops the menu references. The bright and color menus are
     * reset first, while the shadow menu is only released. Each show method calls this before
     * building its menu, and so do the close and confirm buttons.
     */
    void removeMenus() {
        toolContainer.removeAllViews();
        if (brightMenu != null) {
            brightMenu.reset();
            brightMenu = null;

        }
        if (colorMenu != null) {
            colorMenu.reset();
            colorMenu = null;
        }
        if (shadowMenu != null) {
            shadowMenu = null;
        }
    }

    /**
     * Restyles all three tabs for the given selection. Each tab first gets its unselected icon and
     * a transparent background, then the selected tab gets its selected icon and the theme blue
     * background. Example: COLOR leaves bright and sharpen unselected and turns the color tab blue
     * with its selected icon.
     */
    void updateTabs(SelectTab st) {

        // Recycles the icon loaded on the previous call, if it is still live, before a new one
        // replaces it.
        if (brightIconBitmap != null && !brightIconBitmap.isRecycled()) {
            brightIconBitmap.recycle();
            brightIconBitmap = null;
        }
        brightIconBitmap = BitmapLoader.loadBitmap(getResources(), DrawableRes.fx_adjust_bright_unselect);
        brightTab.setBackgroundColor(Color.TRANSPARENT);

        if (colorIconBitmap != null && !colorIconBitmap.isRecycled()) {
            colorIconBitmap.recycle();
            colorIconBitmap = null;
        }
        colorIconBitmap = BitmapLoader.loadBitmap(getResources(), DrawableRes.fx_adjust_color_unselect);
        colorTab.setBackgroundColor(Color.TRANSPARENT);

        if (sharpenIconBitmap != null && !sharpenIconBitmap.isRecycled()) {
            sharpenIconBitmap.recycle();
            sharpenIconBitmap = null;
        }
        sharpenIconBitmap = BitmapLoader.loadBitmap(getResources(), DrawableRes.fx_adjust_sharpen_unselect);
        sharpenTab.setBackgroundColor(Color.TRANSPARENT);

        // Exactly one of these three checks matches any enum value. It overwrites the unselected
        // icon just loaded for that tab.
        if (st == SelectTab.BRIGHT) {
            brightIconBitmap = BitmapLoader.loadBitmap(getResources(), DrawableRes.fx_adjust_bright_select);
            brightTab.setBackgroundColor(getResources().getColor(ColorRes.main_theme_blue));
        }
        if (st == SelectTab.COLOR) {
            colorIconBitmap = BitmapLoader.loadBitmap(getResources(), DrawableRes.fx_adjust_color_select);
            colorTab.setBackgroundColor(getResources().getColor(ColorRes.main_theme_blue));
        }
        if (st == SelectTab.SHARPEN) {
            sharpenIconBitmap = BitmapLoader.loadBitmap(getResources(), DrawableRes.fx_adjust_sharpen_select);
            sharpenTab.setBackgroundColor(getResources().getColor(ColorRes.main_theme_blue));
        }
        // The icons are applied last so each view gets the final bitmap chosen by this call.
        brightIcon.setImageBitmap(brightIconBitmap);
        colorIcon.setImageBitmap(colorIconBitmap);
        sharpenIcon.setImageBitmap(sharpenIconBitmap);
    }

    /**
     * Makes bm both the original and the current bitmap, so the confirm callback will not recycle
     * it, and shows it on the GPU preview and on the hidden image view. A null bm leaves
     * everything unchanged.
     */
    private void setSourceBitmap(Bitmap bm) {
        if (bm == null) return;
        originalBitmap = bm;
        currentBitmap = originalBitmap;
        editorView.setImage(currentBitmap);

        displayView.setImageBitmap(currentBitmap);

    }

    /**
     * Builds the bright tab menu. Highlight and Shadow share the highlight-shadow filter kind:
     * whichever is changed first adds one, and later changes of either find it and call only their
     * own setter.
     */
    void showBrightMenu() {
        removeMenus();
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        addViewFilters(filters);
        final GPUImageFilterGroup group = new GPUImageFilterGroup(filters);

        brightMenu = new Bar_BMenu_Editor_Bright(this);
        brightMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.OnBrightMenuClickListener() {
            @Override
            public void onItemValueChanged(Bar_BMenu_Editor_Bright.BrightBMenuItem item, int value) {
                if (editorView.getFilter() instanceof GPUImageVignetteFilter) {
                    editorView.setFilter(noFilter);
                }
                switch (item) {
                    case Brightness: {
                        float fb = AdjustValueConverter.getBrightness(value);

                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageBrightnessFilter) {
                                    GPUImageBrightnessFilter b = (GPUImageBrightnessFilter) fl;
                                    b.setBrightness(fb);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageBrightnessFilter(fb));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    case Contrast: {
                        float fb = AdjustValueConverter.getContrast(value);

                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageContrastFilter) {
                                    GPUImageContrastFilter b = (GPUImageContrastFilter) fl;
                                    b.setContrast(fb);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageContrastFilter(fb));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    case Highlight: {
                        float fb = AdjustValueConverter.getHighlight(value);

                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageHighlightShadowFilter) {
                                    GPUImageHighlightShadowFilter b = (GPUImageHighlightShadowFilter) fl;
                                    b.setHighlights(fb);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            // A new filter made from Highlight passes 0.0 first and its value
                            // second. The Shadow case below passes its value first and 1.0 second.
                            group.addFilter(new GPUImageHighlightShadowFilter(0.0f, fb));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }
                    case Shadow: {
                        float fb = AdjustValueConverter.getShadow(value);

                        Boolean bp = false;
                        if (!(editorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) editorView.getFilter();
                            for (GPUImageFilter fl : filterGroup.getFilters()) {
                                if (fl instanceof GPUImageHighlightShadowFilter) {
                                    GPUImageHighlightShadowFilter b = (GPUImageHighlightShadowFilter) fl;
                                    b.setShadows(fb);
                                    bp = true;
                                }
                            }
                        }
                        if (bp == false) {
                            group.addFilter(new GPUImageHighlightShadowFilter(fb, 1.0f));
                            editorView.setFilter(group);
                        }
                        editorView.requestRender();
                        break;
                    }


                }
            }
        });
        // The menu becomes the only child of the tool container, since removeMenus emptied it
        // above.
        toolContainer.addView(brightMenu);

    }

    /** Adds the filters of a group already on the view, so a tab's new group keeps them. */
    private void addViewFilters(List<GPUImageFilter> filters) {
        // When the view's filter is not a GPUImageFilterGroup, nothing is added and the new group
        // starts empty, as happens on the first tab opened.
        if (editorView.getFilter() instanceof GPUImageFilterGroup) {
            filters.addAll(((GPUImageFilterGroup) editorView.getFilter()).getFilters());
        }
    }
}
