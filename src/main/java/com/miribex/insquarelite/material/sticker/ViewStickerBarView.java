/*
 * A sticker picker bar: a horizontal RecyclerView of group tabs with a ViewPager holding one grid
 * page per group, both built from StickerManager's group list. The view is its own LifecycleOwner.
 * initData moves it to STARTED and subscribes to group and selection updates, and each update
 * rebuilds both adapters through initDataOp. Swiping pages and tapping tabs keep the tab selection
 * and the current page matched by index. Grid events and the two buttons are forwarded to one
 * OnStickerItemClickListener. initView has to run before initData, because the callbacks use the
 * views it finds.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.insquarelite.material.sticker.scrollviewPager.GridViewAdapter;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupViewAdapter;
import com.miribex.insquarelite.material.sticker.scrollviewPager.StickersViewPagerAdapter;
import com.miribex.instasquare.R;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class ViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
    /**
     * This registry is the Lifecycle given to StickerManager when observing. Its state is driven
     * only by initData (STARTED) and dispose (DESTROYED).
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private Context mContext;
    private GroupViewAdapter mGroupViewAdapter;
    private StickersViewPagerAdapter mPagerAdapter;
    /**
     * Replaced from StickerManager before every rebuild. Tab index i and page index i both refer
     * to element i.
     */
    private List<GroupRes> list_groups;
    private View vSure;
    private RecyclerView recyclerview_1;
    private ViewPager viewpager_1;
    private FrameLayout more_stickers;
    private ViewStickerBarView.OnStickerItemClickListener mListener;

    public ViewStickerBarView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
    }

    /**
     * Marks the lifecycle destroyed first, then disposes both adapters and drops them. The null
     * checks make a second call do nothing to the adapters.
     */
    public void dispose() {
        try {
            mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.dispose();
            mPagerAdapter = null;
        }

        if (mGroupViewAdapter != null) {
            mGroupViewAdapter.dispose();
            mGroupViewAdapter = null;
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public void initData() {
        try {
            // Moved to STARTED before subscribing, so the owner handed to both observe calls is
            // already active.
            mLifecycleRegistry.markState(Lifecycle.State.STARTED);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        StickerManager.getInstance(mContext).observeGroups(this, new Observer<StickerManager.StickerData>() {
            @Override
            public void onChanged(@Nullable StickerManager.StickerData stickerData) {
                // Every group update rebuilds both adapters from scratch through initDataOp. Each
                // rebuild also adds one more page-change listener to the pager.
                list_groups = StickerManager.getInstance(mContext).getStickerList();
                initDataOp();
            }
        });

        StickerManager.getInstance(mContext).observeSelection(this, new Observer<StickerManager.StickerSelection>() {
            @Override
            public void onChanged(@Nullable StickerManager.StickerSelection selection) {
                // A position of -1 means there is no group to jump to.
                if (selection != null && selection.position != -1) {
                    // offset is incremented on the delivered selection object, so only its first
                    // delivery acts. For example, offset 0 becomes 1 and continues, and a repeat
                    // delivery makes it 2 and returns.
                    if (++selection.offset > 1) {// 发生多次展示
                        return;
                    }
                    list_groups = StickerManager.getInstance(mContext).getStickerList();
                    initDataOp();
                    final int position = selection.position;
                    try {
                        // Posted to run on a later UI loop pass, after initDataOp has attached the
                        // new adapters. The tab highlight and the page jump then target the fresh
                        // adapters.
                        viewpager_1.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mGroupViewAdapter != null && recyclerview_1 != null) {
                                        mGroupViewAdapter.setSelectedPos(position);
                                        recyclerview_1.scrollToPosition(position);
                                    }
                                } catch (Exception ignored) {

                                }

                                try {
                                    // An out-of-range position leaves the pager alone; for
                                    // example, position 5 with 3 groups does nothing. The tab
                                    // update above has already been attempted on its own.
                                    if (list_groups == null || position >= list_groups.size()) {
                                        return;
                                    }
                                    if (viewpager_1 != null) {
                                        viewpager_1.setCurrentItem(position, false);
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        });
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces the pager adapter and the tab adapter with new ones built from list_groups, and
     * wires their listeners. It expects the pager adapter to hold a grid adapter at index 0, which
     * needs at least one group.
     */
    void initDataOp() {
        mPagerAdapter = new StickersViewPagerAdapter(mContext, list_groups);
        viewpager_1.setAdapter(mPagerAdapter);
        // A limit of count minus one keeps every page alive. For example, 4 groups give a limit of
        // 3, so all four grids stay created. ViewPager raises values below 1 to 1.
        viewpager_1.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
        viewpager_1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mPagerAdapter == null || mPagerAdapter.getmAdapters() == null)
                    return;

                mPagerAdapter.setAdpter_pos(position);

                // A page's grid listener is attached when that page is selected. Page 0 is wired
                // separately below, because ViewPager does not call onPageSelected for the first
                // page shown after setAdapter.
                GridViewAdapter gridViewAdapter = (GridViewAdapter) mPagerAdapter.getmAdapters().get(position);
                gridViewAdapter.setOnGridViewItemClikListener(new GridViewAdapter.OnGridViewItemClickListener() {
                    @Override
                    public void onDownloadStart() {
                        // Download start is reported as onItemTapped and download end as
                        // onItemLongPressed. Listeners have to read those two methods that way.
                        if (mListener != null) {
                            mListener.onItemTapped();
                        }
                    }

                    @Override
                    public void onDownloadEnd() {
                        if (mListener != null) {
                            mListener.onItemLongPressed();
                        }
                    }

                    @Override
                    public void onItemClick(int position, WBRes res, String one_sticker_group_folder) {
                        if (mListener != null) {
                            mListener.onStickerSelected(res, position, one_sticker_group_folder);
                        }
                    }

                    @Override
                    public void onNewItemClick(GroupRes group, int position) {
                        if (mListener != null) {
                            // Passes the tab adapter's current selection, not the position
                            // argument of this callback.
                            mListener.onGroupSelected(group, mGroupViewAdapter.getSelectedPos());
                        }
                    }
                });

                if (mGroupViewAdapter != null && recyclerview_1 != null) {
                    // Keeps the tab strip on the same index as the page that was swiped to.
                    mGroupViewAdapter.setSelectedPos(position);
                    recyclerview_1.scrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Same wiring as in onPageSelected, applied to the first page, which is showing before any
        // swipe.
        GridViewAdapter gridViewAdapter = (GridViewAdapter) this.mPagerAdapter.getmAdapters().get(0);
        gridViewAdapter.setOnGridViewItemClikListener(new GridViewAdapter.OnGridViewItemClickListener() {

            @Override
            public void onDownloadStart() {
                if (mListener != null) {
                    mListener.onItemTapped();
                }
            }

            @Override
            public void onDownloadEnd() {
                if (mListener != null) {
                    mListener.onItemLongPressed();
                }
            }

            @Override
            public void onItemClick(int position, WBRes res, String one_sticker_group_folder) {
                if (mListener != null) {
                    mListener.onStickerSelected(res, position, one_sticker_group_folder);
                }
            }

            @Override
            public void onNewItemClick(GroupRes group, int position) {
                if (mListener != null) {
                    // The group index comes from the tab adapter's selection, the same as on other
                    // pages.
                    mListener.onGroupSelected(group, mGroupViewAdapter.getSelectedPos());
                }
            }
        });

        // Built from the same list_groups as the pager, so tab positions line up with page
        // positions.
        mGroupViewAdapter = new GroupViewAdapter(mContext, list_groups);
        recyclerview_1.setAdapter(mGroupViewAdapter);
        recyclerview_1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mGroupViewAdapter.setOnGroupItemClikListener(new GroupViewAdapter.OnGroupItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Clicks past the end of the list are ignored. The jump is not animated, and the
                // onPageSelected it triggers then updates the tab selection.
                if (pos < list_groups.size())
                    viewpager_1.setCurrentItem(pos, false);
            }
        });
    }

    /**
     * Inflates with attach set to true, so the layout's views become children of this
     * LinearLayout. The fields found here are used by initDataOp and the selection callback.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stickers_bar, this, true);
        vSure = findViewById(R.id.stiSure);
        vSure.setOnClickListener(this);
        viewpager_1 = (ViewPager) findViewById(R.id.viewpager_1);
        recyclerview_1 = (RecyclerView) findViewById(R.id.recyclerview_1);
        more_stickers = (FrameLayout) findViewById(R.id.more_stickers);
        more_stickers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this handler and are told apart by id. Without a listener, clicks do
        // nothing.
        if (v.getId() == R.id.more_stickers) {
            if (mListener != null)
                mListener.onMoreStickersClicked();
        } else if (v.getId() == R.id.stiSure) {
            if (mListener != null)
                mListener.onSureClicked();
        }

    }


    public void setOnStickerItemClickListener(ViewStickerBarView.OnStickerItemClickListener listener) {
        mListener = listener;
    }

    public interface OnStickerItemClickListener {
        void onStickerSelected(WBRes res, int position, String folder);

        void onGroupSelected(GroupRes group, int position);

        void onMoreStickersClicked();

        void onSureClicked();

        void onItemTapped();

        void onItemLongPressed();
    }
}
