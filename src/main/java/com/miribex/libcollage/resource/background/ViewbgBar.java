/*
 * Builds a background picker: a horizontal list of background groups above a paged grid showing
 * the backgrounds in the chosen group. The constructor loads the online resource list for the
 * background type, fills the group list once and opens the pager on group 0. Tapping a group marks
 * it selected and rebuilds the pager adapter for that index. Picks in the pager, back taps and
 * more taps all go to the single BgActionListener set through setBgOnClickListener, and each is
 * dropped while that listener is null. The hosting context must be a BaseFragmentActivity, because
 * the pager adapter needs its support fragment manager.
 */
package com.miribex.libcollage.resource.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.support.lib.activity.BaseFragmentActivity;
import app.support.lib.store.res.OnlineResManager;

import com.miribex.libcollage.LibCollage;
import com.miribex.libcollage.R;

import org.obvivex.lib.onlinestore.activity.OnlineStoreActivity;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.viewpagerindicator.CirclePageIndicator;
import org.obvivex.viewpagerindicator.PageIndicator;

public class ViewbgBar extends FrameLayout implements AdapterView.OnItemClickListener {
    PageIndicator pageIndicator;
    ViewPager viewPager;
    ResListAdapter groupListAdapter;
    BgGroupManager groupAdapter;
    BgPagerAdapter stickerAdapter;
    private BgActionListener bgActionListener;
    private WBHorizontalListView groupListView;
    View moreView;
    View backView;
    public ViewbgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.collage_view_selector_bg, this, true);
        LibCollage.init(getContext());
        viewPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The load call runs before getResList on the next line, so the group manager is built
        // from the list for the background type.
        OnlineResManager.load(getContext(), OnlineStoreActivity.bgType);
        groupAdapter = new BgGroupManager(context, 0, OnlineResManager.getResList(OnlineStoreActivity.bgType));
        groupListView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        groupListView.setOnItemClickListener(this);
        // back
        backView = findViewById(R.id.vBack);
        // The vBack area and the image_back icon both report onBackClick, so either tap target
        // acts the same way. The listener is read only when a tap happens, so it may be set after
        // construction.
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bgActionListener != null) {
                    bgActionListener.onBackClick();
                }
            }
        });
        findViewById(R.id.image_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgActionListener != null) {
                    bgActionListener.onBackClick();
                }
            }
        });
        // more
        moreView = findViewById(R.id.vMore);
        // Likewise, vMore and image_more both report onMoreClick.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgActionListener != null) {
                    bgActionListener.onMoreClick();
                }
            }
        });
        findViewById(R.id.image_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgActionListener != null) {
                    bgActionListener.onMoreClick();
                }
            }
        });
        // The image_new badge shows only when the online manager reports new background items.
        // INVISIBLE keeps its space in the layout, so the bar does not shift.
        if (OnlineResManager.hasNew(OnlineStoreActivity.bgType)) {
            findViewById(R.id.image_new).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.image_new).setVisibility(INVISIBLE);
        }
        setStickerGroupAdapter(groupAdapter);
        // The pager opens on group index 0. A tap on a group later replaces it through
        // onItemClick.
        setStickerAdapter(0);
    }

    /**
     * Casts the view's context, so a ViewbgBar placed in any other kind of context throws
     * ClassCastException when the pager adapter is built.
     */
    private BaseFragmentActivity getMyContext() {
        return (BaseFragmentActivity) getContext();
    }

    /**
     * Detaches and disposes any previous adapter first, so an old adapter cannot report picks
     * after a group switch. It then builds a new adapter for the group index, attaches it and
     * resets the indicator to page 0. Example: tapping group 3 disposes the current adapter and
     * shows page 0 of group 3.
     */
    private void setStickerAdapter(int index) {
        if (stickerAdapter != null) {
            stickerAdapter.setOnBgItemSelectedListener(null);
            stickerAdapter.dispose();
            stickerAdapter = null;
        }
        stickerAdapter = new BgPagerAdapter(getMyContext().getSupportFragmentManager(), getMyContext(), index);
        stickerAdapter.setOnBgItemSelectedListener(new BgItemSelectionListener());
        viewPager.setAdapter(stickerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
        pageIndicator.notifyDataSetChanged();
    }

    /**
     * Copies every resource from the manager into an array for the list adapter. Because of the
     * null check this runs only once, and a later call with another manager leaves the list
     * unchanged. A count of zero gives an empty list.
     */
    private void setStickerGroupAdapter(ResManager adapter) {
        if (groupListAdapter == null) {
            int count = adapter.getCount();
            WBRes[] res = new WBRes[count];
            for (int i = 0; i < count; i++) {
                WBRes obj = adapter.getRes(i);
                res[i] = obj;
            }
            groupListAdapter = new ResListAdapter(getContext(), res);
            groupListAdapter.setItemLayout(50, 50, 42);
            groupListView.setAdapter(groupListAdapter);
            groupListView.setOnItemClickListener(this);
        }
    }

    public interface BgActionListener {
        void onItemSelected(WBRes res, String m);

        void onBackClick();

        void onMoreClick();
    }

    /**
     * Forwards a pager pick with an empty string as the second argument. The position is not
     * passed on.
     */
    public class BgItemSelectionListener implements BgGridFragment.OnBgItemSelectedListener {
        @Override
        public void onBgItemSelected(WBRes sticker, int position) {
            if (bgActionListener != null) {
                bgActionListener.onItemSelected(sticker, "");
            }
        }
    }

    /**
     * Reads the adapter back from the list view, marks the tapped position selected and rebuilds
     * the pager. The position is used directly as the group index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResListAdapter adapter = (ResListAdapter) groupListView.getAdapter();
        adapter.setSelectPosition(position);
        setStickerAdapter(position);
    }

    public void setBgOnClickListener(BgActionListener listener) {
        this.bgActionListener = listener;
    }

}
