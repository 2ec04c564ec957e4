/*
 * Shows the online sticker groups in a two-column staggered grid and opens OnlineDownloadView when
 * a group is tapped. The fragment's arguments set the launch mode, the initial page index and an
 * optional group name to scroll to. It observes two streams from StickerOnlineManager. Each group
 * change rebuilds the layout manager, the adapter and the table of header positions. Each focus
 * change uses that table to turn a selection index into an adapter position and refreshes that
 * item. Both observers are removed in onDestroyView.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.Date;
import java.util.List;

import res.IdRes;
import res.LayoutRes;
import util.PrefsHelper;
import util.ScreenUtils;

public class LibSquareStickersFragment extends Fragment implements View.OnClickListener {

    private RecyclerView content_list;
    private ProgressBar to_online_progress;
    private Context mContext = null;

    private LibSquareStickersAdapter mLibStickersAdapter = null;

    /**
     * Root groups from the manager; their sub-group counts drive the positions table, and the
     * adapter receives both this list and the sorted list below.
     */
    private List<SquareStickerGroupRes> groups;
    private List<SquareStickerGroupRes> stickers;

    /**
     * Mode 1 starts the download screen for a result through the activity; mode 2 starts it
     * without a result. Any other value makes taps do nothing.
     */
    private int mode = 1;

    private int mInitedSelectIndex = 0;

    private String stickerJumpName = "";

    /**
     * Adapter position to scroll to after the data loads; -1 means no group matched
     * stickerJumpName.
     */
    private int jumpPosition = -1;

    /**
     * positions[i] is the adapter position where root group i starts, filled in the groups
     * observer before focus changes rely on it.
     */
    int[] positions;

    public final static int DOWNLOAD_VIEW_APPLY = 0x110;

    private int mScreenW = 0;

    /**
     * Ensures a fetch is started at most once per fragment instance, however many empty group
     * updates arrive.
     */
    private boolean alreadyNet = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_sticker_list, container, false);
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        mode = arguments.getInt("mode", 1);
        mInitedSelectIndex = arguments.getInt("init_index");
        stickerJumpName = arguments.getString("group_name");
        mContext = getActivity();
        mScreenW = ScreenUtils.getScreenWidth(mContext);
        initView(view);
        initData();
        return view;
    }


    void initView(View view) {
        to_online_progress = (ProgressBar) view.findViewById(IdRes.progress_online);
        to_online_progress.setVisibility(View.GONE);

        content_list = (RecyclerView) view.findViewById(IdRes.content_list);
    }

    /**
     * Must be called after positions[index] is set. If several groups share the name, the last
     * match wins.
     */
    private void handleStickerJumpName(int index, SquareStickerGroupRes stickerGroupRes) {
        if (!TextUtils.isEmpty(stickerJumpName) && stickerJumpName.equals(stickerGroupRes.getName())) {
            jumpPosition = positions[index];
        }
    }

    /**
     * Stores the current epoch time in milliseconds, as a string, in shared preferences.
     */
    private static void recordHaveRequestRec(Context context) {
        PrefsHelper.saveValue(context, "rec_apps_onsticker", "last_time_dy",
                String.valueOf(new Date().getTime()));
    }

    /**
     * Called only when the sorted list is empty. The progress bar shown before this call is hidden
     * only by a later group change that brings a non-empty list.
     */
    public void getOnlineData() {
        StickerOnlineManager.getInstance(mContext).reportStatus(mContext);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // Position 0 gets no spacing; every later item gets the same gap on all four sides.
            if (position >= 1) {
                outRect.left = space;
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        }
    }

    void initData() {
        // Runs on every group update and replaces the layout manager and adapter each time, so
        // scroll state and the click listener are set again from scratch.
        StickerOnlineManager.getInstance(mContext).observeGroups(this, new Observer<StickerOnlineManager.StickerGroups>() {
            @Override
            public void onChanged(StickerOnlineManager.StickerGroups stickerGroups) {
                try {
                    groups = StickerOnlineManager.getInstance(mContext).getRootGroups();
                    if (groups != null) {
                        positions = new int[groups.size()];
                        for (int i = 0; i < positions.length; i++) {
                            if (i == 0) {
                                positions[i] = 1;
                            } else {
                                // Each group takes one slot plus one per sub-group of the group
                                // before it. For example, with sub-group counts 3 and 2 the table
                                // is [1, 5, 8].
                                positions[i] = positions[i - 1] + groups.get(i - 1).getSubGroups().size() + 1;
                            }
                            handleStickerJumpName(i, groups.get(i));
                        }
                        stickers = StickerOnlineManager.getInstance(mContext).getSortedGroups();
                        if (stickers.size() > 0) {
                            to_online_progress.setVisibility(View.GONE);

                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            content_list.setLayoutManager(staggeredGridLayoutManager);
                            mLibStickersAdapter = new LibSquareStickersAdapter(mContext, groups, stickers);
                            content_list.setAdapter(mLibStickersAdapter);
                            // Without this check, every rebuild would stack another decoration and
                            // widen the gaps.
                            if (content_list.getItemDecorationCount() == 0) {
                                content_list.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(mContext, 5)));
                            }

                            if (jumpPosition != -1) {
                                staggeredGridLayoutManager.scrollToPosition(jumpPosition);
                            }

                            mLibStickersAdapter.setOnStickerGroupItemClickListener(new LibSquareStickersAdapter.OnStickerGroupItemClickListener() {
                                @Override
                                public void onStickerClick(int positionS) {
                                    if (mode == 1) {
                                        Intent i = new Intent(mContext, OnlineDownloadView.class);
                                        i.putExtra("group_order", positionS);
                                        i.putExtra("download_into", 2);
                                        i.putExtra("init_page", mInitedSelectIndex);
                                        // Started from the activity, so the DOWNLOAD_VIEW_APPLY
                                        // result goes to the host activity's onActivityResult, not
                                        // to this fragment.
                                        getActivity().startActivityForResult(i, DOWNLOAD_VIEW_APPLY);
                                    } else if (mode == 2) {
                                        Intent i = new Intent(mContext, OnlineDownloadView.class);
                                        i.putExtra("group_order", positionS);
                                        i.putExtra("download_into", 3);
                                        i.putExtra("init_page", mInitedSelectIndex);
                                        startActivity(i);
                                    }

                                }
                            });
                        } else {
                            if (!alreadyNet) {
                                alreadyNet = true;
                                to_online_progress.setVisibility(View.VISIBLE);
                                getOnlineData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        StickerOnlineManager.getInstance(mContext).observeFocus(this, new Observer<StickerOnlineManager.SelectionState>() {
            @Override
            public void onChanged(@Nullable StickerOnlineManager.SelectionState selectionState) {
                if (selectionState == null) return;
                int selPosition = selectionState.position;
                if (selPosition == -1) return;
                // Shifts the selection index by two to reach its first candidate adapter position;
                // selection 0 maps straight to position 2.
                int actuaPosition = selPosition + 1 + 1;

                try {
                    // 跳过分组标题所占的位置，换算成列表中的实际位置
                    if (actuaPosition > 2) {
                        // The walk adds one for each header boundary crossed until the position
                        // falls strictly between two header slots. With positions [1, 5, 8] and
                        // selection 3, it starts at 5, becomes 6 at i=1, and stops at i=2 because
                        // 5 < 6 < 8.
                        for (int i = 1; i < positions.length; i++) {
                            if (positions[i - 1] < actuaPosition && actuaPosition < positions[i]) break;
                            actuaPosition++;
                        }
                    }
                    // The adapter is null until the first non-empty group update, so early focus
                    // events are ignored.
                    if (mLibStickersAdapter != null) {
                        mLibStickersAdapter.notifyItemChanged(actuaPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Tied to this fragment as the owner, so a recreated view registers fresh observers in
            // initData and these do not pile up.
            StickerOnlineManager.getInstance(mContext).removeGroupsObservers(this);
            StickerOnlineManager.getInstance(mContext).removeFocusObservers(this);
        } catch (Exception e) {

        }


    }
}
