/*
 * Sticker picker bar that pairs a horizontal list of sticker groups with a pager showing one
 * group's grid per page, and keeps the two in step. The view is its own lifecycle owner so it can
 * observe BgResManager. A data change rebuilds both adapters; a selection change rebuilds them and
 * then moves the list and the pager to the chosen group. Clicks on grids, the confirm button and
 * the more-stickers button all go to a single StickerBarListener. Callers must call dispose when
 * done; it detaches the observers, releases the manager and disposes both adapters.
 */
package com.bramerel.suit.collage.widget.sticker_online;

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

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGridViewAdapter;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupViewAdapter;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerPagerAdapter;

import java.util.List;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import org.obvivex.sysresource.resource.WBRes;

public class CollageViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {

    private View vSure;
    private ViewPager viewpager_1;
    private FrameLayout more_stickers;
    private RecyclerView recyclerview_1;

    private List<CollageStickerGroupRes> list_groups;
    private CollageStickerGroupViewAdapter mGroupViewAdapter;
    private CollageStickerPagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private Context mContext;
    /**
     * Lifecycle handed to BgResManager as the observer owner; initData marks it STARTED and
     * dispose marks it DESTROYED.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public CollageViewStickerBarView(Context context) {
        super(context);
        mContext = context;
        // Remote sync is requested before the views and observers exist. initView must run before
        // initData because the observer callbacks post through more_stickers.
        BgResManager.getInstance(context).syncRemote(mContext);
        initView();
        initData();
    }

    /**
     * Each teardown step is guarded on its own, so a failure in the manager calls does not stop
     * the lifecycle from being marked DESTROYED or the adapters from being disposed and cleared.
     */
    public void dispose() {
        try {
            BgResManager.getInstance(mContext).removeDataObserver(this);
            BgResManager.getInstance(mContext).removeSelectedObserver(this);
            BgResManager.getInstance(mContext).release();
        } catch (Exception ignored) {
        }
        try {
            mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.dispose();
            mPagerAdapter = null;
        }
        if (mGroupViewAdapter != null) {
            mGroupViewAdapter.dispose();
            mGroupViewAdapter=null;
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Removing the selection observer first keeps a repeated call from leaving two selection
     * observers attached for this view.
     */
    public void initData() {
        try {
            BgResManager.getInstance(mContext).removeSelectedObserver(this);
        } catch (Exception ignored) {
        }
        try {
            // Marked STARTED before observing, so the registrations below are made against an
            // active owner.
            mLifecycleRegistry.markState(Lifecycle.State.STARTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        BgResManager.getInstance(mContext).observeData(this, new Observer<BgResManager.StickerData>() {
            @Override
            public void onChanged(@Nullable BgResManager.StickerData stickerData) {
                // Posting defers the rebuild to the UI thread's queue, so the adapters are
                // replaced on the main thread wherever the notification arrives from.
                more_stickers.post(new Runnable() {
                    @Override
                    public void run() {
                        list_groups = BgResManager.getInstance(mContext).getDisplayGroups();
                        initDataOp();

                    }
                });

            }
        });
        BgResManager.getInstance(mContext).observeSelected(this, new Observer<BgResManager.StickerState>() {
            @Override
            public void onChanged(@Nullable final BgResManager.StickerState stickerState) {
                // A null state or a position of -1 is ignored without rebuilding.
                if (stickerState == null || stickerState.position == -1) {
                    return;
                }
                // only the first notification of a selection is handled
                stickerState.flag++;
                // A state object that arrives with flag 0 becomes 1 and is handled; if the same
                // object is delivered again its flag becomes 2 and the method returns here.
                if (stickerState.flag > 1) {
                    return;
                }
                more_stickers.post(new Runnable() {
                    @Override
                    public void run() {
                        list_groups = BgResManager.getInstance(mContext).getDisplayGroups();
                        initDataOp();
                        final int pos = stickerState.position;
                        try {
                            if (viewpager_1 != null) {
                                // Selection is applied in a second post, queued behind the
                                // rebuild, so the new adapters are attached before the list and
                                // the pager are moved.
                                viewpager_1.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (mGroupViewAdapter != null && recyclerview_1 != null) {
                                                mGroupViewAdapter.setSelectedPos(pos);
                                                recyclerview_1.scrollToPosition(pos);
                                            }
                                            // The pager index is bounds-checked against the
                                            // rebuilt group list; the list adapter gets the
                                            // position without a check.
                                            if (list_groups != null && pos < list_groups.size() && viewpager_1 != null) {
                                                viewpager_1.setCurrentItem(pos, false);
                                            }
                                        } catch (Exception ignored) {
                                        }

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        });
    }

    /**
     * Replaces both adapters from list_groups. With a null or empty list it returns and leaves the
     * previous adapters in place.
     */
    void initDataOp() {
        if (list_groups == null || list_groups.size() < 1) {
            return;
        }
        mPagerAdapter = new CollageStickerPagerAdapter(mContext, list_groups);
        viewpager_1.setAdapter(mPagerAdapter);
        // Keeps two pages on each side of the current one built, so nearby group grids stay in
        // memory while swiping.
        viewpager_1.setOffscreenPageLimit(2);
        // The old listener is removed before a new one is added, so repeated rebuilds leave
        // exactly one page listener on the pager.
        if (mPageChangeListener != null) {
            viewpager_1.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When a page becomes current, its grid adapter gets a fresh click listener, the
                // pager adapter records the position, and the group list highlights and scrolls to
                // the same index; any exception is swallowed.
                if (mPagerAdapter != null && mPagerAdapter.getmAdapters() != null) {
                    try {
                        mPagerAdapter.setAdpter_pos(position);
                        CollageStickerGridViewAdapter item = mPagerAdapter.getmAdapters().get(position);
                        item.setOnGridViewItemClikListener(new CollageStickerGridViewAdapter.GridItemClickListener() {
                            @Override
                            public void onDownloadStart() {
                                if (mListener != null) {
                                    mListener.onGridItemClicked();
                                }
                            }

                            @Override
                            public void onDownloadFinished() {
                                if (mListener != null) {
                                    mListener.onGridItemLongClicked();
                                }
                            }

                            @Override
                            public void onItemClick(int position, WBRes res, String groupName) {
                                if (mListener != null) {
                                    mListener.onStickerItemClicked(res, position, groupName);
                                }
                            }
                        });
                        mGroupViewAdapter.setSelectedPos(position);
                        recyclerview_1.scrollToPosition(position);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpager_1.addOnPageChangeListener(mPageChangeListener);
        // Setting an adapter does not fire onPageSelected for the first page, so page 0's grid is
        // wired here with the same callbacks.
        CollageStickerGridViewAdapter item = mPagerAdapter.getmAdapters().get(0);
        item.setOnGridViewItemClikListener(new CollageStickerGridViewAdapter.GridItemClickListener() {
            @Override
            public void onDownloadStart() {
                if (mListener != null) {
                    mListener.onGridItemClicked();
                }
            }

            @Override
            public void onDownloadFinished() {
                if (mListener != null) {
                    mListener.onGridItemLongClicked();
                }
            }

            @Override
            public void onItemClick(int position, WBRes res, String groupName) {
                if (mListener != null) {
                    mListener.onStickerItemClicked(res, position, groupName);
                }
            }
        });
        mGroupViewAdapter = new CollageStickerGroupViewAdapter(mContext, list_groups);
        recyclerview_1.setAdapter(mGroupViewAdapter);
        // Horizontal wrap-content layout for the group strip; a new layout manager is set on every
        // rebuild.
        recyclerview_1.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mGroupViewAdapter.setOnGroupItemClikListener(new CollageStickerGroupViewAdapter.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(final int pos) {
                // Tapping a group jumps the pager without animation. If the page changes, that
                // fires onPageSelected, which updates the highlight and the scroll.
                if (pos < list_groups.size()) {
                    viewpager_1.setCurrentItem(pos, false);
                }
            }
        });


    }

    public void initView() {
        // Inflates the bar layout into this view and caches the pager, the group list and the two
        // clickable views that initData's callbacks and initDataOp use.
        LayoutInflater.from(mContext).inflate(LayoutIds.stickerBarView, this, true);
        vSure = findViewById(ViewIds.sure);
        vSure.setOnClickListener(this);
        viewpager_1 = (ViewPager) findViewById(ViewIds.stickerPager);
        recyclerview_1 = (RecyclerView) findViewById(ViewIds.groupList);
        more_stickers = (FrameLayout) findViewById(ViewIds.moreStickers);
        more_stickers.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons go through one handler keyed on view id; clicks are dropped while no
        // listener is set.
        int id = view.getId();
        if (id == ViewIds.sure) {
            if (mListener != null) {
                mListener.onSureClicked();
            }
        } else if (id == ViewIds.moreStickers) {
            if (mListener != null) {
                mListener.onMoreStickersClicked();
            }
        }
    }

    /**
     * Single receiver for all bar events; setOnStickerItemClickListener replaces it rather than
     * adding another.
     */
    private StickerBarListener mListener;

    public void setOnStickerItemClickListener(StickerBarListener listener) {
        mListener = listener;
    }

    public interface StickerBarListener {
        /**
         * The second argument receives the grid position from onItemClick, not a type.
         */
        void onStickerItemClicked(WBRes res, int stickerType, String name);

        void onGridItemClicked();

        void onGridItemLongClicked();

        void onSureClicked();

        void onMoreStickersClicked();
    }

}
