/*
 * Shows the frame groups as pages, each holding a four-column grid of one group's frames through
 * the inner FrameItemContentAdapter. Tapping a frame selects it when its resources are already on
 * the device; otherwise it downloads the group's zip with DownloadTask on a shared executor.
 * Progress, selection and errors are reported through FrameContentListener. Pages share
 * curShowGroup, curSelGroup and curShowViewUniqId, so the host must call setCurShowItem whenever
 * the visible page changes, or clicks will be recorded against the wrong page.
 */
package com.bramerel.suit.collage.widget.frame.view;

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
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.frame.CollageFrameManager;
import com.bramerel.suit.collage.widget.frame.DownloadTask;
import com.bramerel.suit.collage.widget.frame.FrameAnalytics;
import com.bramerel.suit.collage.widget.frame.WrapContentGridLayoutManager;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import executor.AppExecutors;
import network.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import util.ScreenUtils;

public class CollageOnlineFrameContentAdapter extends RecyclerView.Adapter<CollageOnlineFrameContentAdapter.FrameContentViewHolder> {
    Context mContext;
    List<CollageOnlineGroupFrameRes> groupList;
    private int screenWidth = 0;
    int margin;
    int itemW = 0;
    int itemH = 0;
    /**
     * Index of the page the host reports as visible; a frame click copies it into curSelGroup.
     */
    private int curShowGroup = 0;
    /**
     * Page that holds the current selection, or -1 before any frame has been clicked;
     * onNoneFrameSel skips the redraw in that case.
     */
    private int curSelGroup = -1;
    /**
     * Key of the highlighted frame in the form "<uniqid>_<pos>", for example "abc_2" for the third
     * frame of group "abc"; every item bind compares its own key against it.
     */
    private String curShowViewUniqId;
    private FrameContentListener mOnFrameContentClickListener;
    /**
     * Read once at construction; decides whether a selected local frame shows the adjust tag or
     * the plain selected tag, and whether re-tapping it reaches the listener.
     */
    boolean localAdjust = false;

    // "none" marks that no frame item is highlighted any more
    public void onNoneFrameSel() {
        curShowViewUniqId = "none";
        // Only the page with the last selection is rebound, which is enough to clear its tag
        // because the highlight lives on that page.
        if (curSelGroup != -1) {
            notifyItemChanged(curSelGroup);
        }
    }

    public CollageOnlineFrameContentAdapter(Context context, List<CollageOnlineGroupFrameRes> list) {
        mContext = context;
        groupList = list;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        margin = ScreenUtils.dip2px(mContext, 10.0f);
        // The row width is the screen width minus a 10dp margin on each side, split into four
        // columns; with a 1080px screen and a 30px margin this gives (1080 - 60) / 4 = 255px.
        itemW = (screenWidth - margin * 2) / 4;
        // Cells are square.
        itemH = itemW;
        localAdjust = CollageFrameManager.getInstance(context).isLocalAdjust();
    }

