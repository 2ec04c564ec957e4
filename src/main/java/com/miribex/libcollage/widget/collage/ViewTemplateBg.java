/*
 * Shows a strip of nine background choices and turns a tap into a call on
 * TemplateBgSelectorListener. Position 0 reports no background, position 1 opens a colour-picker
 * dialog, position 2 opens a gradient dialog, and positions 3 to 8 add a ViewTemplateImageBg panel
 * for one image group into pagerLayout. Both dialogs are built on first use and reused after that.
 * backgroundColor carries the last picked colour into the picker the next time it opens. The back
 * key and release() tear down an open panel, and release() also detaches and disposes the list
 * adapter, after which bgList is null.
 */
package com.miribex.libcollage.widget.collage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import lib.collage.core.Colors;
import lib.collage.core.Drawables;
import lib.collage.core.Ids;
import lib.collage.core.Layouts;
import lib.collage.core.Strings;

import com.miribex.libcollage.resource.background.BgImageManager;

import common.lib.ui.widget.colorpicker.OnColorChangedListener;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.widget.colorgradient.ColorGradientDialogView;
import org.obvivex.lib.widget.colorpicker.ColorPickerDialogView;

public class ViewTemplateBg extends FrameLayout implements AdapterView.OnItemClickListener, BackKeyHandler {
    private FrameLayout pagerLayout;
    private WBHorizontalListView bgList;
    /**
     * Rebuilt by initBgList, which disposes any earlier instance first; onItemClick moves its
     * selected position on every tap.
     */
    ResListAdapter adapter;
    private TemplateBgSelectorListener bgSelectorListener;
    /**
     * Colour the picker opens with, where -1 is opaque white as an ARGB int; every colour the
     * picker reports overwrites it, so reopening starts from the last choice.
     */
    private int backgroundColor = -1;
    /**
     * Non-null only while an image-group panel is attached to pagerLayout; showImageBg,
     * onCloseImageBg and onBackKey keep field and attachment in step.
     */
    private ViewTemplateImageBg imageBgView;
    ColorPickerDialogView colorPickerView;
    /**
     * Both dialogs are created on their first show and kept, so their views and button listeners
     * are built once per ViewTemplateBg.
     */
    AlertDialog colorDialog;
    AlertDialog gradientDialog;

    ColorGradientDialogView gradientView;

    private ViewTemplateColorBg colorBgView;

