/*
 * Shows background choices as two horizontal lists in one frame: a first list backed by an image
 * adapter, and a color list that replaces it on demand. Tapping index 2 of the first list hides
 * that list, shows the color layout and creates the color adapter on first use; the ly_back view
 * swaps back. Taps on any other first-list item, and on any color item, go to the
 * OnBgItemClickListener with the resource and its position. These taps are dropped while the
 * listener or the matching adapter is null. After releaseAdapters, taps report nothing until an
 * adapter is built again.
 */
package com.miribex.libcollage.widget.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libcollage.R;
import com.miribex.libcollage.widget.collage.BackKeyHandler;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class CollageBackgroundView extends FrameLayout implements BackKeyHandler {

    private WBHorizontalListView groupListView;
    private WBHorizontalListView bgListView;
    private BgListAdapter imageAdapter;
    private BgListAdapter colorAdapter;
    private Context context;
    private OnBgItemClickListener bgItemClickListener;
    private View lyBackView, colorLayoutView;

    public CollageBackgroundView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public void setOnNewBgItemClickListener(OnBgItemClickListener listener) {
        this.bgItemClickListener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.collage_view_image_bg_view, this, true);
        groupListView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Index 2 never reaches the listener. Every other index, for example 0 or 5, is
                // reported with that same index.
                if (i != 2) {
                    if (bgItemClickListener != null && imageAdapter != null) {
                        bgItemClickListener.onBgItemClick((WBRes) imageAdapter.getItem(i), i);
                    }
                } else {
                    // the third item switches to the color list
                    colorLayoutView.setVisibility(VISIBLE);
                    groupListView.setVisibility(INVISIBLE);
                    initColorAdapter();
                }
            }
        });
        initImageAdapter();
        bgListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        bgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (bgItemClickListener != null && colorAdapter != null) {
                    bgItemClickListener.onBgItemClick((WBRes) colorAdapter.getItem(i), i);
                }
            }
        });
        // The click listeners above read colorLayoutView only when clicked, and by then this
        // assignment has already run.
        colorLayoutView = findViewById(R.id.color_layout);
        lyBackView = findViewById(R.id.ly_back);
        lyBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorLayoutView.setVisibility(INVISIBLE);
                groupListView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Each call disposes the adapter it replaces. It runs during construction and can run again
     * after releaseAdapters to restore the first list.
     */
    public void initImageAdapter() {
        if (imageAdapter != null) {
            imageAdapter.dispose();
        }
        imageAdapter = new BgListAdapter(context, 1);
        imageAdapter.setItemLayout(60, 48, 8);
        groupListView.setAdapter(imageAdapter);
    }

    /**
     * The adapter is created only when absent, so repeated switches to the color list reuse one
     * adapter. After releaseAdapters sets it to null, the next switch builds a new one.
     */
    public void initColorAdapter() {
        if (colorAdapter == null) {
            colorAdapter = new BgListAdapter(context, 0);
            colorAdapter.setItemLayout(60, 48, 8);
            bgListView.setAdapter(colorAdapter);
        }
    }

    public CollageBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    /**
     * Each adapter is cleared from its list view before it is disposed, and both fields end null
     * whether or not they were set. A second call therefore does nothing.
     */
    public void releaseAdapters() {
        if (colorAdapter != null) {
            bgListView.setAdapter(null);
            colorAdapter.dispose();
        }
        colorAdapter = null;

        if (imageAdapter != null) {
            groupListView.setAdapter(null);
            imageAdapter.dispose();
        }
        imageAdapter = null;
    }

    public interface OnBgItemClickListener {
        void onBgItemClick(WBRes res, int pos);
    }

    /**
     * Returns false, so back key presses are never consumed here and are left to the caller.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
