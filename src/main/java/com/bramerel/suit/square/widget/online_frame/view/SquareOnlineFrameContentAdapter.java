/*
 * Shows frame groups as pages, each holding a four-column grid of frame cells, and turns a tap on
 * a cell into either a selection callback or a download of the group's zip. Each bind of a page
 * gives it a fresh inner FrameItemContentAdapter. The inner adapter reads and writes the outer
 * fields curShowGroup, curSelGroup and curShowViewUniqId, so the selected mark lives across pages,
 * while each page's own curSelPos is lost on rebind. Callers must keep curShowGroup on the visible
 * page through setCurShowItem, because taps record it as the selected group. All outcomes reach
 * the caller through OnFrameContentClickListener.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.widget.frame.WrapContentGridLayoutManager;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import com.sg.quatevel.widget.frame.SquareFrameRes;

import java.io.File;
import java.util.List;
import java.util.Locale;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;

import analytics.EventTracker;
import com.garnobex.ai.SysConfig;
import executor.AppExecutors;

import util.ScreenUtils;

import online.FrameResManager;
import online.ResDownloadTask;

public class SquareOnlineFrameContentAdapter extends RecyclerView.Adapter<SquareOnlineFrameContentAdapter.FrameContentViewHolder> {
    Context mContext;
    List<SquareOnlineGroupFrameRes> groupList;
    int itemW = 0;
    int itemH = 0;
    int margin;
    private int screenWidth = 0;
    /**
     * Index of the page on screen, set from outside; a tap copies it into curSelGroup.
     */
    private int curShowGroup = 0;
    /**
     * Index of the page holding the current selection; it stays -1 until the first tap on a cell.
     */
    private int curSelGroup = -1;
    private OnFrameContentClickListener mOnFrameContentClickListener;
    /**
     * Id of the selected cell in the form uniqid_position. It is shared by all pages, so only the
     * cell whose own id matches draws a selected tag.
     */
    private String curShowViewUniqId;

    public SquareOnlineFrameContentAdapter(Context mContext, List<SquareOnlineGroupFrameRes> groupList) {
        this.mContext = mContext;
        this.groupList = groupList;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        margin = ScreenUtils.dip2px(mContext,10);
        // Four square cells fit across the width left after two margins, e.g. (1080 - 2*30) / 4 =
        // 255 px when 10dp is 30 px.
        itemW = itemH = (screenWidth-margin*2)/4;
    }

    @Override
    public int getItemCount() {
        if(groupList!=null){
            return groupList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameContentViewHolder holder, int position) {
        try {
            // Each bind builds a new inner adapter, so the page's curSelPos goes back to -1.
            // Exceptions, such as an index outside groupList, are swallowed and leave the holder's
            // previous content in place.
            holder.setData(groupList.get(position));
        }catch (Exception e){}
    }

    @NonNull
    @Override
    public FrameContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameContentViewHolder(LayoutInflater.from(mContext).inflate(LayoutRes.item_square_frame_content_square, parent, false));
    }

    public void onNoneFrameSel() {
        // "none" has no underscore, so it never equals a cell id of the form uniqid_position, and
        // every cell then draws its normal tag.
        curShowViewUniqId = "none";
        if(curSelGroup != -1){
            // Rebinding the page that held the selection redraws its cells against the cleared id.
            notifyItemChanged(curSelGroup);
        }
    }

    public interface OnFrameContentClickListener {
        void onFrameSelected(SquareOnlineGroupFrameRes mFrameRes, int curSelPos);

        void onNoNetwork();

        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadFinished();

        void onRetryLoad();

        void onFrameReselected();
    }

    class FrameContentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView content;
        private View try_request;
        private View tag_loading;
        private View tag_loading_fail;

        public FrameContentViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(IdRes.rv_content);
            content.setVisibility(View.VISIBLE);
            // Four columns, matching the split used for itemW.
            WrapContentGridLayoutManager grid = new WrapContentGridLayoutManager(mContext, 4);
            content.setLayoutManager(grid);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // The grid spans the same width used to compute itemW, with a fixed 190dp height.
            params.width = screenWidth-margin*2;
            params.height = ScreenUtils.dip2px(mContext,190);
            tag_loading_fail = itemView.findViewById(IdRes.tag_loading_fail);
            // The failure view starts hidden; setData shows it only when an empty group's request
            // has failed.
            tag_loading_fail.setVisibility(View.GONE);
            tag_loading = itemView.findViewById(IdRes.tag_loading);
            try_request = itemView.findViewById(IdRes.try_tag);
            try_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without a network the tap does nothing, and the failure view stays up.
                        if (SysConfig.checkNetwork(mContext)) {
                            EventTracker.logEvent("nointernet_tryagain", null);
                            tag_loading_fail.setVisibility(View.GONE);
                            tag_loading.setVisibility(View.VISIBLE);
                            if (mOnFrameContentClickListener != null) {
                                // The page leaves the loading state only when a later bind finds
                                // items or a failed request.
                                mOnFrameContentClickListener.onRetryLoad();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void setData(SquareOnlineGroupFrameRes mFrameRes) {
            try {
                if (mFrameRes != null) {
                    //设置数据
                    FrameItemContentAdapter mAdapter = new FrameItemContentAdapter(mFrameRes);
                    content.setAdapter(mAdapter);
                    // A non-empty group hides the spinner. An empty one shows the failure view if
                    // the list request failed, and otherwise keeps the spinner.
                    if (mAdapter.getItemCount() > 0) {
                        tag_loading.setVisibility(View.GONE);
                    } else {
                        if (FrameResManager.getInstance(mContext).isRequestFailed()) {
                            tag_loading.setVisibility(View.GONE);
                            tag_loading_fail.setVisibility(View.VISIBLE);
                            // Returning here skips the line below, which would hide the failure
                            // view again.
                            return;
                        } else {
                            tag_loading.setVisibility(View.VISIBLE);
                        }
                    }
                    tag_loading_fail.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }

    public void setCurShowItem(int curShowGroup) {
        // Stores the visible page without redrawing anything; later taps read it as their group.
        this.curShowGroup = curShowGroup;
    }

    public void setCurShowItemWithNotify(int curShowGroup) {
        this.curShowGroup = curShowGroup;
        // Stores the index and rebinds that page, which rebuilds its grid with a fresh inner
        // adapter.
        notifyItemChanged(this.curShowGroup);
    }

    public void setOnFrameContentClickListener(OnFrameContentClickListener mOnFrameContentClickListener) {
        this.mOnFrameContentClickListener = mOnFrameContentClickListener;
    }

    public class FrameItemContentAdapter extends RecyclerView.Adapter<FrameItemContentAdapter.FrameItemViewHolder> {
        private int curSelPos = -1;
        SquareOnlineGroupFrameRes mFrameRes;

        public FrameItemContentAdapter(SquareOnlineGroupFrameRes mGroupFrameRes) {
            this.mFrameRes = mGroupFrameRes;
        }

        @Override
        public int getItemCount() {
            if (mFrameRes != null) {
                // The cell count comes from the group's data_num rather than from any list size.
                return mFrameRes.getData_num();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull FrameItemViewHolder holder, int position) {
            holder.setData(mFrameRes, position);
        }

        @NonNull
        @Override
        public FrameItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameItemViewHolder(LayoutInflater.from(mContext).inflate(LayoutRes.item_square_frame_item_content_square, parent, false));
        }

        class FrameItemViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_frame;
            ImageView iv_tag_download;
            ImageView iv_tag_adjust;
            private String viewUniqID;

            public FrameItemViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_frame = itemView.findViewById(IdRes.iv_frame);
                iv_tag_download = itemView.findViewById(IdRes.iv_tag_download);
                iv_tag_adjust = itemView.findViewById(IdRes.iv_tag_adjust);

                if (itemW > 0) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemW, itemH));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the tap lands on a different page from the old selection, that old
                        // page is rebound first so its tag can clear. The visible page then
                        // becomes the selected group.
                        if (curSelGroup != curShowGroup) {
                            //当前组不是选择的组
                            SquareOnlineFrameContentAdapter.this.notifyItemChanged(curSelGroup);
                            curSelGroup = curShowGroup;
                        }
                        int clickPos = getAdapterPosition();
                        // -1 means the holder is no longer bound to a position, so the tap is
                        // ignored.
                        if (clickPos != -1) {
                            setFrameClick(clickPos);
                        }
                    }
                });
            }

            public void setData(SquareOnlineGroupFrameRes mFrameRes, int pos) {
                try {
                    // Same format that setFrameClick writes into curShowViewUniqId, so the two can
                    // be compared directly.
                    viewUniqID = mFrameRes.getUniqid() + "_" + pos;
                    if (FrameResManager.LOCAL_UNIQID.equals(mFrameRes.getUniqid())) {
                        //显示
                        List<SquareFrameRes> totalList = mFrameRes.getFrameBorderResList();
                        if (totalList != null && totalList.size() > 0) {
                            SquareFrameRes mFrameRes1 = totalList.get(pos);
                            Glide.with(mContext).asBitmap().load(mFrameRes1.getIconFileName())
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .transform(new RoundedCorners(ScreenUtils.dip2px(mContext,4)))).into(iv_frame);
                        }
                        if (!TextUtils.isEmpty(curShowViewUniqId)) { //不为空的情况下
                            if (curShowViewUniqId.equals(viewUniqID)) {
                                // Local cells use their own selected icon, and the selected mark
                                // here does not depend on isResExist.
                                iv_tag_adjust.setImageResource(DrawableRes2.ic_frame_tag_local_selected);
                            } else {
                                iv_tag_adjust.setImageResource(DrawableRes2.ic_frame_tag_normal);
                            }
                        } else {
                            iv_tag_adjust.setImageResource(DrawableRes2.ic_frame_tag_normal);
                        }
                    } else {
                        // Builds the thumbnail name as the thumbs prefix plus a two-digit number
                        // starting at 01. Position 0 gives "01.png" and position 11 gives
                        // "12.png". %02d only pads values below 10, so position 99 gives
                        // "100.png".
                        String frameName = mFrameRes.getThumbs() + String.format(Locale.US, "%02d", pos + 1) + ".png";
                        Glide.with(mContext).asBitmap().load(frameName)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .transform(new RoundedCorners(ScreenUtils.dip2px(mContext,4)))).into(iv_frame);
                        if (!TextUtils.isEmpty(curShowViewUniqId)) { //不为空的情况下
                            // A remote cell shows as selected only once its resource exists, so a
                            // cell that was tapped but is still downloading keeps the normal tag.
                            if (curShowViewUniqId.equals(viewUniqID) && mFrameRes.isResExist(mContext, pos)) {//判断资源是否存在
                                iv_tag_adjust.setImageResource(DrawableRes2.ic_frame_tag_selected);
                            } else {
                                iv_tag_adjust.setImageResource(DrawableRes2.ic_frame_tag_normal);
                            }
                        } else {
                            iv_tag_adjust.setImageResource(DrawableRes2.ic_frame_tag_normal);
                        }
                    }
                    //判断是否下载
                    if (mFrameRes.isResExist(mContext, pos)) { //存在
                        // The download tag stays visible until isResExist reports the resource for
                        // this position.
                        iv_tag_download.setVisibility(View.GONE);
                    } else {
                        iv_tag_download.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        }

        public int gerCurSelPos() {
            // Returns -1 when nothing on this page has been selected since the page was last
            // bound.
            return curSelPos;
        }

        public void setFrameClick(int pos) {
            try {
                //设置选择的项目为正在调节
                if (mFrameRes != null) {
                    // The old cell is rebound so its tag is recomputed against the id stored just
                    // below.
                    if (curSelPos != -1) {
                        notifyItemChanged(curSelPos);
                    }
                    // The id is stored before the existence and network checks, so it changes even
                    // when the tap ends in onNoNetwork.
                    curShowViewUniqId = mFrameRes.getUniqid() + "_" + pos;
                    if (mFrameRes.isResExist(mContext, pos)) { //数据存在
                        // Tapping the cell that is already selected does nothing for a local group
                        // and fires onFrameReselected for a remote one.
                        if (curSelPos == pos) { //同一个图片
                            //判断是不是本地文件
                            if (mFrameRes.isLocalRes()) {
                            } else { //网络资源
                                if (mOnFrameContentClickListener != null) {
                                    mOnFrameContentClickListener.onFrameReselected();
                                }
                            }
                        } else {
                            if (mOnFrameContentClickListener != null) {
                                // For a new cell the listener hears first, then curSelPos moves
                                // and the cell is rebound to show its selected tag.
                                mOnFrameContentClickListener.onFrameSelected(mFrameRes, pos);
                            }
                            curSelPos = pos;
                            notifyItemChanged(curSelPos);
                        }
                    } else { //没有下载
                        //判断是否有网络
                        if (!SysConfig.checkNetwork(mContext)) {
                            // With no network, curSelPos keeps its old value and nothing is
                            // downloaded.
                            if (mOnFrameContentClickListener != null)
                                mOnFrameContentClickListener.onNoNetwork();
                            return;
                        }
                        // Set before downloading so that onFinish can report this cell. A later
                        // tap that moves curSelPos changes which cell onFinish reports.
                        curSelPos = pos;
                        //下载文件， 成功再设置选中
                        if (mOnFrameContentClickListener != null) {
                            mOnFrameContentClickListener.onDownloadStart();
                        }
                        // Fetches the group's zip rather than a single frame.
                        downloadRes(mContext);
                    }
                }
            } catch (Exception e) {

            }
        }

        public void downloadRes(Context mContext) {
            try {
                // The zip goes to <external files>/frame/<uniqid>.zip and is unpacked into
                // <external files>/frame/<uniqid>. Both paths depend only on the group id, so
                // every cell in a group shares one download.
                String zipDir = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + mFrameRes.getUniqid() + ".zip";
                String unZipDir = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + mFrameRes.getUniqid();
                File file = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator);
                // Creates the shared frame folder before the task writes into it.
                if (!file.exists()) {
                    file.mkdirs();
                }
                ResDownloadTask mDownloader = new ResDownloadTask(mFrameRes.getData_zip(), zipDir, unZipDir);
                //下载
                mDownloader.setListener(new ResDownloadTask.DownloadListener() {
                    @Override
                    public void onFail() {
                        // A failed transfer is reported to the listener as no network.
                        if (mOnFrameContentClickListener != null)
                            mOnFrameContentClickListener.onNoNetwork();
                    }

                    @Override
                    public void onFinish(boolean isSuccess) {
                        if (isSuccess) {
                            //如果当前组是选择组,就刷新组
                            if (curSelGroup == curShowGroup) {
                                // One zip covers the whole group, so every cell is rebound to drop
                                // its download tag, but only while the page on screen is the
                                // selected group.
                                notifyItemRangeChanged(0, getItemCount());
                            }
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.onDownloadFinished();
                                // Selection is announced only after success, using the curSelPos
                                // saved when the tap started the download.
                                mOnFrameContentClickListener.onFrameSelected(mFrameRes, curSelPos);
                            }

                        } else {
                            //下载失败
                            if (mOnFrameContentClickListener != null)
                                mOnFrameContentClickListener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        //回调下载进度
                        if (mOnFrameContentClickListener != null) {
                            mOnFrameContentClickListener.onDownloadProgress(progress);
                        }
                    }
                });
                // The download runs on the worker pool, and this method returns at once.
                AppExecutors.worker().execute(mDownloader);
            } catch (Exception e) {
                // Any exception while building the paths or submitting the task is reported only
                // as a finished download, with no selection.
                e.printStackTrace();
                if (mOnFrameContentClickListener != null)
                    mOnFrameContentClickListener.onDownloadFinished();
            }
        }
    }
}
