/*
 * Bottom editor bar that lets the user stack GPU image filters. A horizontal list shows every
 * filter from FilterSource drawn over one shared preview bitmap; tapping an item creates that
 * filter and sends it, or a group of all stacked filters, to the listener. The add and delete
 * buttons grow or shrink the stack, and a seek bar reports blend strength. The filters list and
 * the adding flag are shared by all three click handlers and decide whether a tap replaces the top
 * filter or appends a new one. The constructors run initViews before adjustLayout, because
 * adjustLayout reads listView, which initViews assigns.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;
import fx.lib.style.res.manager.effects.FilterSource;

import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.widget.seekbar.DotSeekBar;

import common.lib.filter.FilterApplier;
import app.filter.FilterRes;
import bitmaputil.BitmapLoader;
import core.lib.util.screen.DimenUtils;

import java.util.LinkedList;
import java.util.List;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;

public class Bar_BMenu_Editor_Filter extends RelativeLayout {

    /**
     * Callbacks to the host. A null filter means the stack has been emptied, and strength is a
     * fraction taken from the seek bar.
     */
    public interface FilterMenuListener {
        void onFilterSelected(GPUImageFilter filter);

        void onFilterStrengthChanged(float strength);
    }

    private FilterMenuListener menuListener;
    private View toolView;
    private DotSeekBar mixSeekBar;

    private View addView;
    private View deleteView;
    private TextView countText;
    /**
     * Set by the add button and cleared by the next list tap or delete. While it is true, the next
     * tapped filter is appended rather than replacing the last one.
     */
    private boolean adding;
    /**
     * Chosen filters in tap order. The last entry is the one that a plain tap replaces and that
     * delete removes.
     */
    private List<GPUImageFilter> filters = new LinkedList<>();

    public void setOnMenuClickListener(FilterMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public Bar_BMenu_Editor_Filter(Context context) {
        super(context);
        // initViews must come first: adjustLayout reads listView, which is only assigned inside
        // initViews.
        initViews();
        adjustLayout();
    }

    public Bar_BMenu_Editor_Filter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        adjustLayout();
    }

    private void adjustLayout() {
        // The content is stretched to the full screen width. On large screens the content, icon
        // and list heights are raised to 190, 120 and 110 dp, converted to pixels.
        findViewById(IdRes.editorbmenu_filter_content).getLayoutParams().width = DimenUtils.screenWidth(getContext());
        // Larger sizes on large screens
        if (LayoutUtils.isLargeScreen(getContext())) {
            findViewById(IdRes.editorbmenu_filter_content).getLayoutParams().height = DimenUtils.dip2px(getContext(), 190);
            findViewById(IdRes.editorbmenu_filter_icon).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120);
            listView.getLayoutParams().height = DimenUtils.dip2px(getContext(), 110);
        }
    }
    /**
     * Disposes the list adapter and drops the reference. After this, list taps do nothing, because
     * the item handler returns early when adapter is null.
     */
    public void release()
    {
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }

    private FilterSource filterSource;

    protected WBHorizontalListView listView;

    protected ResListAdapter adapter;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.fx_bar_bmenu_editor_filter, this, true);
        toolView = findViewById(IdRes.editorbmenu_filter_tool);
        mixSeekBar = (DotSeekBar) findViewById(IdRes.editorbmenu_filter_seekbar_mix);
        mixSeekBar.setProgress(0);
        mixSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is scaled to a fraction, so 50 reports 0.5 and 100 reports 1.0.
                menuListener.onFilterStrengthChanged(progress / 100.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        addView = findViewById(IdRes.editorbmenu_filter_imageview_add);
        deleteView = findViewById(IdRes.editorbmenu_filter_imageview_delete);
        countText = (TextView) findViewById(IdRes.editorbmenu_filter_textview_count);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms append mode and highlights add against delete. The count shows how many
                // filters are already stacked before the next one is picked.
                adding = true;
                addView.setBackgroundColor(Color.BLACK);
                deleteView.setBackgroundColor(Color.WHITE);
                countText.setText(String.valueOf(filters.size()));
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the top filter if there is one. If filters remain, even just one, they
                // are sent as a group. If the stack is now empty, the listener gets null and the
                // tool view is shown. In both cases strength returns to 100 and append mode ends.
                if (filters.size() > 0) {
                    filters.remove(filters.size() - 1);
                }
                if (filters.size() > 0) {
                    GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
                    menuListener.onFilterSelected(group);
                    mixSeekBar.setProgress(100);
                } else {
                    menuListener.onFilterSelected(null);
                    mixSeekBar.setProgress(100);
                    toolView.setVisibility(VISIBLE);
                }
                adding = false;
            }
        });


        filterSource = new FilterSource(getContext());
        listView = (WBHorizontalListView) findViewById(IdRes.editorbmenu_filter_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if(adapter==null)
                                                {
                                                    return;
                                                }
                                                // Marks the tapped item and resets strength to full.
                                                // Android's seek bar calls onProgressChanged when
                                                // its value changes, so strength 1.0 can be reported
                                                // before the new filter is.
                                                adapter.setSelectPosition(position);

                                                mixSeekBar.setProgress(100);
                                                FilterRes filterRes = (FilterRes) adapter.getItem(position);
                                                GPUImageFilter filter = FilterApplier.createFilter(getContext(), filterRes.getFilterType());
                                                // Without add armed, a tap swaps out the top filter:
                                                // with [A, B] on the stack, tapping C gives [A, C],
                                                // but after pressing add it gives [A, B, C]. On an
                                                // empty stack, the tap simply appends.
                                                if (!adding && filters.size() > 0) {
                                                    filters.remove(filters.size() - 1);
                                                }
                                                filters.add(filter);
                                                adding = false;
                                                // A lone filter is sent on its own, and two or more
                                                // are sent as one group built from the whole stack.
                                                if (filters.size() > 1) {
                                                    menuListener.onFilterSelected(new GPUImageFilterGroup(filters));
                                                } else {
                                                    menuListener.onFilterSelected(filter);
                                                }
                                            }
                                        }
        );


        int size = filterSource.getCount();
        FilterRes[] ress = new FilterRes[size];
        // One preview image is loaded once and set as the source bitmap of every filter resource,
        // so each thumbnail shows the same photo through a different filter.
        Bitmap bmPreview= BitmapLoader.loadBitmap(getResources(), "filter/mm.jpg");
        for (int i = 0; i < size; i++) {
            ress[i] = (FilterRes) filterSource.getRes(i);
            ress[i].setSourceBitmap(bmPreview);
        }
        if (adapter == null) {
            adapter = new ResListAdapter(getContext(), ress);
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Default item, image and text sizes. On large screens the calls below override them
            // with larger values, so the order of these calls matters.
            adapter.setItemLayout(83, 60, 80);
            adapter.setImageSize(60, 60);
            adapter.setTextSize(17);

            if(LayoutUtils.isLargeScreen(getContext())){
                adapter.setItemLayout(113, 82, 110);
                adapter.setImageSize(82, 82);
                adapter.setTextSize(20);
                adapter.setTextMargin(15);
            }
        }
        listView.setAdapter(adapter);
    }
}
