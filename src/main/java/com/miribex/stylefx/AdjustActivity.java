/*
 * Runs a full-screen photo adjustment screen with three tabs (bright, color, sharpen). Each tab
 * shows a slider menu whose changes build or update GPU filters on a GPUImageView. The view's
 * current filter is the shared state: it starts as a no-op filter and becomes a
 * GPUImageFilterGroup on the first slider change. Each tab's menu starts its own group seeded with
 * the filters of the group on the view, so earlier adjustments carry across tabs. A slider event
 * first looks in the view's group for a filter of the matching type and updates it in place; only
 * if none is found does it add a new filter to the menu's group and set that group on the view.
 * Confirming stores a changed filter in CameraOutput and returns RESULT_OK, while cancel or Back
 * just finishes.
 */
package com.miribex.stylefx;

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

import adjust.AnimRes;
import adjust.BgResManager;
import adjust.CameraOutput;
import adjust.ColorRes;
import adjust.ViewIds;

import bitmaputil.BitmapLoader;

import java.util.LinkedList;
import java.util.List;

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

import common.lib.filter.AdjustValueConverter;

/**
 * Holds one image on a GPUImageView and one slider menu at a time in menuContainer. selectedTab
 * records which of the three menus is showing, so a tab tap only rebuilds the menu when the tab
 * actually changes.
 */
public class AdjustActivity extends Activity {
    /**
     * Set from the OnSrcBitmapEdit intent extra; only when true is an image taken from SwapBitmap
     * and loaded.
     */
    private boolean editingSrcBitmap;
    private Bitmap sourceBitmap;

    /**
     * After loadBitmap both this and sourceBitmap point to the same bitmap; previewView shows it,
     * but initViews keeps that view invisible.
     */
    private Bitmap displayBitmap;
    private GPUImageView gpuImageView;
    private ImageView previewView;

    /**
     * The GPUImageNoFilter that initViews sets on the view. Listeners restore it when they find a
     * vignette filter, and the confirm button compares against it by identity to tell whether
     * anything was adjusted.
     */
    private GPUImageFilter originalFilter;
    private Bar_BMenu_Editor_Bright brightMenu;
    private Bar_BMenu_Editor_Color colorMenu;
    private Bar_Bmenu_Adjust_Shadow shadowMenu;
    private FrameLayout menuContainer;
    private View cancelButton;
    private View confirmButton;
    /**
     * Starts as BRIGHT to match the menu that onCreate shows first.
     */
    private SelectTab selectedTab = SelectTab.BRIGHT;
    private FrameLayout brightTab;
    private FrameLayout colorTab;
    private FrameLayout sharpenTab;
    private ImageView brightIcon;
    private ImageView colorIcon;
    private ImageView sharpenIcon;

    /**
     * updateTabIcons recycles whatever bitmap each of these fields holds when it is called, then
     * decodes replacements.
     */
    private Bitmap brightIconBitmap;
    private Bitmap colorIconBitmap;

    private Bitmap sharpenIconBitmap;

    private enum SelectTab {
        BRIGHT, COLOR, SHARPEN
    }

    /**
     * Shows the bitmap on both the GPU view and the preview view. A null bitmap is ignored and
     * leaves both views unchanged.
     */
    private void loadBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;

