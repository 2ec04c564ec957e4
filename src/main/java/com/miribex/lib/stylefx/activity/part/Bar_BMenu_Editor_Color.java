/*
 * Builds a color adjustment bar whose five entries, the red, green and blue channels, Hue and
 * Temperature, share a single seek bar while each entry keeps its own stored progress. Seek bar
 * changes are written into the field of the currently selected entry and forwarded, with that
 * entry, to the listener set through setOnMenuClickListener. Tapping another entry clears every
 * highlight, highlights and records the tapped entry, and then puts that entry's stored progress
 * back on the seek bar. The constructors inflate and wire everything through initViews before
 * setContentWidth widens the content to the screen width.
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

public class Bar_BMenu_Editor_Color extends RelativeLayout {

    public enum ColorBMenuItem {
        RChannel,
        GChannel,
        BChannel,
        Hue,
        Temperature
    }
    
    /**
     * Icons whose selected state marks the active entry. They are looked up near the end of
     * initViews, just before the default selection needs them.
     */
    private ImageView rChannelImageView;
    private ImageView gChannelImageView;
    private ImageView bChannelImageView;
    private ImageView hueImageView;
    private ImageView temperatureImageView;
    /**
     * Labels that switch between theme blue for the selected entry and grey for the others.
     */
    TextView rChannelTextView;
    TextView gChannelTextView;
    TextView bChannelTextView;
    TextView hueTextView;
    TextView temperatureTextView;
    
    /**
     * Entry that seek bar changes are filed under. It starts as RChannel, whose stored value of 50
     * matches the seek bar's starting position.
     */
    private ColorBMenuItem selectedItem = ColorBMenuItem.RChannel;

    public Bar_BMenu_Editor_Color(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        setContentWidth();
    }

    public Bar_BMenu_Editor_Color(Context context) {
        super(context);

        initViews();
        setContentWidth();
    }
    
    OnColorMenuClickListener onMenuClickListener;
    
    public interface OnColorMenuClickListener {
        void onItemValueChanged(ColorBMenuItem item, int value);
    }
    
    public void setOnMenuClickListener(OnColorMenuClickListener listener) {
        onMenuClickListener = listener;
    }
    
    /**
     * Applies the selected or unselected look to one entry's icon and label. Only a true argument
     * changes the recorded entry, so passing false leaves seek bar changes going to whatever was
     * recorded before.
     */
    public void setSelectorState(ColorBMenuItem item, boolean selected) {
        if (item == ColorBMenuItem.RChannel) {
            rChannelImageView.setSelected(selected);
            rChannelTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.GChannel) {
            gChannelImageView.setSelected(selected);
            gChannelTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.BChannel) {
            bChannelImageView.setSelected(selected);
            bChannelTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.Hue) {
            hueImageView.setSelected(selected);
            hueTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
        } else {
            if (item == ColorBMenuItem.Temperature) {
                temperatureImageView.setSelected(selected);
                temperatureTextView.setTextColor(selected ? getResources().getColor(ColorRes.main_theme_blue) : Color.parseColor("#999999"));
            }
        }
        if (selected) {
            selectedItem = item;
        }
    }
    
    // Stretches the menu content to the screen width.
    private void setContentWidth() {
        // Must run after initViews, because this view only exists once the layout has been
        // inflated.
        View content = findViewById(IdRes.editorbmenu_color_content);
        content.getLayoutParams().width = DimenUtils.getScreenWidth(getContext());
    }

    protected void initViews() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mLayoutInflater.inflate(LayoutIds.fx_bar_bmenu_editor_color, this, true);

        rChannelTextView = (TextView) findViewById(IdRes.editorbmenu_color_textview_rchannel);
        // Every label uses the typeface held in SwapBitmap.typeface.
        rChannelTextView.setTypeface(SwapBitmap.typeface);

        gChannelTextView = (TextView) findViewById(IdRes.editorbmenu_color_textview_gchannel);
        gChannelTextView.setTypeface(SwapBitmap.typeface);

        bChannelTextView = (TextView) findViewById(IdRes.editorbmenu_color_textview_bchannel);
        bChannelTextView.setTypeface(SwapBitmap.typeface);

        hueTextView = (TextView) findViewById(IdRes.editorbmenu_color_textview_hue);
        hueTextView.setTypeface(SwapBitmap.typeface);

        temperatureTextView = (TextView) findViewById(IdRes.editorbmenu_color_textview_temperature);
        temperatureTextView.setTypeface(SwapBitmap.typeface);

        seekBar = (SeekBar) findViewById(IdRes.editorbmenu_color_seekbar);
        // This is set before the listener exists, so it is neither stored nor reported. It matches
        // rProgress, the value of the entry selected by default.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so both drags and the programmatic setProgress in the entry
                // handlers land in the selected entry's field.
                switch (selectedItem) {
                    case RChannel:
                        rProgress = progress;
                        break;
                    case GChannel:
                        gProgress = progress;
                        break;
                    case BChannel:
                        bProgress = progress;
                        break;
                    case Hue:
                        hueProgress = progress;
                        break;
                    case Temperature:
                        temperatureProgress = progress;
                        break;
                }
                // The progress is stored even without a listener; only the report depends on one.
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

        findViewById(IdRes.editorbmenu_color_layout_rchannel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the entry that is already active is a no-op, and nothing switches until
                // a listener is set.
                if (onMenuClickListener != null && selectedItem != ColorBMenuItem.RChannel) {
                    clearSelection();
                    // Recording the new entry before setProgress makes the resulting callback file
                    // the value under it. From RChannel at 80 to Hue with 0 stored, hueProgress
                    // becomes 0, (Hue, 0) is reported, and rProgress keeps 80. When the stored
                    // value equals the current progress no callback fires, so switching from
                    // RChannel at 50 to GChannel at 50 reports nothing.
                    setSelectorState(ColorBMenuItem.RChannel, true);
                    seekBar.setProgress(rProgress);
                }
            }
        });

        findViewById(IdRes.editorbmenu_color_layout_gchannel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != ColorBMenuItem.GChannel) {
                    clearSelection();
                    setSelectorState(ColorBMenuItem.GChannel, true);
                    seekBar.setProgress(gProgress);
                }
            }
        });

        findViewById(IdRes.editorbmenu_color_layout_bchannel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != ColorBMenuItem.BChannel) {
                    clearSelection();
                    setSelectorState(ColorBMenuItem.BChannel, true);
                    seekBar.setProgress(bProgress);
                }
            }
        });

        findViewById(IdRes.editorbmenu_color_layout_hue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != ColorBMenuItem.Hue) {
                    clearSelection();
                    setSelectorState(ColorBMenuItem.Hue, true);
                    seekBar.setProgress(hueProgress);
                }
            }
        });

        findViewById(IdRes.editorbmenu_color_layout_temperature).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null && selectedItem != ColorBMenuItem.Temperature) {
                    clearSelection();
                    setSelectorState(ColorBMenuItem.Temperature, true);
                    seekBar.setProgress(temperatureProgress);
                }
            }
        });

        // The lookups come after the handlers are set, which is fine because no tap can arrive
        // before the constructor returns.
        rChannelImageView = (ImageView) findViewById(IdRes.editorbmenu_color_imageview_rchannel);
        gChannelImageView = (ImageView) findViewById(IdRes.editorbmenu_color_imageview_gchannel);
        bChannelImageView = (ImageView) findViewById(IdRes.editorbmenu_color_imageview_bchannel);
        hueImageView = (ImageView) findViewById(IdRes.editorbmenu_color_imageview_hue);
        temperatureImageView = (ImageView) findViewById(IdRes.editorbmenu_color_imageview_temperature);

        // Gives RChannel its highlighted look at start. selectedItem already holds RChannel, so
        // this changes only the appearance.
        setSelectorState(ColorBMenuItem.RChannel, true);
    }

    /**
     * Returns all five icons and labels to the unselected look without touching selectedItem,
     * which keeps the seek bar bound to the last recorded entry.
     */
    public void clearSelection() {
        rChannelImageView.setSelected(false);
        gChannelImageView.setSelected(false);
        bChannelImageView.setSelected(false);
        hueImageView.setSelected(false);
        temperatureImageView.setSelected(false);

        rChannelTextView.setTextColor(Color.parseColor("#999999"));
        gChannelTextView.setTextColor(Color.parseColor("#999999"));
        bChannelTextView.setTextColor(Color.parseColor("#999999"));
        hueTextView.setTextColor(Color.parseColor("#999999"));
        temperatureTextView.setTextColor(Color.parseColor("#999999"));
    }
    
    /**
     * Stored per-entry progress; the three channels and Temperature start at 50 and Hue at 0.
     * Field initializers run before the rest of the constructor body, so initViews already sees
     * these values even though they are declared below it.
     */
    private int rProgress = 50;
    private int gProgress = 50;
    private int bProgress = 50;
    private int hueProgress = 0;
    private int temperatureProgress = 50;
    
    /**
     * One seek bar is shared by all five entries; it is assigned in initViews.
     */
    private SeekBar seekBar;
    
    public void reset() {
        
    }
}
