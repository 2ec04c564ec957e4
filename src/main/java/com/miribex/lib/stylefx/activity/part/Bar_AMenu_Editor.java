/*
 * Builds the top editor bar from its layout and wires a click handler for each of its ten tappable
 * entries; six of those entries also have an icon that can be toggled between selected and
 * unselected. A tap first calls clearSelection, which unhighlights every icon and resets the
 * recorded item to None. It then calls setSelectorState, which highlights the tapped entry's icon
 * and records the entry, and finally reports the entry to the listener set through
 * setOnAMenuClickListener. Taps are ignored until a listener is registered, so neither the
 * highlight nor the recorded item changes before then. getSelected lets callers ask whether any
 * entry is currently recorded.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.app.ui.res.IdRes;
import base.app.ui.res.LayoutIds;

/**
 * Top-level editor menu bar. Tapping one of its entries highlights only that entry and then
 * reports it to the registered listener.
 */
public class Bar_AMenu_Editor extends LinearLayout {

    /**
     * Crop and Frame have no entry in this bar; of the others only Scene, Filter, Leak, Light,
     * Color and Vignette have highlight icons. None means nothing is selected, and it is the
     * starting state.
     */
    public enum EditorAMenuItem {
        Scene,
        Filter,
        Leak,
        Retro,
        Light,
        Color,
        Vignette,
        Crop,
        Rotate,
        Frame,
        Text,
        Sticker,
        None
    }

    /**
     * Icons for the six entries that can be highlighted. They are looked up at the end of
     * initViews, so clearSelection and setSelectorState may only run once construction has
     * finished.
     */
    private ImageView sceneImageView;
    private ImageView filterImageView;
    private ImageView leakImageView;
    private ImageView lightImageView;
    private ImageView colorImageView;
    private ImageView vignetteImageView;
    
    /**
     * Last entry recorded as selected. clearSelection puts it back to None, and it is the value
     * that getSelected tests.
     */
    private EditorAMenuItem selectedItem = EditorAMenuItem.None;

    public Bar_AMenu_Editor(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors call initViews, so the layout is inflated and the handlers are wired
        // whichever constructor the framework or the code uses.
        initViews();
    }

    public Bar_AMenu_Editor(Context context) {
        super(context);

        initViews();
    }

