/*
 * Hosts the sticker library list and rebuilds it whenever BgResManager reports new data. initData
 * registers two observers. The data observer recomputes the group title positions and, if the flat
 * sticker list is empty, starts a single remote sync. Otherwise it creates a fresh
 * LibCollageStickersAdapter whose taps launch CollageOnlineStickerDownloadView. The position
 * observer refreshes one row when an item's state changes, and onDestroyView removes both
 * observers registered from onCreateView.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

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

import app.resids.LayoutIds;
import app.resids.ViewIds;
import com.bramerel.suit.collage.widget.sticker_online.BgResManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;
import util.PrefsHelper;
import util.ScreenUtils;

import java.util.Date;
import java.util.List;

    /**
     * Shows the sticker library grid from BgResManager data and opens the download screen on
     * a tap. Modes 1 and 2 differ in how that screen is started and in the download target passed
     * to it.
     */
    public class LibCollageStickersFragment extends Fragment implements View.OnClickListener {

        /**
         * Request code for the mode 1 launch. The result goes to the host activity, because that
         * launch is made through getActivity().
         */
        public static final int DOWNLOAD_VIEW_APPLY = 272;
        private Context mContext = null;
        private ProgressBar to_online_progress;
        private LibCollageStickersAdapter mLibStickersAdapter = null;
        private RecyclerView content_list;
        private int mode = 1;
        private int mInitedSelectIndex = 0; // 初始选中的项
        private List<CollageStickerGroupRes> groups;
        private List<CollageStickerGroupRes> stickers;
        /**
         * Name of a group to scroll to on load; null or empty means no jump.
         */
        private String stickerJumpName = "";
        /**
         * Adapter position of the matched group's title row, or -1 when no group matched.
         */
        private int jumpPosition = -1;

        private int mScreenW = 0;
        /**
         * Title row positions, computed the same way as in LibCollageStickersAdapter, so
         * jumpPosition points at the row the adapter shows.
         */
        int[] positions;
        /**
         * Set on the first remote sync request, so an empty list triggers only one request per
         * fragment instance.
         */
        private boolean alreadyNet = false;

        /**
         * Must run after positions[position] is filled; the loop calls it right after each entry
         * is assigned. When several groups share the name, the last match wins.
         */
        private void handleStickerJumpName(int position, CollageStickerGroupRes sticker) {
            if (!TextUtils.isEmpty(stickerJumpName)
                    && stickerJumpName.equals(sticker.getName())) {
                jumpPosition = positions[position];
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View layoutView = inflater.inflate(LayoutIds.fragment_lib_stickers, container, false);
            // getArguments() must be non-null. mode defaults to 1 and init_index to 0 when absent.
            Bundle bundle = getArguments();
            mode = bundle.getInt("mode", 1);
            mInitedSelectIndex = bundle.getInt("init_index");
            stickerJumpName = bundle.getString("group_name");
            // mContext is set here before initData, which depends on it.
            mScreenW = ScreenUtils.getScreenWidth(mContext = getActivity());
            initView(layoutView);
            initData();
            return layoutView;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        void initView(View view) {
            to_online_progress = view.findViewById(ViewIds.to_online_progress);
            to_online_progress.setVisibility(View.GONE);
            content_list = view.findViewById(ViewIds.content_list);
        }

        void initData() {
            // Each data change rebuilds the whole list from the manager's current lists, not from
            // the state argument.
            BgResManager.getInstance(mContext).observeData(this, new Observer<BgResManager.StickerData>() {
                @Override
                public void onChanged(BgResManager.StickerData state) {
                    try {
                        groups = BgResManager.getInstance(mContext).getGroupList();
                        if(groups!=null){
                            positions = new int[groups.size()];
                            for (int i = 0; i < positions.length; i++) {
                                if (i == 0) {
                                    positions[i] = 1;// position 0 is the banner header
                                } else {
                                    positions[i] = positions[i - 1] + groups.get(i - 1).getSubGroups().size() + 1;
                                }
                                handleStickerJumpName(i, groups.get(i));
                            }
                            stickers = BgResManager.getInstance(mContext).getFlatList();
                            // An empty flat list shows the progress bar and requests a remote sync
                            // once. The return leaves the list unbuilt until a later change brings
                            // entries.
                            if(stickers.size()<=0) {
                                if (!alreadyNet) {
                                    alreadyNet = true;
                                    to_online_progress.setVisibility(View.VISIBLE);
                                    getOnlineData();
                                }
                                return;
                            } else {
                                to_online_progress.setVisibility(View.GONE);
                            }
                            // Two vertical columns; header and title rows take full span through
                            // the adapter.
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                            content_list.setLayoutManager(staggeredGridLayoutManager);

                            mLibStickersAdapter = new LibCollageStickersAdapter(mContext, groups,stickers);
                            content_list.setAdapter(mLibStickersAdapter);

                            // Decorations would pile up across rebuilds, so only the first one is
                            // added.
                            if (content_list.getItemDecorationCount() == 0) {
                                content_list.addItemDecoration(new SpacesItemDecoration(    ScreenUtils.dip2px(mContext, 5)));
                            }
                            // jumpPosition keeps its value, so every rebuild scrolls back to the
                            // same group title.
                            if (jumpPosition != -1) {
                                staggeredGridLayoutManager.scrollToPosition(jumpPosition);
                            }
                            mLibStickersAdapter.setOnStickerGroupItemClickListener(new LibCollageStickersAdapter.OnStickerGroupItemClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    // index points into the flat sticker list. Mode 1 launches
                                    // through the activity for a result with download_into 2. Mode
                                    // 2 starts the screen from the fragment without a result, with
                                    // download_into 3. Other modes ignore the tap.
                                    if (mode == 1) {
                                        Intent intent = new Intent(mContext, CollageOnlineStickerDownloadView.class);
                                        intent.putExtra("group_order", index);
                                        intent.putExtra("download_into", 2);
                                        intent.putExtra("init_page", mInitedSelectIndex);
                                        getActivity().startActivityForResult(intent, DOWNLOAD_VIEW_APPLY);
                                    } else if (mode == 2) {
                                        Intent intent = new Intent(mContext, CollageOnlineStickerDownloadView.class);
                                        intent.putExtra("group_order", index);
                                        intent.putExtra("download_into", 3);
                                        intent.putExtra("init_page", mInitedSelectIndex);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                    }
                }
            });

            BgResManager.getInstance(mContext).observePosition(this ,new Observer<BgResManager.StickerState>() {
                @Override
                public void onChanged(@Nullable BgResManager.StickerState stickerState) {
                    if(stickerState==null){
                        return;
                    }
                    if(stickerState!=null&& stickerState.position!=-1){
                        if(mLibStickersAdapter!=null){
                            // The +1 skips the banner header at adapter position 0. A position of
                            // -1 refreshes nothing, and nothing happens before the adapter exists.
                            mLibStickersAdapter.notifyItemChanged(stickerState.position+1);
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Saves the current epoch milliseconds as a string through PrefsHelper, under the names
         * rec_apps_onsticker and last_time_dy.
         */
        private static void recordHaveRequestRec(Context context) {
            long mseconds = (new Date()).getTime();
            PrefsHelper.putString(context, "rec_apps_onsticker",
                    "last_time_dy", String.valueOf(mseconds));
        }


        public void getOnlineData() {
            // Only asks the manager to sync; results arrive through the data observer registered
            // in initData.
            BgResManager.getInstance(mContext).syncRemote(mContext);
        }

        public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Layout position 0 is the banner header and gets no spacing. Every other row is
                // padded by space on all four sides, so adjacent cells sit 2 × space apart, which
                // is 10dp with the 5dp passed in.
                if (parent.getChildLayoutPosition(view) >= 1) {
                    outRect.left = space;
                    outRect.top = space;
                    outRect.right = space;
                    outRect.bottom = space;
                }

            }
        }


        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Removes both observers registered in initData. Any exception thrown here is caught,
            // so view teardown still finishes.
            try {
                BgResManager.getInstance(mContext).removeDataObserver(this);
                BgResManager.getInstance(mContext).removePositionObserver(this);
            } catch (Exception e) {
            }
        }
    }
