/*
 * Builds a brightness bar whose four entries, Brightness, Contrast, Highlight and Shadow, share
 * one seek bar while each entry keeps its own stored value. Moving the seek bar writes the
 * progress into the field of the currently selected entry and reports the entry and value to the
 * listener set through setOnMenuClickListener. Tapping a different entry clears all highlights,
 * highlights and records the tapped entry, then moves the seek bar to that entry's stored value.
 * This way the seek bar always shows the selected entry's value. Both constructors first inflate
 * and wire the views and only then widen the content to the screen width.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.app.ui.res.ColorRes;
import base.app.ui.res.IdRes;
import base.app.ui.res.LayoutIds;

import com.miribex.lib.stylefx.swap.SwapBitmap;

import core.lib.util.screen.DimenUtils;

public class Bar_BMenu_Editor_Bright extends RelativeLayout {

    public enum BrightBMenuItem {
        Brightness,
        Contrast,
        Highlight,
        Shadow
    }
    
    private ImageView brightnessImageView;
    private ImageView contrastImageView;
    private ImageView highlightImageView;
    private ImageView shadowImageView;
    /**
     * Each label is tinted theme blue when its entry is selected and grey otherwise, alongside the
     * selected state of the entry's icon.
     */
    TextView brightnessTextView;
    TextView contrastTextView;
    TextView highlightTextView;
    TextView shadowTextView;
    
    /**
     * Entry whose value the seek bar currently edits. It starts as Brightness, which matches the
     * seek bar's initial position of 50 and the initial brightnessValue.
     */
    private BrightBMenuItem selectedItem = BrightBMenuItem.Brightness;
    
    /**
     * Stored per-entry values that are put back on the seek bar when an entry is tapped.
     * Brightness and Contrast start at 50; Highlight and Shadow start at 0.
     */
    private int brightnessValue = 50;
    private int contrastValue = 50;
    private int highlightValue = 0;
    private int shadowValue = 0;

    public Bar_BMenu_Editor_Bright(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        setContentWidth();
    }

    public Bar_BMenu_Editor_Bright(Context context) {
        super(context);

        initViews();
        setContentWidth();
    }
    
    public interface OnBrightMenuClickListener {
        void onItemValueChanged(BrightBMenuItem item, int value);
    }
    
    OnBrightMenuClickListener onMenuClickListener;
    
    public void setOnMenuClickListener(OnBrightMenuClickListener listener) {
        onMenuClickListener = listener;
    }
    
    /**
     * Sets the icon's selected state and the label color for one entry. The recorded entry changes
     * only when selected is true, so deselecting an entry leaves the seek bar still bound to it.
     */
    public void setSelectorState(BrightBMenuItem item, boolean selected) {
        if (item == BrightBMenuItem.Brightness) {
            brightnessImageView.setSelected(selected);
            brightnessTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else if (item == BrightBMenuItem.Contrast) {
            contrastImageView.setSelected(selected);
            contrastTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else if (item == BrightBMenuItem.Highlight) {
            highlightImageView.setSelected(selected);
            highlightTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else {
            if (item == BrightBMenuItem.Shadow) {
                shadowImageView.setSelected(selected);
                shadowTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
            }
        }

        if (selected) {
            selectedItem = item;
        }
    }

    private void initViews() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mLayoutInflater.inflate(LayoutIds.fx_bar_bmenu_editor_bright, this, true);

        brightnessTextView = (TextView) findViewById(IdRes.editorbmenu_bright_textview_brightness);
        // Every label uses the typeface held in SwapBitmap.typeface.
        brightnessTextView.setTypeface(SwapBitmap.typeface);

        contrastTextView = (TextView) findViewById(IdRes.editorbmenu_bright_textview_contrast);
        contrastTextView.setTypeface(SwapBitmap.typeface);

        highlightTextView = (TextView) findViewById(IdRes.editorbmenu_bright_textview_highlight);
        highlightTextView.setTypeface(SwapBitmap.typeface);

        shadowTextView = (TextView) findViewById(IdRes.editorbmenu_bright_textview_shadow);
        shadowTextView.setTypeface(SwapBitmap.typeface);

        seekBar = (SeekBar) findViewById(IdRes.editorbmenu_bright_seekbar);
        // This is set before the change listener is attached, so the initial 50 is neither stored
        // nor reported.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress calls made by the entry handlers are
                // stored and reported just like drags.
                switch (selectedItem) {
                    case Brightness:
                        brightnessValue = progress;
                        break;
                    case Contrast:
                        contrastValue = progress;
                        break;
                    case Highlight:
                        highlightValue = progress;
                        break;
                    case Shadow:
                        shadowValue = progress;
                        break;
                }

                // Values are stored even when no listener is set; only the report is skipped.
                if (onMenuClickListener != null) {
                    onMenuClickListener.onItemValueChanged(selectedItem, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(IdRes.editorbmenu_bright_layout_brightness).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the entry that is already selected does nothing, and no entry can be
                // switched while no listener is set.
                if (onMenuClickListener != null && selectedItem != BrightBMenuItem.Brightness) {
                    clearSelection();
                    // The selection must change before setProgress. setProgress notifies
                    // onProgressChanged when the value differs, and that callback files the value
                    // under selectedItem. Switching from Brightness at 70 to Shadow at 0 stores
                    // shadowValue = 0, reports (Shadow, 0) and leaves brightnessValue at 70; in
                    // the reverse order brightnessValue would be overwritten with 0.
                    setSelectorState(BrightBMenuItem.Brightness, true);
                    seekBar.setProgress(brightnessValue);
                }
            }
        });

        findViewById(IdRes.editorbmenu_bright_layout_contrast).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != BrightBMenuItem.Contrast) {
                    clearSelection();
                    setSelectorState(BrightBMenuItem.Contrast, true);
                    seekBar.setProgress(contrastValue);
                }
            }
        });

        findViewById(IdRes.editorbmenu_bright_layout_highlight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != BrightBMenuItem.Highlight) {
                    clearSelection();
                    setSelectorState(BrightBMenuItem.Highlight, true);
                    seekBar.setProgress(highlightValue);
                }
            }
        });

        findViewById(IdRes.editorbmenu_bright_layout_shadow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != BrightBMenuItem.Shadow) {
                    clearSelection();
                    setSelectorState(BrightBMenuItem.Shadow, true);
                    seekBar.setProgress(shadowValue);
                }
            }
        });

        // The icon lookups come after the handlers but before the default selection below, which
        // needs them.
        brightnessImageView = (ImageView) findViewById(IdRes.editorbmenu_bright_imageview_brightness);
        contrastImageView = (ImageView) findViewById(IdRes.editorbmenu_bright_imageview_contrast);
        highlightImageView = (ImageView) findViewById(IdRes.editorbmenu_bright_imageview_highlight);
        shadowImageView = (ImageView) findViewById(IdRes.editorbmenu_bright_imageview_shadow);

        // Starts with Brightness highlighted. selectedItem is already Brightness, so this call
        // only sets the icon and label appearance.
        setSelectorState(BrightBMenuItem.Brightness, true);
    }
    
    // Stretches the menu content to the screen width.
    private void setContentWidth() {
        // Must run after initViews, because this view comes from the inflated layout.
        View content = findViewById(IdRes.editorbmenu_bright_content);
        content.getLayoutParams().width = DimenUtils.getScreenWidth(getContext());
    }

    /**
     * Resets every icon and label to unselected but leaves selectedItem as it was. Later seek bar
     * changes therefore still go to the previously selected entry.
     */
    public void clearSelection() {
        brightnessImageView.setSelected(false);
        contrastImageView.setSelected(false);
        highlightImageView.setSelected(false);
        shadowImageView.setSelected(false);

        brightnessTextView.setTextColor(Color.parseColor("#999999"));
        contrastTextView.setTextColor(Color.parseColor("#999999"));
        highlightTextView.setTextColor(Color.parseColor("#999999"));
        shadowTextView.setTextColor(Color.parseColor("#999999"));
    }
    
    /**
     * One seek bar is shared by all four entries; it is assigned in initViews.
     */
    private SeekBar seekBar;
    
    public void reset() {
        
    }
}
