/*
 * Shows the sticker library as a two-column staggered grid and opens a download screen when a
 * group is tapped. onCreateView reads the arguments, sets the context and finds the views, then
 * registers two observers on the StickerManager singleton, tied to the view lifecycle. Each groups
 * update recomputes the row where each group starts and notes the row of the group named in the
 * arguments. It then either starts a single online config fetch when nothing is loaded, or
 * rebuilds the adapter and scrolls to that row. A successful fetch saves the config and asks
 * StickerManager to load again.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import util.PrefsHelper;
import util.ScreenUtils;

public class LibStickersFragment extends Fragment implements View.OnClickListener {

    private Context mContext = null;
    private List<GroupRes> groups;
    private LibStickersAdapter mLibStickersAdapter = null;
    /**
     * 1 opens the download screen for a result through the activity, 2 opens it with a plain
     * startActivity; any other value makes taps do nothing.
     */
    private int mode = 1;
    private int mInitedSelectIndex = 0;

    private RecyclerView content_list;
    private ProgressBar to_online_progress;
    private List<GroupRes> stickers;
    private String stickerJumpName = "";
    /**
     * -1 means no group matched the jump name; otherwise it is the adapter row to scroll to.
     */
    private int jumpPosition = -1;
    /**
     * Row at which each entry of the group list starts, rebuilt on every groups update.
     */
    int positions[];

    /**
     * Request code passed with startActivityForResult, so the hosting activity can tell the
     * download screen's result apart.
     */
    public static final int DOWNLOAD_VIEW_APPLY = 0x110;
    private int mScreenW = 0;
    /**
     * True while a fetch is pending or after it succeeded; only a failure clears it, so a later
     * empty update can try again.
     */
    private boolean alreadyNet = false;

    /**
     * Reports the outcome of getOnlineData; onSuccess comes only after the new config is saved and
     * a reload is requested.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Must run after positions[index] is set, because positions[index] is what gets recorded. When several
     * groups share the name, the last match wins. A null or empty jump name never matches.
     */
    private void handleStickerJumpName(int index, GroupRes group) {
        if (!TextUtils.isEmpty(stickerJumpName) && stickerJumpName.equals(group.getName())) {
            jumpPosition = positions[index];
        }
    }

    /**
     * On success the request time is stamped, the raw content is stored under "stickerconfig" in
     * the "config" preferences and an async StickerManager load starts, all before the callback
     * runs. On failure the callback gets no details of the IOException.
     */
    public void getOnlineData(final LoadCallback callback) {
        OnlineConfigFetcher.getInstance(mContext).fetch(new OnlineConfigFetcher.ConfigCallback() {

            @Override
            public void onFailure(IOException e) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(String content) {
                recordHaveRequestRec(mContext);
                PrefsHelper.putString(mContext, "config", "stickerconfig", content);
                StickerManager.getInstance(mContext).loadAsync();
                callback.onSuccess();
            }
        });
    }

    /**
     * Saves the current time in milliseconds, as a decimal string, as the last request time in the
     * rec_apps_onsticker preferences.
     */
    private static void recordHaveRequestRec(Context context) {
        PrefsHelper.putString(context, "rec_apps_onsticker", "last_time_dy", String.valueOf(new Date().getTime()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_stickers_lib, container, false);
        Bundle bundle = getArguments();
        // The arguments give the mode (1 if absent), the initial page passed on to the download
        // screen (0 if absent) and the group name to scroll to, which may be null.
        mode = bundle.getInt("mode", 1);
        mInitedSelectIndex = bundle.getInt("init_index");
        stickerJumpName = bundle.getString("group_name");
        // The context is set before initView and initData because both use it.
        mContext = getContext();
        mScreenW = ScreenUtils.getScreenWidth(mContext);
        initView(view);
        initData();
        return view;
    }

    void initData() {
        StickerManager.getInstance(mContext).observeGroups(getViewLifecycleOwner(), new Observer<StickerManager.StickerData>() {
            @Override
            public void onChanged(StickerManager.StickerData stickerData) {
                groups = StickerManager.getInstance(mContext).getGroupList();
                positions = new int[groups.size()];
                // Row 0 comes before the first group, and each group takes one row plus one per
                // subgroup: with three groups whose first two hold 3 and 2 subgroups, the starts
                // are 1, 5 and 8.
                for (int i = 0; i < positions.length; i++) {
                    if (i == 0) {
                        positions[i] = 1;
                    } else {
                        positions[i] = positions[i - 1] + groups.get(i - 1).getSubGroups().size() + 1;
                    }
                    handleStickerJumpName(i, groups.get(i));
                }
                // getAllGroups, not the group list, decides whether anything is loaded, and both
                // lists are handed to the adapter.
                stickers = StickerManager.getInstance(mContext).getAllGroups();
                if (stickers.size() <= 0) {
                    // The flag allows only one online fetch at a time, even if the observer
                    // keeps reporting an empty list.
                    if (!alreadyNet) {
                        alreadyNet = true;
                        // After a successful fetch the spinner stays up until an update with
                        // groups reaches the else branch, which hides it.
                        to_online_progress.setVisibility(View.VISIBLE);
                        getOnlineData(new LoadCallback() {

                            // Left empty; the flag stays set, so this fragment starts no further
                            // fetch.
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {
                                try {
                                    // View.post runs the reset on the main thread; clearing the
                                    // flag lets the next empty update retry the fetch.
                                    content_list.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            to_online_progress.setVisibility(View.GONE);
                                            alreadyNet = false;
                                            Toast.makeText(mContext, "Please check your network", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else {
                    to_online_progress.setVisibility(View.GONE);
                    int col_number = 2;
                    // The layout manager and adapter are replaced on every non-empty update, so
                    // the grid is rebuilt from the latest lists.
                    StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(col_number, StaggeredGridLayoutManager.VERTICAL);
                    content_list.setLayoutManager(mLayoutManager);
                    mLibStickersAdapter = new LibStickersAdapter(mContext, groups, stickers);
                    content_list.setAdapter(mLibStickersAdapter);
                    // 5 dp converted to pixels for the screen density.
                    int space = ScreenUtils.dip2px(mContext, 5.0f);
                    // Without this guard each update would add another decoration and the spacing
                    // would grow.
                    if (content_list.getItemDecorationCount() == 0) {
                        content_list.addItemDecoration(new SpacesItemDecoration(space));
                    }
                    // jumpPosition keeps its last match across updates, since nothing sets it back
                    // to -1.
                    if (jumpPosition != -1) {
                        mLayoutManager.scrollToPosition(jumpPosition);
                    }
                    mLibStickersAdapter.setOnStickerGroupItemClickListener(new LibStickersAdapter.OnStickerGroupItemClickListener() {
                        @Override
                        public void onItemClick(int nPosition) {
                            // nPosition goes out unchanged as group_order; the two modes differ
                            // only in download_into (2 or 3) and in whether a result comes back to
                            // the activity.
                            if (mode == 1) {
                                Intent intentStoreView = new Intent(mContext, OnlineDownloadView.class);
                                intentStoreView.putExtra("group_order", nPosition);
                                intentStoreView.putExtra("download_into", 2);
                                intentStoreView.putExtra("init_page", mInitedSelectIndex);
                                getActivity().startActivityForResult(intentStoreView, DOWNLOAD_VIEW_APPLY);
                            } else if (mode == 2) {
                                Intent intent = new Intent(mContext, OnlineDownloadView.class);
                                intent.putExtra("group_order", nPosition);
                                intent.putExtra("download_into", 3);
                                intent.putExtra("init_page", mInitedSelectIndex);
                                startActivity(intent);
                            }
                        }

                    });
                }
            }
        });
        // Selection changes only redraw the grid; a null selection, position -1, or any change
        // before the adapter exists is ignored.
        StickerManager.getInstance(mContext).observePosition(getViewLifecycleOwner(), new Observer<StickerManager.StickerSelection>() {
            @Override
            public void onChanged(@Nullable StickerManager.StickerSelection stickerSelection) {
                if (stickerSelection == null || stickerSelection.position == -1) {
                    return;
                }
                try {
                    if (mLibStickersAdapter != null) {
                        // The position is the group's index, not its row (the rows hold the
                        // header and the group titles too): the rows are redrawn.
                        mLibStickersAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * The spinner stays hidden until initData finds nothing loaded and starts a fetch.
     */
    void initView(View view) {
        to_online_progress = (ProgressBar) view.findViewById(R.id.to_online_progress);
        to_online_progress.setVisibility(View.GONE);
        content_list = (RecyclerView) view.findViewById(R.id.content_list);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Gives every item except the one at layout position 0 the same spacing on all four sides;
     * position 0 gets no offsets.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) >= 1) {
                outRect.left = space;
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        }
    }
}
