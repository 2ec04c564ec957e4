/*
 * Pager adapter that builds one GridView per StickerMode when the pager asks for it. Each grid
 * gets a new StickerGridAdapter over that mode's cached StickerManager. destroyItem frees the
 * page's icons and then removes the grid.
 */
package com.obvivex.libsticker.sticker2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvivex.libsticker.sticker.adapter.StickerGridAdapter;
import com.obvivex.libsticker.sticker2.StickerModeManager;
import com.obvivex.libsticker.sticker2.StickerModeManager.StickerMode;

/**
 * One page a sticker group: a grid of its stickers, tagged with its StickerMode, whose clicks go
 * to the item click listener.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Only instantiateItem reads this field, so set the listener before pages are built; pages
     * built earlier keep the old listener.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public StickerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return StickerMode.values().length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        StickerMode mode = StickerMode.values()[position];
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        // Columns are 60dp wide, the same as StickerGridAdapter's cells; AUTO_FIT fits as many as
        // the width allows, so 360dp gives six.
        grid.setColumnWidth((int) (60 * context.getResources().getDisplayMetrics().density));
        // The tag records the page's mode; a click listener gets the grid as its parent and can
        // read the group from it.
        grid.setTag(mode);
        StickerGridAdapter adapter = new StickerGridAdapter();
        adapter.setContext(context);
        adapter.setStickerManager(StickerModeManager.getManager(context, mode).getStickerManager());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(itemClickListener);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        GridView grid = (GridView) object;
        ((StickerGridAdapter) grid.getAdapter()).release();
        container.removeView(grid);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the GridView itself, so the page view and the page key are the
        // same object.
        return view == object;
    }
}
