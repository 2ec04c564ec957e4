/*
 * Fills a horizontal list with filter resources, each given the current source bitmap, and
 * forwards taps to the inherited filterListener. The constructor inflates the layout, binds the
 * inherited listView and builds the list once, while sourceBitmap is still null. setSrcBitmap only
 * stores a center-cropped square. The items receive that bitmap only when setDataAdapter runs
 * again afterwards.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.miribex.instasquare.R;

import app.filter.FilterRes;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

/**
 * 加载滤镜
 */
public class ViewSelectorFilter extends FilterViewScrollSelectorBase {
    com.miribex.insquarelite.manager.resource.mg.FilterResManager filterAdapter;
    private Bitmap sourceBitmap;

    // 加载资源
    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterAdapter = new com.miribex.insquarelite.manager.resource.mg.FilterResManager(context);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.sel_filter, this, true);
        this.listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView2);

        setDataAdapter(filterAdapter);
    }

    /**
     * Returns null for a null bitmap, a non-positive size, or a failed Bitmap call. Returns bm
     * itself when either side is not larger than square. bm is never recycled here, so the caller
     * keeps ownership of it.
     */
    public static Bitmap centerCropSquare(Bitmap bm, int square) {
        if (bm == null || square <= 0) return null;

        int w = bm.getWidth();
        int h = bm.getHeight();

        if (w <= square || h <= square) return bm;

        int minSize = Math.min(w, h);
        int maxSize = Math.max(w, h);

        // Scale the short side down to the square size, keeping the aspect ratio
        int scaledSize = maxSize * square / minSize;

        int outW = square;
        int outH = square;

        if (w > h) {
            outW = scaledSize;
        } else {
            outH = scaledSize;
        }

        Bitmap safeBitmap = null;
        try {
            safeBitmap = Bitmap.createScaledBitmap(bm, outW, outH, true);
        } catch (Exception e) {
            return null;
        }

        // Example: a 400x300 bitmap with square 130 scales to 173x130 (400*130/300, truncated).
        // That gives shiftW = 21 and shiftH = 0, so the crop takes columns 21 to 150.
        int shiftW = (outW - square) / 2;
        int shiftH = (outH - square) / 2;

        Bitmap finalBitmap = null;
        try {
            finalBitmap = Bitmap.createBitmap(safeBitmap, shiftW, shiftH, square, square);
            // createBitmap can return its source object when the region covers the whole bitmap,
            // as it does for a square input. Recycling in that case would destroy the result.
            if (finalBitmap != safeBitmap) {
                safeBitmap.recycle();
            }
            safeBitmap = null;
        } catch (Exception e) {
            return null;
        }
        return finalBitmap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int currentIndex,
                            long id) {

        // Marks the tapped item before notifying, then passes an empty name, the total item count
        // and the tapped index. filterListener is used without a null check, so it must be set
        // before the list can be tapped.
        listAdapter.setSelectPosition(currentIndex);
        WBRes shader = listAdapter.getItem(currentIndex);
        String name = "";
        int idx = listAdapter.getCount();
        filterListener.onFilterChanged(shader, name, idx, currentIndex);
    }

    // 加载资源
    @Override
    public void setDataAdapter(ResManager adapter) {
        // Every resource is cast to FilterRes, so the manager must supply only FilterRes items.
        // Each item gets the sourceBitmap stored at this moment, which is null until setSrcBitmap
        // has run.
        int length = adapter.getCount();
        FilterRes[] frames = new FilterRes[length];
        for (int i = 0; i < length; i++) {
            WBRes pipFrame = adapter.getRes(i);
            frames[i] = (FilterRes) pipFrame;
            frames[i].setSrcBitmap(sourceBitmap);
        }

        // The old adapter is disposed before being replaced, so calling this again after
        // setSrcBitmap rebuilds the list with the new bitmap.
        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        listAdapter = new ResListAdapter(getContext(), frames);
        listAdapter.setItemLayout(60, 45, 60);
        listAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Half-transparent white (alpha 128 of 255) behind the item text.
        listAdapter.setTextBgColor(Color.argb(128, 255, 255, 255));
        listAdapter.setTextSize(20);
        listAdapter.setTextAreaHeight(45);
        listAdapter.setTextMargin(0);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setSrcBitmap(Bitmap sourceBitmap) {
        // Only stores the 130-pixel square and does not rebuild the list, so setDataAdapter must
        // run afterwards for the items to use it.
        this.sourceBitmap = centerCropSquare(sourceBitmap, 130);
    }
}
