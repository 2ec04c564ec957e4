/*
 * Bottom-menu bar for the vignette editor: it inflates its layout into itself, sizes it to the
 * screen and passes colour picks from a colour gallery on to a registered listener. Both
 * constructors run initViews and then updateSize. That order cannot be swapped, because updateSize
 * looks up views that only exist after inflation. On large screens the gallery cells and the
 * content height are bigger. Picks made before setOnMenuClickListener is called are dropped.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import res.stylefx.lib.values.IdRes;
import res.stylefx.lib.values.LayoutIds;

import org.obvivex.lib.resource.widget.ResListAdapter;
import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.widget.color.ColorGalleryView;

import core.lib.util.screen.DimenUtils;
import common.lib.ui.widget.colorpicker.OnColorChangedListener;

public class Bar_BMenu_Editor_Vignette extends RelativeLayout {

    /**
     * Receives colour picks; while it is null, picks from the gallery are ignored.
     */
    OnMenuClickListener menuListener;

    public interface OnMenuClickListener {
        void onColorSelected(int color);

    }

    private ResListAdapter resourceHolder;
    private ImageView colorfulIcon;
    private ImageView classicIcon;
    private ColorGalleryView colorGallery;

    public Bar_BMenu_Editor_Vignette(Context context) {
        super(context);
        VignetteBMenuItem selectedItem = VignetteBMenuItem.Colorful;
        initViews();
        updateSize();
    }


    public Bar_BMenu_Editor_Vignette(Context context, AttributeSet attrs) {
        super(context, attrs);
        VignetteBMenuItem selectedItem = VignetteBMenuItem.Colorful;
        initViews();
        updateSize();
    }

    /**
     * Stretches the content view to the full screen width. On large screens it also fixes the
     * content and icon heights to 120 dp, converted to pixels with dip2px.
     */
    private void updateSize() {
        int width = DimenUtils.getScreenWidth(getContext());
        findViewById(IdRes.editorbmenu_vignette_content).getLayoutParams().width = width;

        if (LayoutUtils.isLargeScreen(getContext())) {
            int height = DimenUtils.dip2px(getContext(), 120.0f);
            findViewById(IdRes.editorbmenu_vignette_content).getLayoutParams().height = height;
            findViewById(IdRes.editorbmenu_vignette_icon).getLayoutParams().height = height;
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout directly to this view (attachToRoot true), so the
        // findViewById calls below resolve its children.
        inflater.inflate(LayoutIds.fx_bar_bmenu_editor_vignette, this, true);


        colorGallery = (ColorGalleryView) findViewById(IdRes.editorbmenu_vignette_galleryview_color);

        if (LayoutUtils.isLargeScreen(getContext())) {
            // Large screens pass larger first two size arguments (60 and 100, against 45 and 70);
            // the last two arguments are the same in both branches.
            colorGallery.setGalleryItemSize(60, 100, 3, true);
        } else {
            colorGallery.setGalleryItemSize(45, 70, 3, true);
        }

        colorGallery.setListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (menuListener != null) {
                    menuListener.onColorSelected(color);
                }
            }
        });
    }


    /**
     * Disposes the held adapter if there is one and then clears the reference, so a second call
     * does nothing.
     */
    public void release() {
        if (resourceHolder != null) {
            resourceHolder.dispose();
        }
        resourceHolder = null;
    }


    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;

    }

    public enum VignetteBMenuItem {
        Colorful,
        Classic
    }


    public void setSelectorState(VignetteBMenuItem item, boolean selected) {
        if (item == VignetteBMenuItem.Colorful) {
            colorfulIcon.setSelected(selected);
        } else if (item == VignetteBMenuItem.Classic) {
            classicIcon.setSelected(selected);
        }

    }


}
