/*
 * Builds a horizontal bottom-menu bar of ten scene presets and reports the GPU filter for
 * whichever preset the user taps. The constructors inflate the layout and then resize it for
 * tablets and wide screens. Each item's click handler clears every image view's selected flag,
 * marks the tapped one through setSelectorState, records it in selectedItem, and hands a newly
 * created filter to the listener. selectedItem blocks a second tap on the item that is already
 * active. A null listener turns every tap into a no-op, including the visual selection change.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;

import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.swap.SwapBitmap;

import common.lib.filter.FilterApplier;
import core.lib.util.screen.DimenUtils;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

public class Bar_BMenu_Editor_Scene extends RelativeLayout {

    /**
     * One image view per scene item. Their selected flag is the only visual selection state this
     * class changes, through setSelectorState and clearSelection.
     */
    private ImageView indoorView;
    private ImageView cloudyView;
    private ImageView backlightView;
    private ImageView flashView;
    private ImageView landscapeView;
    private ImageView nightView;
    private ImageView sundownView;
    private ImageView foodView;
    private ImageView beachView;
    private ImageView daylightlampView;
    /**
     * Starts as None, so the first tap on any item passes the click guard. Only setSelectorState
     * with selected true changes it, and clearSelection leaves it as it is.
     */
    private SceneBMenuItem selectedItem = SceneBMenuItem.None;

    /**
     * initViews must run before adjustSizes, because adjustSizes looks up views that exist only
     * once the layout has been inflated.
     */
    public Bar_BMenu_Editor_Scene(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        adjustSizes();
    }

    public Bar_BMenu_Editor_Scene(Context context) {
        super(context);
        initViews();
        adjustSizes();
    }

    /**
     * The tablet check and the wide-screen check are independent. A tablet wider than 700 dp gets
     * both the 120 dp heights and the full-width content.
     */
    private void adjustSizes() {
        boolean isPad = LayoutUtils.isPad(getContext());
        if (isPad) {
            // The content row and the icon row both get 120 dp, converted to pixels for the
            // current display density.
            findViewById(IdRes.editorbmenu_scene_content).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120.0f);
            findViewById(IdRes.editorbmenu_scene_icon).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120.0f);
        }
        // On wide screens the content spans the whole screen width
        int w = DimenUtils.getScreenWidthDp(getContext());
        // The threshold is compared in dp, but the width assigned is the screen width in pixels.
        // On an 800 dp screen the content width therefore becomes the full pixel width.
        if (w > 700) {
            findViewById(IdRes.editorbmenu_scene_content).getLayoutParams().width = DimenUtils.getScreenWidth(getContext());
        }
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this
     * RelativeLayout and findViewById on this can reach them. It then styles the labels, wires one
     * click handler per item and caches the image views.
     */
    private void initViews() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.fx_bar_bmenu_editor_scene, this, true);

        // All ten labels share the single typeface held in SwapBitmap.typeface.
        TextView textview_indoor = (TextView) findViewById(IdRes.editorbmenu_scene_textview_indoor);
        textview_indoor.setTypeface(SwapBitmap.typeface);
        TextView textview_cloudy = (TextView) findViewById(IdRes.editorbmenu_scene_textview_cloudy);
        textview_cloudy.setTypeface(SwapBitmap.typeface);
        TextView textview_backlight = (TextView) findViewById(IdRes.editorbmenu_scene_textview_backlight);
        textview_backlight.setTypeface(SwapBitmap.typeface);
        TextView textview_flash = (TextView) findViewById(IdRes.editorbmenu_scene_textview_flash);
        textview_flash.setTypeface(SwapBitmap.typeface);
        TextView textview_landscape = (TextView) findViewById(IdRes.editorbmenu_scene_textview_landscape);
        textview_landscape.setTypeface(SwapBitmap.typeface);
        TextView textview_night = (TextView) findViewById(IdRes.editorbmenu_scene_textview_night);
        textview_night.setTypeface(SwapBitmap.typeface);
        TextView textview_sundown = (TextView) findViewById(IdRes.editorbmenu_scene_textview_sundown);
        textview_sundown.setTypeface(SwapBitmap.typeface);
        TextView textview_food = (TextView) findViewById(IdRes.editorbmenu_scene_textview_food);
        textview_food.setTypeface(SwapBitmap.typeface);
        TextView textview_beach = (TextView) findViewById(IdRes.editorbmenu_scene_textview_beach);
        textview_beach.setTypeface(SwapBitmap.typeface);
        TextView textview_daylightlamp = (TextView) findViewById(IdRes.editorbmenu_scene_textview_daylightlamp);
        textview_daylightlamp.setTypeface(SwapBitmap.typeface);

        // Every handler follows the same pattern. For example, with Indoor active a tap on Cloudy
        // clears all ten views, selects cloudyView, sets selectedItem to Cloudy and sends a
        // SCENE_F_CLOUDY filter, while a second tap on Cloudy does nothing.
        findViewById(IdRes.editorbmenu_scene_layout_indoor).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both conditions must hold. Without a listener, the tap neither
                                // changes the selection nor creates a filter.
                                if (listener != null && selectedItem != SceneBMenuItem.Indoor) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Indoor, true);
                                    // A new filter object is created on every accepted tap and
                                    // ownership passes to the listener.
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_DARKEN));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_cloudy).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Cloudy) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Cloudy, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_CLOUDY));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_backlight).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Backlight) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Backlight, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_BACKLIT));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_flash).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Flash) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Flash, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_FLASH));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_landscape).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Landscape) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Landscape, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_LANDSCAPE));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_night).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Night) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Night, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_NIGHT));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_sundown).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sundown sends SCENE_F_SUNSET, Beach sends SCENE_F_SANDSNOW and
                                // Daylightlamp sends SCENE_F_FLUORESCENT, so item names and filter
                                // type names do not match one to one.
                                if (listener != null && selectedItem != SceneBMenuItem.Sundown) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Sundown, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_SUNSET));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_food).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Food) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Food, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_FOOD));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_beach).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Beach) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Beach, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_SANDSNOW));
                                }
                            }
                        }
                );
        findViewById(IdRes.editorbmenu_scene_layout_daylightlamp).setOnClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && selectedItem != SceneBMenuItem.Daylightlamp) {
                                    clearSelection();
                                    setSelectorState(SceneBMenuItem.Daylightlamp, true);
                                    listener.onFilterSelected(FilterApplier.createFilter(getContext(), GPUFilterType.SCENE_F_FLUORESCENT));
                                }
                            }
                        }
                );

        // Cached after the listeners are wired. Clicks can only arrive once construction has
        // finished, so these fields are set by the time any handler uses them.
        indoorView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_indoor);
        cloudyView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_cloudy);
        backlightView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_backlight);
        flashView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_flash);
        landscapeView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_landscape);
        nightView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_night);
        sundownView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_sundown);
        foodView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_food);
        beachView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_beach);
        daylightlampView = (ImageView) findViewById(IdRes.editorbmenu_scene_imageview_daylightlamp);
    }

    /**
     * Only the image views are reset; selectedItem keeps the last item. After an outside call to
     * clearSelection, a tap on that same item is still ignored until a different item is chosen.
     */
    public void clearSelection() {
        indoorView.setSelected(false);
        cloudyView.setSelected(false);
        backlightView.setSelected(false);
        flashView.setSelected(false);
        landscapeView.setSelected(false);
        nightView.setSelected(false);
        sundownView.setSelected(false);
        foodView.setSelected(false);
        beachView.setSelected(false);
        daylightlampView.setSelected(false);
    }

    /**
     * Package-private and null until setOnMenuClickListener is called.
     */
    OnFilterSelectedListener listener;

    public void setOnMenuClickListener(OnFilterSelectedListener l) {
        listener = l;
    }

    /**
     * Changes only the view for the given item and does not clear the others, which is why the
     * click handlers call clearSelection first. None matches no branch. With selected false,
     * selectedItem is never cleared, and None with true simply records None.
     */
    public void setSelectorState(SceneBMenuItem item, boolean selected) {
        if (item == SceneBMenuItem.Indoor) {
            indoorView.setSelected(selected);
        } else if (item == SceneBMenuItem.Cloudy) {
            cloudyView.setSelected(selected);
        } else if (item == SceneBMenuItem.Backlight) {
            backlightView.setSelected(selected);
        } else if (item == SceneBMenuItem.Flash) {
            flashView.setSelected(selected);
        } else if (item == SceneBMenuItem.Landscape) {
            landscapeView.setSelected(selected);
        } else if (item == SceneBMenuItem.Night) {
            nightView.setSelected(selected);
        } else if (item == SceneBMenuItem.Sundown) {
            sundownView.setSelected(selected);
        } else if (item == SceneBMenuItem.Food) {
            foodView.setSelected(selected);
        } else if (item == SceneBMenuItem.Beach) {
            beachView.setSelected(selected);
        } else if (item == SceneBMenuItem.Daylightlamp) {
            daylightlampView.setSelected(selected);
        }

        if (selected) {
            selectedItem = item;
        }
    }

    public void refresh() {
    }

    /**
     * Receives the filter created for the scene the user tapped.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(GPUImageFilter filter);
    }

    /**
     * None is the initial state and has no image view of its own.
     */
    public enum SceneBMenuItem {
        None,
        Indoor,
        Cloudy,
        Backlight,
        Flash,
        Landscape,
        Night,
        Sundown,
        Food,
        Beach,
        Daylightlamp
    }
}
