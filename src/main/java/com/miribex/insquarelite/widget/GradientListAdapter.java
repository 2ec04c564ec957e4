/*
 * Shows gradient resources as square swatches. It keeps its own copy of the list it is given, so
 * dispose clears only that copy and the caller's list stays as it was.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The gradient bar's list: one square swatch a gradient, drawn in the gradient's current
 * direction.
 */
public class GradientListAdapter extends BaseAdapter {
    private final Context context;
    private final List<WBRes> items;

    public GradientListAdapter(Context context, List<WBRes> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WBRes getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView, otherwise a new one is made; the
        // size is set again either way.
        ImageView swatch = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The size is 56 density-independent pixels: at density 3, each swatch is 168 pixels
        // square.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        WBRes res = items.get(position);
        if (res instanceof GradientBackgroundRes) {
            swatch.setImageDrawable(((GradientBackgroundRes) res).getGradientDrawable());
        }
        return swatch;
    }

    /** Drops the items; the list then shows nothing. */
    public void dispose() {
        items.clear();
        // Refreshing right after clearing brings getCount to 0, so no row asks for an item that
        // was removed.
        notifyDataSetChanged();
    }
}
