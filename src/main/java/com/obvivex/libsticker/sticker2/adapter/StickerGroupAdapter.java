/*
 * Tab adapter with one cell per StickerMode, each showing the icon of that group's first sticker.
 * setSelectedPosition marks one tab and redraws all tabs.
 */
package com.obvivex.libsticker.sticker2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivex.libsticker.sticker2.StickerModeManager;
import com.obvivex.libsticker.sticker2.StickerModeManager.StickerMode;

import org.obvivex.sysresource.resource.WBRes;

/**
 * The group tabs of the sticker bar: each group's first sticker, 90dp wide, the selected one on a
 * light ground.
 */
public class StickerGroupAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The first tab starts selected. The value is not range-checked, so a position outside the
     * groups leaves no tab highlighted.
     */
    private int selectedPosition = 0;

    public StickerGroupAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return StickerMode.values().length;
    }

    @Override
    public Object getItem(int position) {
        return StickerMode.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Cells are 90 by 50 dp; at density 3.0 that is 270 by 150 pixels.
            view.setLayoutParams(new AbsListView.LayoutParams((int) (90 * density), (int) (50 * density)));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The first getView for each tab builds and caches its group, which lists its asset
        // folder. An empty group gives null and a blank tab.
        WBRes first = StickerModeManager.getManager(context, StickerMode.values()[position]).getRes(0);
        view.setImageBitmap(first == null ? null : first.getIconBitmap());
        // 0x33ffffff is white at alpha 0x33 (about 20 percent). Setting 0 clears the background,
        // which is needed because a reused view may have been the selected tab.
        view.setBackgroundColor(position == selectedPosition ? 0x33ffffff : 0);
        return view;
    }
}
