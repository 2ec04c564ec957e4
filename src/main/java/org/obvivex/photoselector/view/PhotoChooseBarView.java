/*
 * Keeps the chosen photos in a list whose order matches the thumbnails in a horizontal row, index
 * for index. addItem appends to both and scrolls to the end; a tap on a thumbnail removes the
 * entry at the same index from both and reports it through ItemDelete. chooseFinish hands over the
 * URIs and items in the order chosen.
 */
package org.obvivex.photoselector.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;

import util.ScreenUtils;

/**
 * The multi picker's bottom bar: a row of the chosen photos in the order they were chosen. A tap
 * on a photo takes it out again; chooseFinish hands the whole choice to the listener.
 */
public class PhotoChooseBarView extends HorizontalScrollView {

    public interface ChooseListener {
        /**
         * Both lists come in the same order, the order the photos were chosen.
         */
        void choosedClick(List<Uri> path, List<ImageMediaItem> list);

        /**
         * Called after the photo has left the bar, with the item removed.
         */
        void ItemDelete(ImageMediaItem imageMediaItem);
    }

    /**
     * items and row's children must stay parallel by index: every add and remove touches both.
     */
    private final List<ImageMediaItem> items = new ArrayList<ImageMediaItem>();
    private final LinearLayout row;
    private ChooseListener listener;
    /**
     * The cap is nine photos unless setMax changes it.
     */
    private int max = 9;

    public PhotoChooseBarView(Context context) {
        this(context, null);
    }

    public PhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnChooseClickListener(ChooseListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getItemCount() {
        return items.size();
    }

    public List<ImageMediaItem> getMediaItem() {
        // A copy, so callers can change it without touching the bar.
        return new ArrayList<ImageMediaItem>(items);
    }

    /** Adds a photo at the end of the row; past the maximum it is not taken. */
    public void addItem(final ImageMediaItem item) {
        // Photos past the cap are dropped with no callback, so callers that need to warn the user
        // must check getItemCount first.
        if (items.size() >= max) {
            return;
        }
        items.add(item);
        int size = ScreenUtils.dip2px(getContext(), 64);
        int margin = ScreenUtils.dip2px(getContext(), 3);
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        row.addView(thumb, params);
        Glide.with(getContext()).load(item.getUri()).into(thumb);
        thumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time because earlier removals shift the thumbnails
                // left.
                int index = row.indexOfChild(v);
                if (index < 0) {
                    return;
                }
                row.removeViewAt(index);
                // The same index removes the matching item, keeping both lists in step.
                ImageMediaItem removed = items.remove(index);
                if (listener != null) {
                    listener.ItemDelete(removed);
                }
            }
        });
        // Posted so the scroll runs after the new thumbnail is laid out and its width counts.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public void removeAllItems() {
        items.clear();
        // Clears both lists without calling ItemDelete for each photo.
        row.removeAllViews();
    }

    public List<Uri> getChoosedUris() {
        List<Uri> uris = new ArrayList<Uri>();
        for (ImageMediaItem item : items) {
            uris.add(item.getUri());
        }
        return uris;
    }

    public void chooseFinish() {
        if (listener != null) {
            listener.choosedClick(getChoosedUris(), getMediaItem());
        }
    }

    public void dispose() {
        removeAllItems();
        // Also drops the listener, so later taps or chooseFinish report nothing.
        listener = null;
    }
}
