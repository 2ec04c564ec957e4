/*
 * Horizontal list selector that shows filter resources with one shared preview image. The
 * constructor inflates the layout, stores the found list view in b and passes a FilterDataAdapter
 * to setDataAdapter. setDataAdapter copies every resource into a new ResListAdapter held in c and
 * registers this view for clicks. setSrcBitmap centre-crops a source image to a square and keeps
 * it for the next setDataAdapter call, and release drops and disposes what setDataAdapter set up.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.resids.ColorIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import resprovider.ResProvider;
import filters.FilterResource;

import org.obvivex.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class LibCollageViewSelectorFilter extends FilterViewScrollSelectorBase {

    FilterDataAdapter filterAdapter;
    public LibCollageViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterAdapter = new FilterDataAdapter(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.filterSelector, this, true);
        // Must come before setDataAdapter, which calls setAdapter and setOnItemClickListener on b.
        b = (WBHorizontalListView) findViewById(ViewIds.filterListView);
        setDataAdapter(filterAdapter);
    }

    private Bitmap croppedBitmap;

    /**
     * Returns null for a null bitmap, a non-positive size or a failed scale or crop, and returns
     * the original unchanged when either side is already at most targetSize. Otherwise it scales
     * the shorter side to targetSize, keeping the aspect ratio, and cuts out the centre square.
     * For 400×200 and 130: scaledLength = 400 × 130 / 200 = 260, the scaled image is 260×130,
     * offsetX = 65, offsetY = 0, and the result is the middle 130×130.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap originalBitmap, int targetSize) {
        if (originalBitmap == null || targetSize <= 0) {
            return null;
        }

        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        if (originalWidth <= targetSize || originalHeight <= targetSize) {
            return originalBitmap;
        }

        // 计算缩放比例
        int scaledLength = Math.max(originalWidth, originalHeight) * targetSize / Math.min(originalWidth, originalHeight);
        int scaledWidth = originalWidth > originalHeight ? scaledLength : targetSize;
        int scaledHeight = originalWidth > originalHeight ? targetSize : scaledLength;

        // 缩放图片
        Bitmap scaledBitmap = null;
        try {

            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
        } catch (Exception e) {
            return null;
        }
        // 计算裁剪区域
        int offsetX = (scaledWidth - targetSize) / 2;
        int offsetY = (scaledHeight - targetSize) / 2;

        // 裁剪图片
        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = Bitmap.createBitmap(scaledBitmap, offsetX, offsetY, targetSize, targetSize);

            // 回收中间图片
            scaledBitmap.recycle();
            return croppedBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Detaches the list adapter from b before dropping both references, and disposes c;
     * filterAdapter is only set to null.
     */
    public void release() {
        if(filterAdapter!=null)
        {
            filterAdapter = null;
        }
        if (b != null) {
            b.setAdapter(null);
            b = null;
        }
        if (c != null)
            c.dispose();
        c = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the clicked item in the current adapter by position and passes it on with the
        // adapter's count and an empty string.
        WBRes item = c.getItem(position);
        if (null != e) {
            e.onItemClick(item, "", c.getCount(), position);
        }
    }

    @Override
    public void setDataAdapter(ResProvider provider) {
        // Each resource is cast to FilterResource, so any other type from the provider throws
        // ClassCastException. Each resource receives croppedBitmap, which is still null when the
        // constructor calls this because setSrcBitmap has not run yet.
        int count = provider.getCount();
        FilterResource[] items = new FilterResource[count];
        for (int i = 0; i < count; i++) {
            items[i] = (FilterResource) provider.getRes(i);
            items[i].setBitmap(croppedBitmap);
        }
        // Calling this again first disposes the earlier adapter, then builds a fresh one over the
        // new items.
        if (c != null)
            c.dispose();
        c = null;
        c = new ResListAdapter(getContext(), items);
        c.setItemLayout(70, 50, 70);
        c.setScaleType(ImageView.ScaleType.CENTER_CROP);
        c.setTextColor(getContext().getResources().getColor(ColorIds.textColor));
        b.setAdapter(c);
        b.setOnItemClickListener(this);
    }

    /**
     * Keeps a 130-pixel square crop, or null for a null input; an image with a side of 130 or less
     * is kept as it is. Existing resources keep their old bitmap until setDataAdapter runs again.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        int cropsize = 130;
        croppedBitmap = scaleAndCropBitmap(bitmap, cropsize);
    }
}
