/*
 * Bottom-menu bar with two tabs, Sharpen and Saturation, that share one SeekBar. Each tab keeps
 * its own progress, and both start at 50. Tapping the other tab clears both highlights, marks that
 * tab selected and moves the bar to its stored value. Every bar change is stored under the
 * selected tab and reported to the listener together with that tab. The constructor inflates the
 * layout, wires the handlers and selects Sharpen.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import res.stylefx.lib.values.ColorRes;
import res.stylefx.lib.values.IdRes;
import res.stylefx.lib.values.LayoutIds;

import com.miribex.lib.stylefx.swap.SwapBitmap;

public class Bar_Bmenu_Adjust_Shadow extends LinearLayout {
    /**
     * Receives value changes; while it is null, taps on the tabs are ignored too.
     */
    ShadowMenuListener menuListener;

    public interface ShadowMenuListener {
        void onValueChanged(ShadowBMenuItem item, int progress);
    }


    public enum ShadowBMenuItem {
        Sharpen,
        Saturation
    }

    private ImageView sharpenIcon;
    private ImageView saturationIcon;
    private SeekBar seekBar;
    /**
     * Last value for each tab, put back on the SeekBar when that tab is picked again; 50 matches
     * the bar's starting progress.
     */
    private int sharpenProgress = 50;
    private int saturationProgress = 50;
    TextView sharpenText;
    TextView saturationText;

    public Bar_Bmenu_Adjust_Shadow(Context context) {
        super(context);

        initView();
    }


    /**
     * Field initializers run before the constructor body, so this is already Sharpen when initView
     * wires the handlers.
     */
    private ShadowBMenuItem selectedItem = ShadowBMenuItem.Sharpen;

    public void setOnMenuClickListener(ShadowMenuListener listener) {
        menuListener = listener;

    }


    /**
     * Highlights or clears one tab's icon and label, using theme blue when selected and grey
     * #999999 otherwise. Only a call with true changes selectedItem; deselecting leaves it as it
     * was.
     */
    public void setSelectorState(ShadowBMenuItem item, boolean selected) {
        if (item == ShadowBMenuItem.Sharpen) {
            sharpenIcon.setSelected(selected);
            sharpenText.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else if (item == ShadowBMenuItem.Saturation) {
            saturationIcon.setSelected(selected);
            saturationText.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        }
        if (selected) {
            selectedItem = item;
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.fx_bar_bmenu_adjust_shadow, this, true);

        seekBar = (SeekBar) findViewById(IdRes.editorbmenu_shadow_seekbar);
        // Set before the change listener is attached, so this starting value is not reported.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Records the value under whichever tab is current, so switching tabs keeps each
                // tab's value. For example, dragging to 70 on Sharpen stores sharpenProgress = 70,
                // and the listener gets (Sharpen, 70).
                switch (selectedItem) {
                    case Sharpen:
                        sharpenProgress = arg1;
                        break;
                    case Saturation:
                        saturationProgress = arg1;
                        break;
                    default:
                        break;
                }

                if (menuListener != null) {
                    menuListener.onValueChanged(selectedItem, arg1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });
        sharpenText = (TextView) findViewById(IdRes.editorbmenu_bright_textview_sharpen);
        sharpenText.setTypeface(SwapBitmap.typeface);


        findViewById(IdRes.editorbmenu_bright_layout_sharpen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    // A tap on the tab that is already selected does nothing.
                    if (selectedItem != ShadowBMenuItem.Sharpen) {
                        resetSelectors();
                        // The selection must change before setProgress. When the stored value
                        // differs from the bar's, the onProgressChanged that follows stores it
                        // under the new tab and reports it. For example, with Sharpen at 70 and
                        // Saturation stored at 50, the listener gets (Saturation, 50). If the two
                        // values are equal, the SeekBar fires no callback.
                        setSelectorState(ShadowBMenuItem.Sharpen, true);
                        seekBar.setProgress(sharpenProgress);
                    }
                }
            }
        });
        sharpenIcon = (ImageView) findViewById(IdRes.editorbmenu_bright_imageview_sharpen);


        saturationText = (TextView) findViewById(IdRes.editorbmenu_color_textview_saturation);
        saturationText.setTypeface(SwapBitmap.typeface);
        findViewById(IdRes.editorbmenu_color_layout_saturation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    if (selectedItem != ShadowBMenuItem.Saturation) {
                        resetSelectors();
                        setSelectorState(ShadowBMenuItem.Saturation, true);
                        seekBar.setProgress(saturationProgress);
                    }
                }
            }
        });
        saturationIcon = (ImageView) findViewById(IdRes.editorbmenu_color_imageview_saturation);


        // Must run after both icons and labels are looked up, because setSelectorState uses them;
        // it highlights Sharpen to match selectedItem.
        setSelectorState(ShadowBMenuItem.Sharpen, true);
    }


    /**
     * Clears both highlights but leaves selectedItem alone; the click handlers here follow it with
     * setSelectorState(..., true).
     */
    public void resetSelectors() {

        sharpenIcon.setSelected(false);
        saturationIcon.setSelected(false);
        sharpenText.setTextColor(Color.parseColor("#999999"));
        saturationText.setTextColor(Color.parseColor("#999999"));
    }
}