    public ViewTemplateBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.collage_view_template_bg, this, true);
        pagerLayout = (FrameLayout) findViewById(Ids.layout_pager);
        bgList = (WBHorizontalListView) findViewById(Ids.bgList);
        initBgList();
    }

    /**
     * Builds the nine list entries: the colour-pick and none entries take icons from drawable
     * resources, and the other seven load icons from asset paths under bg/total/.
     */
    private void initBgList() {
        WBRes[] mTemplateBgBitmapPaths = null;

        WBImageRes imageRes0 = new WBImageRes();
        imageRes0.setName("resColorPick");
        imageRes0.setIconType(WBRes.LocationType.RES);
        imageRes0.setIconID(Drawables.bj_2);
        imageRes0.setIconFileName("");
        imageRes0.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes1 = new WBImageRes();
        imageRes1.setName("resNone");
        imageRes1.setIconType(WBRes.LocationType.RES);
        imageRes1.setIconID(Drawables.bj_1);
        imageRes1.setIconFileName("");
        imageRes1.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes2 = new WBImageRes();
        imageRes2.setName("resImgBg");
        imageRes2.setIconType(WBRes.LocationType.ASSERT);
        imageRes2.setIconFileName("bg/total/gradient.png");
        imageRes2.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes3 = new WBImageRes();
        imageRes3.setName("resImgBg");
        imageRes3.setIconType(WBRes.LocationType.ASSERT);
        imageRes3.setIconFileName("bg/total/dot.png");
        imageRes3.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes4 = new WBImageRes();
        imageRes4.setName("resImgLine");
        imageRes4.setIconType(WBRes.LocationType.ASSERT);
        imageRes4.setIconFileName("bg/total/line.png");
        imageRes4.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes5 = new WBImageRes();
        imageRes5.setName("resImgSimple");
        imageRes5.setIconType(WBRes.LocationType.ASSERT);
        imageRes5.setIconFileName("bg/total/simple.png");
        imageRes5.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes6 = new WBImageRes();
        imageRes6.setName("resImgGrid");
        imageRes6.setIconType(WBRes.LocationType.ASSERT);
        imageRes6.setIconFileName("bg/total/grid.png");
        imageRes6.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes7 = new WBImageRes();
        imageRes7.setName("resImgGraph");
        imageRes7.setIconType(WBRes.LocationType.ASSERT);
        imageRes7.setIconFileName("bg/total/graph.png");
        imageRes7.setImageType(WBRes.LocationType.ASSERT);

        WBImageRes imageRes8 = new WBImageRes();
        imageRes8.setName("resImgTexture");
        imageRes8.setIconType(WBRes.LocationType.ASSERT);
        imageRes8.setIconFileName("bg/total/texture.png");
        imageRes8.setImageType(WBRes.LocationType.ASSERT);

        // Array order sets the tap positions: resNone is position 0, resColorPick is 1, then
        // gradient at 2 through texture at 8, so reordering here must be matched by the position
        // checks in onItemClick.
        mTemplateBgBitmapPaths = new WBRes[]{imageRes1, imageRes0, imageRes2, imageRes3, imageRes4, imageRes5, imageRes6, imageRes7, imageRes8};
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
        adapter = new ResListAdapter(getContext(), mTemplateBgBitmapPaths);

        bgList.setAdapter(adapter);
        bgList.setOnItemClickListener(this);
    }

    protected void selectNone() {
        if (bgSelectorListener != null) {
            bgSelectorListener.onNoneSelected();
        }
    }

    /**
     * Marks the tapped entry selected before dispatching; the checks are separate ifs, but at most
     * one position can match, so positions 0 to 8 run exactly one action and any other position
     * only changes the selection.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        adapter.setSelectPosition(position);
        if (position == 0) {
            selectNone();
        }
        if (position == 1) {
            showColorPicker();
        }

        if (position == 2) {
            showGradientDialog();
        }

        // The remaining positions open the image background group with the given id
        if (position == 3) {
            showImageBg(65282);
        }

        if (position == 4) {
            showImageBg(65285);
        }
        if (position == 5) {
            showImageBg(65283);
        }
        if (position == 6) {
            showImageBg(65281);
        }
        if (position == 7) {
            showImageBg(65284);
        }
        if (position == 8) {
            showImageBg(65286);
        }
    }


    /**
     * Overrides View.setBackgroundColor, so it only stores the colour for the next opening of the
     * picker and never repaints this view's own background.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setOnTemplateBgSeletorListener(TemplateBgSelectorListener listener) {
        this.bgSelectorListener = listener;
    }

    /**
     * Callbacks for the four outcomes; the listener may be unset, and each call site here checks
     * for null before invoking it.
     */
    public static interface TemplateBgSelectorListener {
        void onNoneSelected();

        void onColorSelected(int color);

        void onGradientSelected(Drawable drawable);

        void onImageSelected(WBRes res);
    }

    /**
     * The first call builds the picker around backgroundColor, hides its alpha slider and hex
     * entry, and wraps it in a dialog; later calls reset the existing picker to backgroundColor
     * before showing it again.
     */
    protected void showColorPicker() {
        if (colorDialog == null) {
            colorPickerView = new ColorPickerDialogView(getContext(), backgroundColor);

            // Each reported colour is both stored and forwarded, so backgroundColor always matches
            // the colour the listener last received.
            colorPickerView.setOnColorChangedListener(new OnColorChangedListener() {

                @Override
                public void onColorChanged(int color) {
                    setBackgroundColor(color);
                    if (bgSelectorListener != null) {
                        bgSelectorListener.onColorSelected(color);
                    }
                }
            });
            colorPickerView.setAlphaSliderVisible(false);
            colorPickerView.setHexValueEnabled(false);
            colorDialog = new AlertDialog.Builder(getContext()).setTitle(null).setView(colorPickerView)
                    .setPositiveButton(Strings.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // OK commits through applyColor; the Cancel handler runs nothing.
                            colorPickerView.applyColor();
                        }
                    }).setNegativeButton(Strings.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    }).create();
        } else {
            colorPickerView.setColor(backgroundColor);
        }
        colorDialog.show();
    }

    /**
     * The first call seeds the gradient view with the start and end colours from resources; later
     * calls reset() the same view instead of recreating it. Only OK forwards a drawable, read from
     * the gradient view at that moment.
     */
    protected void showGradientDialog() {
        if (gradientDialog == null) {

            gradientView = new ColorGradientDialogView(getContext(), new int[]{getResources().getColor(Colors.collage_gradient_start_color), getResources().getColor(Colors.collage_gradient_end_color)});

            gradientDialog = new AlertDialog.Builder(getContext()).setTitle(null).setView(gradientView)
                    .setPositiveButton(Strings.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (bgSelectorListener != null) {
                                bgSelectorListener.onGradientSelected(gradientView.getGradientDrawable());
                            }
                        }
                    }).setNegativeButton(Strings.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    }).create();
        } else {
            gradientView.reset();
        }
        gradientDialog.show();
    }

    /**
     * Attaches a panel whose BgImageManager is built for group resid. While a panel is attached
     * the call does nothing, so another group appears only after the current panel is closed.
     */
    protected void showImageBg(int resid) {
        if (imageBgView == null) {
            imageBgView = new ViewTemplateImageBg(getContext(), null);
            BgImageManager bm = new BgImageManager(getContext(), resid);
            imageBgView.setBgImageManager(bm);
            imageBgView.setOnTemplateImageBgSeletorListener(new ViewTemplateImageBg.ImageBgSelectorListener() {

                @Override
                public void onImageSelected(WBRes res) {
                    // Forwards a new WBImageRes rather than the tapped one, copying the name and,
                    // only where the location type is ASSERT, the image and icon file names; other
                    // location types leave those fields at their defaults.
                    WBImageRes newRes = new WBImageRes();
                    newRes.setName(res.getName());

                    // The cast expects the panel to hand over WBImageRes entries; any other WBRes
                    // subtype throws ClassCastException here.
                    WBImageRes resImg = (WBImageRes) res;

                    if (resImg.getImageType() == WBRes.LocationType.ASSERT) {
                        newRes.setImageType(WBRes.LocationType.ASSERT);
                        newRes.setImageFileName(resImg.getImageFileName());
                    }
                    if (resImg.getIconType() == WBRes.LocationType.ASSERT) {
                        newRes.setIconType(WBRes.LocationType.ASSERT);
                        newRes.setIconFileName(resImg.getIconFileName());
                    }

                    if (bgSelectorListener != null) {
                        bgSelectorListener.onImageSelected(newRes);
                    }
                }

                @Override
                public void onCloseImageBg() {
                    // Clearing the field lets the next showImageBg build a fresh panel.
                    pagerLayout.removeView(imageBgView);
                    imageBgView = null;
                }
            });

            pagerLayout.addView(imageBgView);
        }
    }

    @Override
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (imageBgView != null) {
            pagerLayout.removeView(imageBgView);
            imageBgView = null;
            return true;
        } else if (colorBgView != null) {
            pagerLayout.removeView(colorBgView);
            colorBgView = null;
            return true;
        }
        return false;
    }

    /**
     * Lets any open panel release its resources, then detaches and disposes the list adapter.
     */
    public void release() {
        if (imageBgView != null) {
            imageBgView.release();
        }
        if (colorBgView != null) {
            colorBgView.release();
        }
        if (bgList != null) {
            bgList.setAdapter(null);
            bgList = null;
        }
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }

}