    @NonNull
    @Override
    public FrameContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameContentViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.item_frame_content_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameContentViewHolder holder, int position) {
        // A failing bind is swallowed, so the page keeps whatever a previous binding left on
        // screen.
        try {
            holder.setData(groupList.get(position));
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        if (groupList != null) {
            return groupList.size();
        }
        return 0;
    }


    /**
     * Records the page without redrawing it; use this when the page is already bound correctly.
     */
    public void setCurShowItem(int position) {
        curShowGroup = position;
    }

    /**
     * Also rebinds that page, which builds a fresh inner adapter for it.
     */
    public void setCurShowItemWithNotify(int position) {
        curShowGroup = position;
        notifyItemChanged(curShowGroup);
    }

    /**
     * One page: the frame grid plus a loading overlay and a failure overlay with a retry button.
     */
    class FrameContentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView content;
        private View tag_loading;
        private View tag_loading_fail;
        private View try_request;

        public FrameContentViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(ViewIds.content);
            content.setVisibility(View.VISIBLE);
            // Four columns, matching the division used for itemW.
            WrapContentGridLayoutManager mGridLayoutManager = new WrapContentGridLayoutManager(mContext, 4);
            content.setLayoutManager(mGridLayoutManager);
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            // Uses the same width that itemW was derived from, so four cells fill the row exactly;
            // the height is a fixed 190dp.
            layoutParams.width = screenWidth - margin * 2;
            layoutParams.height = ScreenUtils.dip2px(mContext, 190.0f);

            tag_loading_fail=itemView.findViewById(ViewIds.tag_loading_fail);
            tag_loading_fail.setVisibility(View.GONE);
            tag_loading=itemView.findViewById(ViewIds.tag_loading);
            try_request=itemView.findViewById(ViewIds.try_request);
            try_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The retry tap does nothing while offline, so the failure overlay stays
                        // visible.
                        if(NetworkUtils.isNetworkAvailable(mContext)){
                            FrameAnalytics.reportOnlineClick("nointernet_tryagain");
                            tag_loading_fail.setVisibility(View.GONE);
                            tag_loading.setVisibility(View.VISIBLE);
                            if(mOnFrameContentClickListener!=null){
                                // Swaps the failure overlay for the loading spinner before asking
                                // the host to request the groups again.
                                mOnFrameContentClickListener.onRetryRequest();
                            }
                        }
                    }catch (Exception e){
                    }

                }
            });
        }

        /**
         * Creates a new inner adapter on every bind, so curSelPos resets to -1 whenever a page is
         * rebound; after a rebind the highlight comes only from curShowViewUniqId.
         */
        public void setData(CollageOnlineGroupFrameRes collageOnlineGroupFrameRes) {
            if (collageOnlineGroupFrameRes != null) {
                try {
                    FrameItemContentAdapter frameItemContentAdapter = new FrameItemContentAdapter(collageOnlineGroupFrameRes);
                    content.setAdapter(frameItemContentAdapter);
                    // There are three outcomes. If the page has items, the spinner is hidden. If
                    // it is empty and the manager reports a failed request, the failure view is
                    // shown and the method returns early. If it is empty otherwise, the spinner
                    // stays up while loading continues.
                    if (frameItemContentAdapter.getItemCount() > 0) {
                        tag_loading.setVisibility(View.GONE);
                    }else {
                        if(CollageFrameManager.getInstance(mContext).isRequestFailed()){
                            tag_loading.setVisibility(View.GONE);
                            tag_loading_fail.setVisibility(View.VISIBLE);
                            return;
                        }else{
                            tag_loading.setVisibility(View.VISIBLE);
                        }

                    }
                    // Reached in both non-failure cases; it clears a failure overlay left behind
                    // by an earlier binding of a recycled holder.
                    tag_loading_fail.setVisibility(View.GONE);
                } catch (Exception ex) {

                }
            }

        }
    }

    public void setOnFrameContentClickListener(FrameContentListener listener) {
        mOnFrameContentClickListener = listener;
    }

    /**
     * Host callbacks for frame selection, re-taps on the selected frame, download progress and
     * indicator, lost network and retry.
     */
    public interface FrameContentListener {
        public void onSelectedFrameClick();

        public void onFrameItemSelect(CollageOnlineGroupFrameRes frameRes, int pos);

        public void onDownloadProgress(int p);

        public void showFrameDownloading();

        public void hideFrameDownloading();

        public void onNetworkUnavailable();
        public void onRetryRequest();
    }

    /**
     * Lists the frames of one group; curSelPos is the selection within this adapter instance only.
     */
    public class FrameItemContentAdapter extends RecyclerView.Adapter<FrameItemContentAdapter.FrameItemViewHolder> {
        CollageOnlineGroupFrameRes mFrameRes;
        private int curSelPos = -1;

        public FrameItemContentAdapter(CollageOnlineGroupFrameRes res) {
            mFrameRes = res;
        }

        /**
         * Returns -1 when nothing has been selected since this adapter was created.
         */
        public int gerCurSelPos() {
            return curSelPos;
        }

        @NonNull
        @Override
        public FrameItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameItemViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.item_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameItemViewHolder holder, int position) {
            holder.setData(mFrameRes, position);
        }

        @Override
        public int getItemCount() {
            if (mFrameRes != null) {
                // The item count comes from getData_num, not from the size of the border list, so
                // the two must agree for local groups.
                return mFrameRes.getData_num();
            }
            return 0;
        }

        class FrameItemViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_frame, iv_tag_download,iv_tag_adjust;
            /**
             * Built in setData with the same "<uniqid>_<pos>" format that setFrameClick writes
             * into curShowViewUniqId.
             */
            private String viewUniqID;

            public FrameItemViewHolder(@NonNull View itemView) {
                super(itemView);
                this.iv_frame = itemView.findViewById(ViewIds.iv_frame);
                this.iv_tag_download = itemView.findViewById(ViewIds.iv_tag_download);
                this.iv_tag_adjust = itemView.findViewById(ViewIds.iv_tag_adjust);

                // Guards against a zero width computed at construction.
                if (itemW > 0) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemW, itemH));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the click lands on a different page than the last selection, the
                        // old page is rebound to clear its highlight. For example, with a
                        // selection on page 0 and a click on page 2, page 0 is notified and
                        // curSelGroup becomes 2.
                        if (curSelGroup != curShowGroup) {
                            CollageOnlineFrameContentAdapter.this.notifyItemChanged(curSelGroup);
                            curSelGroup = curShowGroup;
                        }
                        // NO_POSITION appears while the holder is being removed or its position is
                        // pending, and such a click is dropped.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            setFrameClick(pos);
                        }
                    }
                });
            }


            public void setData(CollageOnlineGroupFrameRes frameRes, int pos) {
                try {
                    viewUniqID=frameRes.getUniqid()+"_"+pos;
                    // Local groups load each frame's icon from its border entry; online groups
                    // build a thumbnail URL instead.
                    if(CollageFrameManager.LOCAL_UNIQID.equals(frameRes.getUniqid())){
                        List<CollageFrameBorderRes> frameBorderResList = frameRes.getFrameBorderResList();
                        // An out-of-range pos throws inside get, and the catch then skips both the
                        // tag and the download badge updates.
                        if(frameBorderResList!=null&&frameBorderResList.size()>0){
                            Glide.with(mContext).asBitmap().load(frameBorderResList.get(pos).getIconFileName())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new RoundedCorners(ScreenUtils.dip2px(mContext,4.0f))))
                                    .into(iv_frame);
                        }
                        // Without local adjust, the highlighted local frame shows the selected
                        // tag; with it, the adjust tag.
                        if(!localAdjust){
                            if (!TextUtils.isEmpty(curShowViewUniqId) && curShowViewUniqId.equals(viewUniqID)) {
                                iv_tag_adjust.setImageResource(DrawableIds.frame_tag_selected);
                            }else{
                                iv_tag_adjust.setImageResource(DrawableIds.frame_tag_normal);
                            }
                        }else{
                            if (!TextUtils.isEmpty(curShowViewUniqId) && curShowViewUniqId.equals(viewUniqID)) {
                                iv_tag_adjust.setImageResource(DrawableIds.frame_tag_adjust);
                            }else{
                                iv_tag_adjust.setImageResource(DrawableIds.frame_tag_normal);
                            }
                        }
                    }else{
                        // Appends the one-based position as two digits, so pos 0 gives thumbs +
                        // "01.png" and pos 11 gives "12.png"; Locale.US keeps the digits ASCII.
                        String iconhead = frameRes.getThumbs() + String.format(Locale.US, "%02d", (pos + 1)) + ".png";
                        Glide.with(mContext).asBitmap().load(iconhead)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new RoundedCorners(ScreenUtils.dip2px(mContext,4.0f)))).into(iv_frame);

                        // An online frame shows the adjust tag only when it is highlighted and its
                        // resources are already downloaded.
                        if (!TextUtils.isEmpty(curShowViewUniqId) && curShowViewUniqId.equals(viewUniqID)&&frameRes.isResExist(mContext, pos)) {
                            iv_tag_adjust.setImageResource(DrawableIds.frame_tag_adjust);
                        }else{
                            iv_tag_adjust.setImageResource(DrawableIds.frame_tag_normal);
                        }


                    }
                    // The download badge marks frames whose resources are not yet on the device.
                    if (frameRes.isResExist(mContext, pos)) {
                        iv_tag_download.setVisibility(View.GONE);
                    }else{
                        iv_tag_download.setVisibility(View.VISIBLE);
                    }
                }catch (Exception ex){

                }
            }

        }

        /**
         * Handles a tap on item pos. The old selection is redrawn and the new key is recorded. The
         * method then either re-reports the already selected frame, selects a present frame,
         * reports no network, or starts a download.
         */
        public void setFrameClick(int pos) {
            try {
                if (mFrameRes != null) {
                    int frameSourcePos;
                    // Rebinds the previous cell so its tag is redrawn against the new key.
                    if (curSelPos != -1) {
                        frameSourcePos = FrameItemContentAdapter.this.curSelPos;
                        notifyItemChanged(frameSourcePos);
                    }
                    // Set before the existence check, so a frame that still needs downloading is
                    // highlighted too.
                    curShowViewUniqId=mFrameRes.getUniqid()+"_"+pos;

                    if (mFrameRes.isResExist(mContext, pos)) {
                        // A tap on the frame that is already selected does not reselect it. Local
                        // frames without adjust ignore it; all others call onSelectedFrameClick.
                        if (FrameItemContentAdapter.this.curSelPos == pos) {
                            if(mFrameRes.isLocalRes()&&!localAdjust){
                                return;
                            }
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.onSelectedFrameClick();
                            }
                            return;
                        }
                        if (mOnFrameContentClickListener != null) {
                            // The listener hears of the new selection before curSelPos is updated
                            // and the cell is redrawn.
                            mOnFrameContentClickListener.onFrameItemSelect(mFrameRes, pos);
                        }
                        FrameItemContentAdapter.this.curSelPos = pos;
                        notifyItemChanged(FrameItemContentAdapter.this.curSelPos);
                    } else {
                        // While offline the tap is only reported, so curSelPos stays unchanged
                        // even though curShowViewUniqId has already moved.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.onNetworkUnavailable();
                            }
                            return;
                        }
                        // Stored before the download starts so that onComplete reports this
                        // position.
                        FrameItemContentAdapter.this.curSelPos = pos;
                        if (mOnFrameContentClickListener != null) {
                            mOnFrameContentClickListener.showFrameDownloading();
                        }
                        // Downloads the whole group's zip, not a single frame.
                        downloadRes(mContext);
                    }
                }
            }catch (Exception ex){

            }

        }

        public void downloadRes(Context mContext) {
            try {
                // The zip is saved as <external files dir>/frame/<uniqid>.zip and its target is
                // the directory <uniqid> beside it; if getExternalFilesDir returns null, the
                // resulting exception lands in the catch below.
                String savePath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + mFrameRes.getUniqid() + ".zip";
                String targetPath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + mFrameRes.getUniqid();

                // The shared "frame" directory is created first so the zip can be written into it.
                File file = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
                DownloadTask downloadTask = new DownloadTask(mFrameRes.getData_zip(), savePath, targetPath);
                downloadTask.setListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onComplete(boolean suc) {
                        if (suc) {
                            // If the user is still on the page holding the selection, every cell
                            // is redrawn so download badges disappear. The frame reported is the
                            // current curSelPos, which may have changed during the download.
                            if (curSelGroup == curShowGroup) {
                                notifyItemRangeChanged(0, getItemCount());
                            }
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.hideFrameDownloading();
                                mOnFrameContentClickListener.onFrameItemSelect(mFrameRes, curSelPos);
                            }
                        } else {
                            // A failed download only hides the indicator and does not select
                            // anything.
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.hideFrameDownloading();
                            }


                        }
                    }

                    @Override
                    public void onProgress(int p) {
                        if (mOnFrameContentClickListener != null) {
                            mOnFrameContentClickListener.onDownloadProgress(p);
                        }
                    }

                    @Override
                    public void onError() {
                        if (mOnFrameContentClickListener != null) {
                            // An error is reported as lost network; the downloading indicator is
                            // not hidden here.
                            mOnFrameContentClickListener.onNetworkUnavailable();
                        }
                    }
                });
                // The download runs on the shared executor instead of the calling thread.
                AppExecutors.getExecutor().execute(downloadTask);

            } catch (Exception ex) {
                ex.printStackTrace();
                // If setup throws before the task is queued, the indicator shown in setFrameClick
                // is hidden again.
                if (mOnFrameContentClickListener != null) {
                    mOnFrameContentClickListener.hideFrameDownloading();
                }
            }
        }

    }
}