    /**
     * Gives the clickable view with the given id the same clear, highlight and notify steps as the
     * explicit handlers. For the entries bound this way setSelectorState changes no icon and only
     * records the item.
     */
    private void bindItem(int layoutId, final EditorAMenuItem item) {
        findViewById(layoutId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is dropped entirely, and the highlight and recorded
                // item stay as they were.
                if (onAMenuClickListener != null) {
                    // Clearing first keeps at most one icon highlighted. For example, tapping
                    // Filter after Scene leaves only the filter icon selected.
                    clearSelection();
                    setSelectorState(item, true);
                    onAMenuClickListener.onItemClick(item);
                }
            }
        });
    }

    protected void initViews() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Passing this bar with attachToRoot true makes the inflated views children of this
        // layout. That is why findViewById on this view finds them below.
        mLayoutInflater.inflate(LayoutIds.fx_bar_amenu_editor, this, true);

        findViewById(IdRes.editoramenu_layout_scene).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAMenuClickListener != null) {
                    clearSelection();
                    setSelectorState(EditorAMenuItem.Scene, true);
                    onAMenuClickListener.onItemClick(EditorAMenuItem.Scene);
                }
            }
        });

        findViewById(IdRes.editoramenu_layout_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAMenuClickListener != null) {
                    clearSelection();
                    setSelectorState(EditorAMenuItem.Filter, true);
                    onAMenuClickListener.onItemClick(EditorAMenuItem.Filter);
                }
            }
        });

        findViewById(IdRes.editoramenu_layout_leak).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAMenuClickListener != null) {
                    clearSelection();
                    setSelectorState(EditorAMenuItem.Leak, true);
                    onAMenuClickListener.onItemClick(EditorAMenuItem.Leak);
                }
            }
        });

        findViewById(IdRes.editoramenu_layout_light).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAMenuClickListener != null) {
                    clearSelection();
                    setSelectorState(EditorAMenuItem.Light, true);
                    onAMenuClickListener.onItemClick(EditorAMenuItem.Light);
                }
            }
        });

        findViewById(IdRes.editoramenu_layout_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAMenuClickListener != null) {
                    clearSelection();
                    setSelectorState(EditorAMenuItem.Color, true);
                    onAMenuClickListener.onItemClick(EditorAMenuItem.Color);
                }
            }
        });

        findViewById(IdRes.editoramenu_layout_vignette).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAMenuClickListener != null) {
                    clearSelection();
                    setSelectorState(EditorAMenuItem.Vignette, true);
                    onAMenuClickListener.onItemClick(EditorAMenuItem.Vignette);
                }
            }
        });

        // Retro, Sticker, Text and Rotate have no highlight icon; a tap reports them the same way.
        bindItem(IdRes.editoramenu_layout_retro, EditorAMenuItem.Retro);
        bindItem(IdRes.editoramenu_layout_sticker, EditorAMenuItem.Sticker);
        bindItem(IdRes.editoramenu_layout_text, EditorAMenuItem.Text);
        bindItem(IdRes.editoramenu_layout_rotate, EditorAMenuItem.Rotate);

        // These lookups run after the handlers are set. The order works because no handler can
        // fire before the constructor returns.
        sceneImageView = (ImageView) findViewById(IdRes.editoramenu_imageview_scene);
        filterImageView = (ImageView) findViewById(IdRes.editoramenu_imageview_filter);
        leakImageView = (ImageView) findViewById(IdRes.editoramenu_imageview_leak);
        lightImageView = (ImageView) findViewById(IdRes.editoramenu_imageview_light);
        colorImageView = (ImageView) findViewById(IdRes.editoramenu_imageview_color);
        vignetteImageView = (ImageView) findViewById(IdRes.editoramenu_imageview_vignette);
    }

    /**
     * Leaves every icon unselected and the recorded item at None, so getSelected returns false
     * afterwards.
     */
    public void clearSelection() {
        sceneImageView.setSelected(false);
        filterImageView.setSelected(false);
        leakImageView.setSelected(false);
        lightImageView.setSelected(false);
        colorImageView.setSelected(false);
        vignetteImageView.setSelected(false);
        selectedItem = EditorAMenuItem.None;
    }

    /**
     * True for any recorded item other than None. This includes Retro, Sticker, Text and Rotate,
     * whose taps highlight nothing but still record the item.
     */
    public boolean getSelected() {
        return selectedItem != EditorAMenuItem.None;
    }

    public interface OnAMenuClickListener {
        void onItemClick(EditorAMenuItem item);
    }

    OnAMenuClickListener onAMenuClickListener;

    public void setOnAMenuClickListener(OnAMenuClickListener listener) {
        onAMenuClickListener = listener;
    }

    /**
     * Only the six entries that have icons change a view; every other item, including Crop, Frame
     * and None, can only change the recorded item. The icon's selected state is what lets a
     * state-list drawable show the highlight.
     */
    public void setSelectorState(EditorAMenuItem item, boolean selected) {
        if (item == EditorAMenuItem.Scene) {
            sceneImageView.setSelected(selected);
        } else if (item == EditorAMenuItem.Filter) {
            filterImageView.setSelected(selected);
        } else if (item == EditorAMenuItem.Leak) {
            leakImageView.setSelected(selected);
        } else {
            if (item == EditorAMenuItem.Light) {
                lightImageView.setSelected(selected);
            } else if (item == EditorAMenuItem.Color) {
                colorImageView.setSelected(selected);
            } else if (item == EditorAMenuItem.Vignette) {
                vignetteImageView.setSelected(selected);
            }
        }
        // Passing false never clears the recorded item. Deselecting Scene while Scene is recorded
        // leaves getSelected true; only clearSelection resets the item to None.
        if (selected) {
            selectedItem = item;
        }
    }
}
