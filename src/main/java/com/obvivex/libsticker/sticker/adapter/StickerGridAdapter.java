/*
 * Grid adapter that builds each sticker's icon bitmap on every getView call and tracks the bitmaps
 * handed to views. Call setContext and setStickerManager before the grid asks for views. Call
 * release only once the grid will no longer draw, because it recycles every tracked icon.
 */
package com.obvivex.libsticker.sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.obvivex.libsticker.sticker.StickerManager;

/**
 * The icons of one StickerManager's stickers in a grid; release frees the icons it made.
 */
public class StickerGridAdapter extends BaseAdapter {
    private Context context;
    private StickerManager stickerManager;
    /**
     * Gets one entry per getView call, so the same bitmap can appear more than once; getView and
     * release both use this list to decide what to recycle.
     */
    private final List<Bitmap> icons = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStickerManager(StickerManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    @Override
    public int getCount() {
        return stickerManager == null ? 0 : stickerManager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return stickerManager.getRes(position);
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
            // Cells are 60dp square; at density 2.0 that is 120 pixels.
            int size = (int) (60 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The tag holds the bitmap that this reused view showed last.
        Bitmap old = (Bitmap) view.getTag();
        Bitmap icon = stickerManager.getRes(position).getIconBitmap();
        if (icon != null) {
            icons.add(icon);
        }
        view.setImageBitmap(icon);
        view.setTag(icon);
        // The old icon is removed from the list once, then recycled only if no other entry still
        // refers to it, so a bitmap shown elsewhere is not freed.
        if (old != null && old != icon) {
            icons.remove(old);
            if (!icons.contains(old) && !old.isRecycled()) {
                old.recycle();
            }
        }
        return view;
    }

    public void release() {
        for (Bitmap icon : icons) {
            if (!icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }
}
