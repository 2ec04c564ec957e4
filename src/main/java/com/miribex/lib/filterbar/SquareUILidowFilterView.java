/*
 * Builds three stacked rows in code: a hidden title row, a hidden ad slot and a horizontal list of
 * FilterRes items. The constructor makes one FilterRes for each FILTER_TYPES entry and pairs entry
 * i with FilterUseRecorder.FILTER_NAMES[i]. Every item uses the one decoded sample bitmap as its
 * source. A tap first marks the position in the adapter, then calls both registered listeners, the
 * tap listener first. Reset selects position 0 and reports filters[0].
 */
package com.miribex.lib.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.WBRes;

import java.io.InputStream;

import app.filter.FilterIconAdapter;
import app.filter.FilterRes;

/**
 * The filter bar of the square editors: a title row (close, title, reset) over a scrolling row of
 * the filters of FilterUseRecorder.FILTER_NAMES, each icon the sample picture filtered by its
 * filter. A tap on a filter is reported with the filter's resource and its number in the bar.
 */
public class SquareUILidowFilterView extends LinearLayout {

    /** The sample picture that the icons show filtered. */
    private static final String SAMPLE_ASSET = "filter/mm.jpg";

    /** The filter types of the bar, in the order of FilterUseRecorder.FILTER_NAMES. */
    static final GPUFilterType[] FILTER_TYPES = {
            GPUFilterType.NOFILTER,
            GPUFilterType.FILM_LUST, GPUFilterType.FILM_CP_12, GPUFilterType.BRANNAN, GPUFilterType.WALDEN,
            GPUFilterType.HEFE, GPUFilterType.KELVIN,
            GPUFilterType.FILM_16, GPUFilterType.FILM_3, GPUFilterType.FILM_CARINA, GPUFilterType.FILM_COOL_BREEZE,
            GPUFilterType.FILM_FREE_SPIRIT, GPUFilterType.FILM_PAPRIKA,
            GPUFilterType.GINGHAM, GPUFilterType.CHARMES, GPUFilterType.WILLOW, GPUFilterType.ASHBY,
            GPUFilterType.BWRetro, GPUFilterType.CLARENDON, GPUFilterType.INKWELL, GPUFilterType.DOGPATCH,
            GPUFilterType.Y1970, GPUFilterType.Y1977, GPUFilterType.LOFI, GPUFilterType.XPRO2,
            GPUFilterType.EARLYBIRD, GPUFilterType.SUTRO,
            GPUFilterType.LOMO1, GPUFilterType.LOMO3, GPUFilterType.LOMO5, GPUFilterType.LOMO6,
            GPUFilterType.LOMO11, GPUFilterType.LOMO27
    };

    /** Told of a tap: the filter, its position, its number in FILTER_NAMES and its name. */
    public interface OnSquareUiFilterToolBarViewListener {
        /**
         * index and subIndex both receive the tapped position, since positions in the bar match
         * FILTER_NAMES.
         */
        void onFilterClick(WBRes res, int index, int subIndex, String name);
    }

    /** Told of a tap on a filter, of the close button, and of reset (given the original). */
    public interface OnFilterToolBarListener {
        /**
         * filterType receives the position too, not a GPUFilterType.
         */
        void onFilterItemClick(WBRes resItem, int position, int filterType, String name);

        void onClose();

        void onFilterReset(WBRes resItem);
    }

    private final LinearLayout titleRow;
    /**
     * filters[i] holds FILTER_TYPES[i] named FILTER_NAMES[i]. The two arrays must keep the same
     * length and order, or the build loop and the click handler index out of range or mislabel
     * filters.
     */
    private final FilterRes[] filters;
    private final FilterIconAdapter adapter;
    private final TextView adSlot;
    /**
     * Decoded once in the constructor. It is null when the asset can't be read, and then the
     * adapter's async loading is turned off.
     */
    private Bitmap sample;
    private OnSquareUiFilterToolBarViewListener clickListener;
    private OnFilterToolBarListener toolBarListener;

    /**
     * selectedIndex goes straight to the adapter as the highlighted position; 0 is Original.
     */
    public SquareUILidowFilterView(Context context, int selectedIndex) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(34, 34, 34));

        titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until setTitleVisiblie shows it.
        titleRow.setVisibility(GONE);
        Button close = new Button(context);
        close.setText("\u2715");
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (toolBarListener != null) {
                    toolBarListener.onClose();
                }
            }
        });
        TextView title = new TextView(context);
        title.setText("Filter");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        Button reset = new Button(context);
        reset.setText("Reset");
        reset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The adapter's highlight moves to Original before toolBarListener hears of the
                // reset; clickListener is not told.
                adapter.setSelectedPosition(0);
                if (toolBarListener != null) {
                    toolBarListener.onFilterReset(filters[0]);
                }
            }
        });
        titleRow.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title take whatever room the two buttons leave.
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(reset, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adSlot = new TextView(context);
        // Nothing shown here makes it visible, and setFilterBarAd hides it again.
        adSlot.setVisibility(GONE);
        addView(adSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sample = loadSample(context);
        filters = new FilterRes[FILTER_TYPES.length];
        for (int i = 0; i < filters.length; i++) {
            FilterRes res = new FilterRes();
            res.setContext(context);
            res.setName(FilterUseRecorder.FILTER_NAMES[i]);
            res.setShowText(FilterUseRecorder.FILTER_NAMES[i]);
            res.setIsShowText(true);
            res.setIconFileName(SAMPLE_ASSET);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setFilterType(FILTER_TYPES[i]);
            // All items share this one bitmap, so recycling it affects every icon.
            res.setSourceBitmap(sample);
            filters[i] = res;
        }
        adapter = new FilterIconAdapter(context, filters);
        // Async loading only when a sample was decoded.
        adapter.setLoadAsync(sample != null);
        adapter.setSelectedPosition(selectedIndex);

        WBHorizontalListView list = new WBHorizontalListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // position indexes FILTER_NAMES directly, which holds because the adapter was
                // built from filters in that order.
                String name = FilterUseRecorder.FILTER_NAMES[position];
                if (clickListener != null) {
                    // Both listeners may be set at once, and each gets the same filter, position
                    // and name.
                    clickListener.onFilterClick(filters[position], position, position, name);
                }
                if (toolBarListener != null) {
                    toolBarListener.onFilterItemClick(filters[position], position, position, name);
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static Bitmap loadSample(Context context) {
        // try-with-resources closes the asset stream whether or not decoding succeeds. Any
        // exception, such as a missing asset, yields null.
        try (InputStream in = context.getAssets().open(SAMPLE_ASSET)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnSquareUiFilterToolBarViewListener(OnSquareUiFilterToolBarViewListener listener) {
        this.clickListener = listener;
    }

    /**
     * Same name as the setter above; the argument's type decides which listener is stored, and
     * each setter replaces only its own.
     */
    public void setOnSquareUiFilterToolBarViewListener(OnFilterToolBarListener listener) {
        this.toolBarListener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTitleVisiblie(int visibility) {
        titleRow.setVisibility(visibility);
    }

    /**
     * Opens the bar's ad place. No ad network is built in, so no ad ever arrives and the place
     * stays hidden.
     */
    public void setFilterBarAd() {
        adSlot.setVisibility(GONE);
    }

    /** Frees the icons and the sample picture. */
    public void dispose() {
        // The adapter's icon bitmaps are freed before the shared sample they were made from.
        adapter.recycleBitmaps();
        // The null and isRecycled checks mean a second call does nothing more to the sample.
        if (sample != null && !sample.isRecycled()) {
            sample.recycle();
        }
        sample = null;
    }
}
