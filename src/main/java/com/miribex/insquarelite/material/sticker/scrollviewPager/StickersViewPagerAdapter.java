/*
 * Supplies the pages of a ViewPager, each one a RecyclerView driven by its own GridViewAdapter for
 * a sticker group. The pages and adapters are kept in two parallel lists indexed by page position.
 * The constructor builds one four-column page per group. refreshPagerData discards those pages and
 * rebuilds both lists, possibly with several pages per group, then tells the pager that the count
 * changed. Pages are created ahead of time, and instantiateItem and destroyItem only attach and
 * detach them.
 */
package com.miribex.insquarelite.material.sticker.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.insquarelite.material.sticker.TryGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class StickersViewPagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Parallel to mAdapters: index i in both lists refers to the same page.
     */
    private List<RecyclerView> mItemViewList = new ArrayList<>();
    private GridViewAdapter currentAdapter;
    private List<GridViewAdapter> mAdapters = new ArrayList<>();
    private List<GroupRes> list_groups;
    /**
     * Number of children per page when refreshPagerData splits a group. It is divided by
     * grid_line_count to give the column count.
     */
    public int grid_pager_count = 10;
    public int grid_line_count = 2;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int adpter_pos = 0;

    public int getAdpter_pos() {
        return adpter_pos;
    }

    public void setAdpter_pos(int adpter_pos) {
        this.adpter_pos = adpter_pos;
    }


    public StickersViewPagerAdapter(Context c, List<GroupRes> groups) {
        mContext = c;

        list_groups = groups;

        for (int i = 0; i < list_groups.size(); i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            GridViewAdapter adapter = new GridViewAdapter(mContext, groups.get(i));
            recyclerView.setAdapter(adapter);

            // The initial pages use four columns, unlike the column count that refreshPagerData
            // computes.
            recyclerView.setLayoutManager(new TryGridLayoutManager(mContext, 4));

            mAdapters.add(adapter);
            mItemViewList.add(recyclerView);
        }
    }

    public void refreshPagerData() {
        mAdapters.clear();
        mItemViewList.clear();

        for (int i = 0; i < list_groups.size(); i++) {
            // Groups that fail the test below, which are ONLINE groups with a remote id, get a
            // single page.
            int pager_size = 1;
            if (
                    (list_groups.get(i).getType() == GroupRes.GroupType.ASSERT) ||
                            (list_groups.get(i).getType() == GroupRes.GroupType.SDCARD) ||
                            ((list_groups.get(i).getType() == GroupRes.GroupType.ONLINE) &&
                                    (list_groups.get(i).getRemoteId() == null || list_groups.get(i).getRemoteId().isEmpty()))) {
                // Pages needed to hold all children: 23 children with grid_pager_count 10 give
                // ceil(2.3) = 3 pages. A group with no children gives 0 pages and so adds no page
                // at all.
                pager_size = (int) Math.ceil((float) list_groups.get(i).getChildren().size() / grid_pager_count);
            }

            for (int k = 0; k < pager_size; k++) {
                RecyclerView recyclerView = new RecyclerView(mContext);

                recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // Every page of a group gets a new adapter built from the whole group, not from a
                // slice of its children.
                GridViewAdapter adapter = new GridViewAdapter(mContext, list_groups.get(i));
                recyclerView.setAdapter(adapter);

                // The column count uses integer division: 10 / 2 gives 5 columns. A
                // grid_line_count of 0 would throw ArithmeticException.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(grid_pager_count / grid_line_count, StaggeredGridLayoutManager.VERTICAL));

                mAdapters.add(adapter);
                mItemViewList.add(recyclerView);
            }
        }

        // Needed so the ViewPager reads getCount again after the lists were rebuilt.
        notifyDataSetChanged();
    }

    public GridViewAdapter getCurrentAdapter() {
        return currentAdapter;
    }

    public List<GridViewAdapter> getmAdapters() {
        return mAdapters;
    }

    @Override
    public int getCount() {
        return mItemViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the key
        // object.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mItemViewList.get(position));
        // Refreshes the page's grid each time the page is attached.
        if (mAdapters.get(position) != null) mAdapters.get(position).notifyDataSetChanged();
        return mItemViewList.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // mAdapters is indexed only while the position is still inside the page list, which
        // refreshPagerData can shrink.
        if (position >= mItemViewList.size()) return;

        if (mAdapters.get(position) != null) {
            mAdapters.get(position).dispose();
        }
    }

    public void dispose() {
        if (mAdapters != null) {
            for (GridViewAdapter adapter : mAdapters) {
                if (adapter != null) {
                    adapter.dispose();
                }
            }
        }
    }
}
