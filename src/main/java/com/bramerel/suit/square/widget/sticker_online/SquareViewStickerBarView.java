/*
 * Builds a sticker-picker bar: a pager of sticker grids, one page per group, above a horizontal
 * strip of group tabs, plus a confirm button and a "more" button. The view is its own
 * LifecycleOwner. initData moves it to STARTED and registers two observers with
 * StickerOnlineManager, and dispose moves it to DESTROYED. A group change rebuilds the pager and
 * tab adapters from a fresh copy of the display groups, and a selection change also jumps both to
 * the chosen group. Grid clicks, download start and download end are forwarded to the
 * StickerBarListener, so the listener can be set at any time before a click.
 */
package com.bramerel.suit.square.widget.sticker_online;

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
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGridViewAdapter;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupViewAdapter;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerPagerAdapter;

import java.util.List;

import resource.IdRes2;
import resource.LayoutRes2;

import org.obvivex.sysresource.resource.WBRes;

public class SquareViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
    private Context mContext;
    private View vSure;
    private ViewPager viewpager_1;
    private RecyclerView recyclerview_1;

    private SquareStickerGroupViewAdapter mGroupViewAdapter;
    private SquareStickerPagerAdapter mPagerAdapter;
    private FrameLayout more_stickers;

    /**
     * Replaced by a fresh copyDisplayGroups() result on each observer delivery, and read by
     * initDataOp and by the tab-click bounds check.
     */
    private List<SquareStickerGroupRes> list_groups;

    /**
     * The registry is created with this view as its owner, so getLifecycle() and the observer
     * registrations in initData all refer to the same lifecycle.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    public SquareViewStickerBarView(Context context) {
        super(context);
        this.mContext = context;
        StickerOnlineManager.getInstance(mContext).reportStatus(mContext);
        // initView must run before initData, because the observers registered there post to
        // more_stickers and use viewpager_1 and recyclerview_1.
        initView();
        initData();
    }

    /**
     * Tears down in order: detaches this owner's observers and releases the manager, marks the
     * lifecycle DESTROYED, then disposes both adapters. Failures in the manager calls are
     * swallowed, so the adapter cleanup still runs.
     */
    public void dispose() {
        try {
            StickerOnlineManager.getInstance(mContext).removeGroupsObservers(this);
            StickerOnlineManager.getInstance(mContext).removePositionObservers(this);
            StickerOnlineManager.getInstance(mContext).release();
        } catch (Exception e) {

        }
        try {

            mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Nulling the adapter makes a later onPageSelected return early at its null check, instead
        // of touching a disposed adapter.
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
            StickerOnlineManager.getInstance(mContext).removePositionObservers(this);
        } catch (Exception e) {

        }
        try {
            // The lifecycle has to be at least STARTED when the observers below are bound to this
            // owner; dispose later moves it to DESTROYED.
            mLifecycleRegistry.markState(Lifecycle.State.STARTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StickerOnlineManager.getInstance(mContext).observeGroups(this, new Observer<StickerOnlineManager.StickerGroups>() {
            @Override
            public void onChanged(@Nullable StickerOnlineManager.StickerGroups stickerGroupRes) {
               // Posting defers the rebuild to the view's message queue on the UI thread, so
               // adapter swaps happen there whatever thread delivers the change.
               more_stickers.post(new Runnable() {
                   @Override
                   public void run() {
                       list_groups = StickerOnlineManager.getInstance(mContext).copyDisplayGroups();
                       initDataOp();
                   }
               });
            }
        });

        StickerOnlineManager.getInstance(mContext).observePositions(this, new Observer<StickerOnlineManager.SelectionState>() {
            @Override
            public void onChanged(@Nullable final StickerOnlineManager.SelectionState selectionState) {
                // A position of -1 carries no selection and is ignored. If state is 0 on the first
                // delivery, it becomes 1 and the selection is applied; a repeat delivery of the
                // same object makes it 2 and returns here.
                if (selectionState != null && selectionState.position != -1) {
                    // only the first delivery of a selection is applied
                    selectionState.state = selectionState.state + 1;
                    if (selectionState.state > 1) {
                        return;
                    }
                    more_stickers.post(new Runnable() {
                        @Override
                        public void run() {
                            list_groups = StickerOnlineManager.getInstance(mContext).copyDisplayGroups();
                            initDataOp();
                            final int pos = selectionState.position;
                            try {
                                if (viewpager_1 != null) {
                                    // A second post moves the selection to a later message than
                                    // the initDataOp call above, which has just installed new
                                    // adapters.
                                    viewpager_1.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mGroupViewAdapter != null && recyclerview_1 != null) {
                                                    mGroupViewAdapter.setSelectedPos(pos);
                                                    recyclerview_1.scrollToPosition(pos);
                                                }
                                                // The tab highlight is set for any position, but the
                                                // page change is bounded: with 3 groups, position 5
                                                // scrolls the tabs yet leaves the pager where it
                                                // was.
                                                if (list_groups != null && pos < list_groups.size() && viewpager_1 != null) {
                                                    viewpager_1.setCurrentItem(pos, false);
                                                }
                                            } catch (Exception e) {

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

            }
        });
    }

    /**
     * Does nothing when the group list is null or empty. Otherwise it builds a new pager adapter
     * and tab adapter over the same list and wires clicks between them.
     */
    void initDataOp() {
        if (list_groups != null && list_groups.size() >= 1) {
            // The new adapter is attached before the old one is disposed, so the ViewPager never
            // points at a disposed adapter.
            SquareStickerPagerAdapter oldPagerAdapter = mPagerAdapter;
            mPagerAdapter = new SquareStickerPagerAdapter(mContext, list_groups);
            viewpager_1.setAdapter(mPagerAdapter);
            if (oldPagerAdapter != null) {
                oldPagerAdapter.dispose();
            }
            // Keeps two pages on each side of the current one alive, so nearby grids are not
            // rebuilt on every swipe.
            viewpager_1.setOffscreenPageLimit(2);
            viewpager_1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int page) {
                    // Each page owns its own grid adapter, so the click listener is bound to the
                    // selected page's adapter when that page becomes current. The tab strip is
                    // then highlighted and scrolled to match.
                    if (mPagerAdapter == null || mPagerAdapter.getmAdapters() == null)
                        return;
                    try {
                        mPagerAdapter.setAdpter_pos(page);
                        mPagerAdapter.getmAdapters().get(page).setOnGridViewItemClikListener(new SquareStickerGridViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, WBRes item, String path) {
                                if (mListener != null) {
                                    mListener.onStickerClicked(item, position, path);
                                }
                            }

                            @Override
                            public void onDownloadEnd() {
                                if (mListener != null)
                                    mListener.onGridRefresh();
                            }

                            @Override
                            public void onDownloadStart() {
                                if (mListener != null) {
                                    mListener.onStickerPicked();
                                }
                            }
                        });
                        mGroupViewAdapter.setSelectedPos(page);
                        recyclerview_1.scrollToPosition(page);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The first page needs its listener set here, since setting a new adapter leaves page
            // 0 current without a call to onPageSelected. The size check above guarantees that
            // index 0 exists.
            mPagerAdapter.getmAdapters().get(0).setOnGridViewItemClikListener(new SquareStickerGridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, WBRes item, String path) {
                    if (mListener != null) {
                        mListener.onStickerClicked(item, position, path);
                    }
                }

                @Override
                public void onDownloadEnd() {
                    if (mListener != null)
                        mListener.onGridRefresh();
                }

                @Override
                public void onDownloadStart() {
                    if (mListener != null) {
                        mListener.onStickerPicked();
                    }
                }
            });
            SquareStickerGroupViewAdapter oldGroupViewAdapter = mGroupViewAdapter;
            mGroupViewAdapter = new SquareStickerGroupViewAdapter(mContext, list_groups);
            recyclerview_1.setAdapter(mGroupViewAdapter);
            if (oldGroupViewAdapter != null) {
                oldGroupViewAdapter.dispose();
            }
            // The tabs scroll horizontally and are not reversed.
            recyclerview_1.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // A tab tap only changes the pager page, without animation. The resulting
            // onPageSelected then highlights the tab and rebinds the grid listener.
            mGroupViewAdapter.setOnGroupItemClikListener(new SquareStickerGroupViewAdapter.OnGroupItemClickListener() {
                @Override
                public void onGroupItemClick(int position) {
                    if (position < list_groups.size()) {
                        viewpager_1.setCurrentItem(position, false);
                    }
                }
            });
        }
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this LinearLayout as its own child, so the findViewById
        // calls below search that inflated tree.
        inflater.inflate(LayoutRes2.view_sticker_bar,
                this, true);
        vSure = findViewById(IdRes2.btn_sure);
        vSure.setOnClickListener(this);

        viewpager_1 = (ViewPager) findViewById(IdRes2.viewpager);
        recyclerview_1 = (RecyclerView) findViewById(IdRes2.recyclerview);

        more_stickers = (FrameLayout) findViewById(IdRes2.more_stickers);
        more_stickers.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. Only the confirm button and the "more" frame register
        // this view as their click listener.
        int i = v.getId();

        if (i == IdRes2.btn_sure) {
            if (mListener != null) {
                mListener.onConfirmClicked();
            }

        } else if (i == IdRes2.more_stickers) {
            if (mListener != null) {
                mListener.onMoreClicked();
            }
        }

    }

    /**
     * onStickerClicked comes from a grid item tap, onStickerPicked from a download starting in a
     * grid, and onGridRefresh from a download ending.
     */
    public interface StickerBarListener {

        void onConfirmClicked();

        void onMoreClicked();

        void onStickerPicked();

        void onGridRefresh();

        void onStickerClicked(WBRes res, int position, String path);
    }

    private StickerBarListener mListener;

    public void setOnStickerItemClickListener(StickerBarListener lis) {
        mListener = lis;
    }

}
