/*
 * Builds one page per sticker group for a ViewPager. Each page is a RecyclerView on a four-column
 * WrapContentGridLayoutManager, backed by its own SquareStickerGridViewAdapter. The constructor
 * creates all pages and adapters up front and keeps them in two parallel lists indexed by group
 * position. instantiateItem attaches the stored page and rebinds its cells; destroyItem detaches
 * it and calls the adapter's dispose. A page can therefore be shown, dropped and shown again
 * without being rebuilt.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.collage.widget.frame.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SquareStickerPagerAdapter extends PagerAdapter {

    private List<RecyclerView> mItemViewList = new ArrayList<>();
    private Context mContext;
    private List<SquareStickerGridViewAdapter> mAdapters = new ArrayList<>();
    private List<SquareStickerGroupRes> list_groups;
    private int adpter_pos = 0;


    public List<SquareStickerGridViewAdapter> getmAdapters() {
        return mAdapters;
    }

    private SquareStickerGridViewAdapter currentAdapter;

    public SquareStickerPagerAdapter(Context mContext, List<SquareStickerGroupRes> list_groups) {
        this.mContext = mContext;
        this.list_groups = list_groups;
        // The page count is fixed here from the size of the group list; later changes to
        // list_groups are not reflected by getCount.
        for (int i = 0; i < this.list_groups.size(); i++) {
            RecyclerView recyclerview_pager = new RecyclerView(mContext);
            // With nested scrolling off, the grid does not pass its scrolls to a nested-scrolling
            // parent.
            recyclerview_pager.setNestedScrollingEnabled(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerview_pager.setLayoutParams(layoutParams);
            recyclerview_pager.setLayoutManager(new WrapContentGridLayoutManager(this.mContext, 4));
            SquareStickerGridViewAdapter adapter = new SquareStickerGridViewAdapter(mContext, list_groups.get(i));
            recyclerview_pager.setAdapter(adapter);
            mAdapters.add(adapter);
            mItemViewList.add(recyclerview_pager);
        }
    }

    public void dispose() {
        if (mAdapters != null) {
            for (SquareStickerGridViewAdapter adapter : mAdapters) {
                if (adapter != null) {
                    adapter.dispose();
                }
            }
        }
    }


    public int getAdpter_pos() {
        return adpter_pos;
    }

    public void setAdpter_pos(int adpter_pos) {
        this.adpter_pos = adpter_pos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions past the prebuilt pages are ignored.
        if (position >= mItemViewList.size()) {
            return;
        }
        container.removeView(mItemViewList.get(position));
        if (mAdapters.get(position) != null) {
            mAdapters.get(position).dispose();
        }
    }

    @Override
    public int getCount() {
        return mItemViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object that instantiateItem returns is the RecyclerView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mItemViewList.get(position));
        if (mAdapters.get(position) != null) {
            // Rebinds every cell, so a page whose adapter was disposed in destroyItem redraws when
            // it comes back.
            mAdapters.get(position).notifyItemRangeChanged(0, mAdapters.get(position).getItemCount());
        }
        return mItemViewList.get(position);
    }


    public SquareStickerGridViewAdapter getCurrentAdapter() {
        return currentAdapter;
    }

}