        sourceBitmap = bitmap;
        displayBitmap = sourceBitmap;
        gpuImageView.setImage(sourceBitmap);
        previewView.setImageBitmap(displayBitmap);
        // Reapplies the filter that CameraOutput.getAdjustFilter returns, unless it is null or a
        // GPUImageNoFilter. Any exception here is swallowed; the image set above stays shown
        // either way.
        try {
            GPUImageFilter filter = CameraOutput.getAdjustFilter();
            if (filter != null && !(filter instanceof GPUImageNoFilter)) {
                gpuImageView.setFilter(filter);
                gpuImageView.requestRender();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the current menu with the brightness menu (brightness, contrast, highlight,
     * shadow), whose listener edits the view's filters in place or adds new ones to brightFilter.
     */
    void showBrightMenu() {

        clearMenus();
        LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        // A new group is made each time the menu is shown, and the listener closes over it. It
        // starts with the filters of a group already on the view, so other tabs' changes are kept.
        addViewFilters(filters);
        final GPUImageFilterGroup brightFilter = new GPUImageFilterGroup(filters);

        brightMenu = new Bar_BMenu_Editor_Bright(this);
        brightMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.BrightMenuListener() {

            @Override
            public void onValueChanged(Bar_BMenu_Editor_Bright.BrightBMenuItem item, int value) {
                // A vignette filter is not a group the code below can search, so it is first
                // replaced by the no-op filter. The group lookup is then skipped, and a new filter
                // is added to this menu's group.
                if (gpuImageView.getFilter() instanceof GPUImageVignetteFilter) {
                    gpuImageView.setFilter(originalFilter);
                }
                // Set when a filter of the slider's type is found in the view's group, so that no
                // second filter of that type is added.
                boolean is_contain = false;
                switch (item) {
                    // Example: on a fresh screen the view holds the no-op filter, so the first
                    // brightness change adds a GPUImageBrightnessFilter to brightFilter and sets
                    // that group. A later brightness change finds that filter in the view's group
                    // and only calls setBrightness.
                    case Brightness:
                        CameraOutput.saveBrightness(value);
                        float brightnessValue = AdjustValueConverter.getBrightness(value);
                        // Update a matching filter already in the group; otherwise add a new one
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            // Precondition: any filter on the view that is neither the no-op nor a
                            // vignette filter must be a GPUImageFilterGroup, since it is cast
                            // here.
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            // The loop has no break, so every matching filter in the group gets
                            // the new value, not just the first.
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageBrightnessFilter) {
                                    ((GPUImageBrightnessFilter) eachFilter).setBrightness(brightnessValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            brightFilter.addFilter(new GPUImageBrightnessFilter(brightnessValue));
                            // Setting this menu's group replaces whatever filter the view held.
                            // The group keeps the view's earlier filters and every filter added
                            // since this menu was built.
                            gpuImageView.setFilter(brightFilter);
                        }
                        break;
                    case Contrast:
                        CameraOutput.saveContrast(value);
                        float contrastValue = AdjustValueConverter.getContrast(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageContrastFilter) {
                                    ((GPUImageContrastFilter) eachFilter).setContrast(contrastValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            brightFilter.addFilter(new GPUImageContrastFilter(contrastValue));
                            gpuImageView.setFilter(brightFilter);
                        }
                        break;
                    // One GPUImageHighlightShadowFilter serves both the Highlight and Shadow
                    // sliders. Whichever slider moves first creates it, and the other slider then
                    // finds it and updates its own setting in place.
                    case Highlight:
                        CameraOutput.saveHighlight(value);
                        float hightlightValue = AdjustValueConverter.getHighlight(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageHighlightShadowFilter) {
                                    ((GPUImageHighlightShadowFilter) eachFilter).setHighlights(hightlightValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            // The constructor takes shadows then highlights, so a new filter from
                            // this slider gets 0.0 for shadows; the Shadow case below fills
                            // highlights with 1.0 instead.
                            brightFilter.addFilter(new GPUImageHighlightShadowFilter(0.0f, hightlightValue));
                            gpuImageView.setFilter(brightFilter);
                        }
                        break;
                    case Shadow:
                        CameraOutput.saveShadow(value);
                        float shadowValue = AdjustValueConverter.getShadow(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageHighlightShadowFilter) {
                                    ((GPUImageHighlightShadowFilter) eachFilter).setShadows(shadowValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            brightFilter.addFilter(new GPUImageHighlightShadowFilter(shadowValue, 1.0f));
                            gpuImageView.setFilter(brightFilter);
                        }
                        break;
                    // Unknown items return before requestRender, so nothing is redrawn.
                    default:
                        return;
                }
                // Redraws after either an in-place update or a new group set on the view.
                gpuImageView.requestRender();
            }
        });

        // The menu only appears once added here; clearMenus removes it again.
        menuContainer.addView(brightMenu);
    }



    /**
     * Works the same way as showBrightMenu for the red, green, blue, hue and temperature sliders,
     * adding new filters to its own group colorFilter.
     */
    void showColorMenu() {

        clearMenus();
        LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        addViewFilters(filters);
        final GPUImageFilterGroup colorFilter = new GPUImageFilterGroup(filters);

        colorMenu = new Bar_BMenu_Editor_Color(this);
        colorMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Color.ColorMenuListener() {
            @Override
            public void onValueChanged(Bar_BMenu_Editor_Color.ColorBMenuItem item, int value) {
                if (gpuImageView.getFilter() instanceof GPUImageVignetteFilter) {
                    gpuImageView.setFilter(originalFilter);
                }
                boolean is_contain = false;
                switch (item) {
                    // The three channel sliders share one GPUImageRGBFilter. The first channel
                    // moved creates it with 1.0 for the other two channels, and later moves of any
                    // channel update it in place.
                    case RChannel:
                        CameraOutput.saveRed(value);
                        float redValue = AdjustValueConverter.getRed(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {

                                if (eachFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) eachFilter).setRed(redValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            colorFilter.addFilter(new GPUImageRGBFilter(redValue, 1.0f, 1.0f));
                            gpuImageView.setFilter(colorFilter);
                        }
                        break;
                    case GChannel:
                        CameraOutput.saveGreen(value);
                        float greenValue = AdjustValueConverter.getGreen(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) eachFilter).setGreen(greenValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            colorFilter.addFilter(new GPUImageRGBFilter(1.0f, greenValue, 1.0f));
                            gpuImageView.setFilter(colorFilter);
                        }
                        break;
                    case BChannel:
                        CameraOutput.saveBlue(value);
                        float blueValue = AdjustValueConverter.getBlue(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) eachFilter).setBlue(blueValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            colorFilter.addFilter(new GPUImageRGBFilter(1.0f, 1.0f, blueValue));
                            gpuImageView.setFilter(colorFilter);
                        }
                        break;
                    case Hue:
                        CameraOutput.saveHue(value);
                        float hueValue = AdjustValueConverter.getHue(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageHueFilter) {
                                    ((GPUImageHueFilter) eachFilter).setHue(hueValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            colorFilter.addFilter(new GPUImageHueFilter(hueValue));
                            gpuImageView.setFilter(colorFilter);
                        }
                        break;
                    // Temperature is applied through a GPUImageWhiteBalanceFilter built from the
                    // converted value alone.
                    case Temperature:
                        CameraOutput.saveTemperature(value);
                        float temperatureValue = AdjustValueConverter.getTemperature(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageWhiteBalanceFilter) {
                                    ((GPUImageWhiteBalanceFilter) eachFilter).setTemperature(temperatureValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            colorFilter.addFilter(new GPUImageWhiteBalanceFilter(temperatureValue));
                            gpuImageView.setFilter(colorFilter);
                        }
                        break;
                    default:
                        return;
                }
                gpuImageView.requestRender();
            }
        });

        menuContainer.addView(colorMenu);
    }



    /**
     * Shows the sharpen tab's menu with sharpness and saturation sliders, which edit the view's
     * group or add to sharpenFilter in the same way. The menu object is kept in shadowMenu.
     */
    void showSharpenMenu() {
        clearMenus();
        LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        addViewFilters(filters);
        final GPUImageFilterGroup sharpenFilter = new GPUImageFilterGroup(filters);

        shadowMenu = new Bar_Bmenu_Adjust_Shadow(AdjustActivity.this);
        shadowMenu.setOnMenuClickListener(new Bar_Bmenu_Adjust_Shadow.ShadowMenuListener() {
            @Override
            public void onValueChanged(Bar_Bmenu_Adjust_Shadow.ShadowBMenuItem item, int value) {
                if (gpuImageView.getFilter() instanceof GPUImageVignetteFilter) {
                    gpuImageView.setFilter(originalFilter);
                }
                boolean is_contain = false;
                switch (item) {
                    case Sharpen:
                        CameraOutput.saveSharpen(value);
                        float sharpenValue = AdjustValueConverter.getSharpness(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageSharpenFilter) {
                                    ((GPUImageSharpenFilter) eachFilter).setSharpness(sharpenValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            sharpenFilter.addFilter(new GPUImageSharpenFilter(sharpenValue));
                            gpuImageView.setFilter(sharpenFilter);
                        }
                        break;
                    // Saturation belongs to this tab, so a new saturation filter joins
                    // sharpenFilter rather than the color group.
                    case Saturation:
                        CameraOutput.saveSaturation(value);
                        float saturationValue = AdjustValueConverter.getSaturation(value);
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) gpuImageView.getFilter();
                            List<GPUImageFilter> filterList = filterGroup.getFilters();
                            for (GPUImageFilter eachFilter : filterList) {
                                if (eachFilter instanceof GPUImageSaturationFilter) {
                                    ((GPUImageSaturationFilter) eachFilter).setSaturation(saturationValue);
                                    is_contain = true;
                                }
                            }
                        }
                        if (!is_contain) {
                            sharpenFilter.addFilter(new GPUImageSaturationFilter(saturationValue));
                            gpuImageView.setFilter(sharpenFilter);
                        }
                        break;
                    default:
                        return;
                }
                gpuImageView.requestRender();
            }
        });

        menuContainer.addView(shadowMenu);
    }

    /**
     * Looks up the views and wires the buttons and tabs. It must run after setContentView, and it
     * resets the GPU view to a fresh no-op filter that replaces originalFilter.
     */
    void initViews() {
        gpuImageView = (GPUImageView) findViewById(ViewIds.gpu_image_view);
        gpuImageView.setBackgroundColor(getResources().getColor(ColorRes.image_background));
        // The same new no-op filter is both remembered and set, so the view's filter is
        // originalFilter until a slider moves.
        originalFilter = new GPUImageNoFilter();
        gpuImageView.setFilter(originalFilter);

        previewView = (ImageView) findViewById(ViewIds.preview_image);
        // The preview ImageView stays hidden, so the image is seen only through the GPU view.
        previewView.setVisibility(View.INVISIBLE);

        menuContainer = (FrameLayout) findViewById(ViewIds.menu_container);

        cancelButton = findViewById(ViewIds.btn_cancel);
        // Cancel drops the menu and closes without setting a result.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearMenus();
                finish();
            }
        });

        confirmButton = findViewById(ViewIds.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the view still holds originalFilter, no slider changed it (or a vignette was
                // reset to it), so nothing is stored and RESULT_OK is not set.
                GPUImageFilter filter = gpuImageView.getFilter();
                if (filter != null && filter != originalFilter) {
                    // Stores the view's filter in CameraOutput for the caller; the result intent
                    // carries no extras.
                    CameraOutput.setAdjustFilter(filter);

                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                clearMenus();
            }
        });


        // Each tab handler ignores a tap on the tab already selected, so its menu and group are
        // not rebuilt. Otherwise it updates the icons and shows the new menu, which seeds its
        // group from the view's current filters.
        brightTab = (FrameLayout) findViewById(ViewIds.tab_bright);
        brightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != SelectTab.BRIGHT) {
                    selectedTab = SelectTab.BRIGHT;
                    updateTabIcons(selectedTab);
                    showBrightMenu();
                }
            }
        });

        colorTab = (FrameLayout) findViewById(ViewIds.tab_color);
        colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != SelectTab.COLOR) {
                    selectedTab = SelectTab.COLOR;
                    updateTabIcons(selectedTab);
                    showColorMenu();
                }
            }
        });


        sharpenTab = (FrameLayout) findViewById(ViewIds.tab_sharpen);
        sharpenTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != SelectTab.SHARPEN) {

                    selectedTab = SelectTab.SHARPEN;
                    updateTabIcons(selectedTab);
                    showSharpenMenu();
                }
            }
        });

        brightIcon = (ImageView) findViewById(ViewIds.img_bright);
        colorIcon = (ImageView) findViewById(ViewIds.img_color);
        sharpenIcon = (ImageView) findViewById(ViewIds.img_sharpen);
    }

    /**
     * Removes the shown menu from the container and drops the menu references. The bright and
     * color menus are reset first; the shadow menu is only released.
     */
    void clearMenus() {
        menuContainer.removeAllViews();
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
     * Sets every tab to its normal icon and a transparent background, then gives the selected tab
     * its selected icon and the tab_selected color. The parameter hides the field of the same
     * name.
     */
    void updateTabIcons(SelectTab selectedTab) {
        // Recycles the bitmap left from the previous call before decoding a new one.
        if (brightIconBitmap != null && !brightIconBitmap.isRecycled()) {
            brightIconBitmap.recycle();
            brightIconBitmap = null;
        }
        brightIconBitmap = BitmapLoader.decodeResource(getResources(), AnimRes.bright_normal);
        brightTab.setBackgroundColor(Color.TRANSPARENT);

        if (colorIconBitmap != null && !colorIconBitmap.isRecycled()) {
            colorIconBitmap.recycle();
            colorIconBitmap = null;
        }
        colorIconBitmap = BitmapLoader.decodeResource(getResources(), AnimRes.color_normal);
        colorTab.setBackgroundColor(Color.TRANSPARENT);


        if (sharpenIconBitmap != null && !sharpenIconBitmap.isRecycled()) {
            sharpenIconBitmap.recycle();
            sharpenIconBitmap = null;
        }
        sharpenIconBitmap = BitmapLoader.decodeResource(getResources(), AnimRes.sharpen_normal);
        sharpenTab.setBackgroundColor(Color.TRANSPARENT);

        // Example: with COLOR, colorIconBitmap is decoded twice, first the normal and then the
        // selected image, and only the color tab gets the selected background.
        if (selectedTab == SelectTab.BRIGHT) {
            brightIconBitmap = BitmapLoader.decodeResource(getResources(), AnimRes.bright_selected);
            brightTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
        }

        if (selectedTab == SelectTab.COLOR) {
            colorIconBitmap = BitmapLoader.decodeResource(getResources(), AnimRes.color_selected);
            colorTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
        }


        if (selectedTab == SelectTab.SHARPEN) {
            sharpenIconBitmap = BitmapLoader.decodeResource(getResources(), AnimRes.sharpen_selected);
            sharpenTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
        }
        // Icons are set only after all decoding, so each view gets its final normal or selected
        // bitmap.
        brightIcon.setImageBitmap(brightIconBitmap);
        colorIcon.setImageBitmap(colorIconBitmap);
        sharpenIcon.setImageBitmap(sharpenIconBitmap);
    }

    /**
     * Order matters here: window features come before setContentView, and views are found before
     * icons and the first menu are set up. The bright menu is shown before the intent extra is
     * checked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(BgResManager.activity_adjust);
        initViews();
        updateTabIcons(selectedTab);
        showBrightMenu();
        editingSrcBitmap = getIntent().getBooleanExtra("OnSrcBitmapEdit", false);
        if (editingSrcBitmap) {
            // The handed-over bitmap is read, then SwapBitmap.clearBitmap is called before the
            // null check, on both outcomes.
            Bitmap selectedBitmap = SwapBitmap.getBitmap();

            SwapBitmap.clearBitmap();
            initViews();
            // With no bitmap to edit, the activity finishes and returns early.
            if (selectedBitmap == null) {
                finish();
                return;
            } else {
                loadBitmap(selectedBitmap);
            }
        }
    }


    /**
     * Back finishes the activity without setting a result. Every key, Back included, returns
     * false, so the event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                finish();
                break;

            default:
                break;
        }

        return false;
    }

    /** Adds the filters of a group already on the view, so a tab's new group keeps them. */
    private void addViewFilters(List<GPUImageFilter> filters) {
        // A no-op or vignette filter on the view adds nothing, so the new group starts empty.
        if (gpuImageView.getFilter() instanceof GPUImageFilterGroup) {
            filters.addAll(((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters());
        }
    }
}
