/*
 * Builds one RecyclerView grid per sticker group up front and hands them to a ViewPager as its
 * pages. Each page is a four-column grid with its own CollageStickerGridViewAdapter. The two lists
 * share indexes, so page i always pairs view i with adapter i. Pages are added to and removed from
 * the container without being recreated, and destroying a page disposes its adapter.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.collage.widget.frame.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CollageStickerPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<RecyclerView> mItemViewList = new ArrayList<RecyclerView>();
    private List<CollageStickerGridViewAdapter> mAdapters = new ArrayList<CollageStickerGridViewAdapter>();
    private CollageStickerGridViewAdapter currentAdapter;
	private List<CollageStickerGroupRes> list_groups;
	private int adpter_pos=0;

	public CollageStickerPagerAdapter(Context context, List<CollageStickerGroupRes> list) {
		mContext = context;
		list_groups = list;
			// All pages are created eagerly here. A null list throws, and an empty list gives a
			// pager with no pages.
			for(int i=0;i<list_groups.size(); i++){
				RecyclerView view =	new RecyclerView(mContext);
				// With nested scrolling off, the grid does not dispatch nested scroll events to
				// its parents.
				view.setNestedScrollingEnabled(false);
				view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));

				CollageStickerGridViewAdapter	myAdpter = new CollageStickerGridViewAdapter(mContext, list_groups.get(i));
				view.setAdapter(myAdpter);

				mAdapters.add(myAdpter);
				mItemViewList.add(view);
			}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        if(position >= mItemViewList.size()){
            return;
        }
		// This only detaches the prebuilt view. It stays in mItemViewList and is added back when
		// the page is instantiated again.
		container.removeView(mItemViewList.get(position));
        if(mAdapters.get(position) != null){
            mAdapters.get(position).dispose();
        }
	}
	public void dispose() {
        if(mAdapters != null){
            for(int i=0; i< mAdapters.size();i++){
                if(mAdapters.get(i) != null){
                    mAdapters.get(i).dispose();
                }
            }
        }
	}

	@Override
	public int getCount() {
		return mItemViewList.size();
	}

	public int getAdpter_pos() {
		return adpter_pos;
	}

	public CollageStickerGridViewAdapter getCurrentAdapter() {
		return currentAdapter;
	}


	public List<CollageStickerGridViewAdapter> getmAdapters() {
		return mAdapters;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mItemViewList.get(position));
		if(mAdapters.get(position) != null) {
			// Every cell is rebound when the page returns, since destroyItem called dispose on
			// this adapter when the page left.
			mAdapters.get(position).notifyItemRangeChanged(0, mAdapters.get(position).getItemCount());
		}
		// The returned key is the view itself, which isViewFromObject compares by identity.
		return mItemViewList.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void setAdpter_pos(int adpter_pos) {
		this.adpter_pos = adpter_pos;
	}
}
