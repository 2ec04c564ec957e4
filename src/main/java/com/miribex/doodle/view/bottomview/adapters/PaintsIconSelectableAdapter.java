/*
 * Lists downloadable pen styles as square icons, each drawn from the first sub pen of its
 * PaintItemRes, plus an optional trailing reload row. Tapping an icon selects it at once when that
 * sub pen's resources are already on the device. Otherwise it checks the network and starts a
 * background download, whose progress, failure and success come back through the row's view
 * holder. On success the sub pen is pointed at its local files and the row is redrawn without the
 * download mark; if that icon is still the last one tapped, it becomes the selection. Download
 * events are also forwarded to an optional OnDownloadListener.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.data.download.multi.DoodleAppExecutor;
import com.miribex.doodle.data.download.multi.DoodleResDownLoadTask;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.util.FileUtils;
import network.NetworkUtils;
import com.miribex.doodle.util.ToastUtil;
import com.miribex.doodle.view.roundImageView.RoundedImageView;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

import util.ScreenUtils;

public class PaintsIconSelectableAdapter extends BaseSelectableAdapter<PaintItemRes> {


    /**
     * Row of the most recent icon tap, kept apart from the selection so that a download finishing
     * later can tell whether the user has tapped another icon meanwhile.
     */
    private int mLastSelectedPos = -1;
    private OnDownloadListener mOnDownloadListener;
    /**
     * When true, getItemCount adds one reload row after the pen items.
     */
    private boolean mShowReload;
    private static final int VIEW_TYPE_PAINT_ITEM = 0;
    private static final int VIEW_TYPE_NO_NET = 1;

    /**
     * Lets the host react to download start, percent progress, failure and success; onDownLoadFail
     * is also called when a tap finds no network.
     */
    public interface OnDownloadListener {
        void onDownloadStart();   //下载开始

        void onDownloadProgress(int pro);

        void onDownLoadFail();

        void onDownloadSucess();
    }

    public PaintsIconSelectableAdapter(List<PaintItemRes> data, boolean showReload) {
        super(new ArrayList<PaintItemRes>(data));
        mShowReload = showReload;
    }

    @Override
    protected void freshSelectStateFor(View itemView, boolean selected) {  //进行是否被选中的判断，如果选中了，则出现一个对号的标志　
        ImageView flag = itemView.findViewById(R.id.iv_paint_select_flag);
        flag.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override    //为数据的单位是图片结构体时候的处理，而不是颜色的处理
    protected void bindData(RecyclerView.ViewHolder holder, PaintItemRes item) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Items without a sub pen, and the null passed for the reload position, are not drawn.
            if (item == null || item.getPenList() == null || item.getPenList().size() <= 0)
                return;
            PaintItemRes.SubPen subPen = item.getPenList().get(0);

            if (imageViewHolder.itemView == null || imageViewHolder.itemView.getContext() == null || subPen == null) {
                return;
            }
            Glide.with(imageViewHolder.itemView.getContext())
                    .load(subPen.getIcon())
                    .placeholder(R.drawable.doodle_iv_paint_item_default_bg)
                    .into(imageViewHolder.icon);
            // The download mark shows only while the first sub pen's resources are missing from
            // the device, matching the check made when the icon is tapped.
            if (subPen.isSubPenResExist(imageViewHolder.itemView.getContext())) {
                imageViewHolder.downloadMark.setVisibility(View.GONE);
            } else {
                imageViewHolder.downloadMark.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof NoNetViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows even when mShowReload is set, so the reload row never
        // appears alone; with 12 items and mShowReload true, the count is 13.
        if (mData == null || mData.size() <= 0) {
            return 0;
        } else {
            int size = mData.size();
            if(mShowReload){
                size++;
            }
            return size;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mData != null && mData.size() >= 0) {
            // Indexes inside the data get pen rows, and any index past the data, which can only be
            // the extra reload row, gets the reload layout.
            if (position < mData.size()) {
                return VIEW_TYPE_PAINT_ITEM;
            } else if (position >= mData.size()) {
                return VIEW_TYPE_NO_NET;
            }
        }
        return VIEW_TYPE_NO_NET;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PAINT_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doodle_recycler_view_paint_icon_item, parent, false);
            return new ImageViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doodle_recycler_view_no_net_item, parent, false);
            return new NoNetViewHolder(itemView);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        RoundedImageView slectedFlag;
        View downLoadingView;
        ProgressBar progressBar;
        ImageView downloadMark;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_paint_item);
            slectedFlag = itemView.findViewById(R.id.iv_paint_select_flag);
            downLoadingView = itemView.findViewById(R.id.downloading_view);
            progressBar = itemView.findViewById(R.id.download_progress);
            downloadMark = itemView.findViewById(R.id.ic_download_mark);

            try {
                // Rows are squares sized to fit four across after 40 units are taken off the
                // screen width; on a 1080 wide screen each side is (1080 - 40) / 4 = 260.
                // Failures, such as missing layout params, are only logged, so the row keeps its
                // inflated size.
                itemView.getLayoutParams().height = (ScreenUtils.getScreenWidth(icon.getContext()) - 40)/4;
                itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(icon.getContext()) - 40)/4;
            } catch (Exception e) {
                e.printStackTrace();
            }
            icon.setOnClickListener(new View.OnClickListener() {  //画笔图标的点击事件
                @Override
                public void onClick(View v) {
                    onIconClicked(v);
                }
            });
        }

        private void onIconClicked(View v) {
            // Stored before the checks, so even an ignored tap updates mLastSelectedPos.
            mLastSelectedPos = getLayoutPosition();
            if (mLastSelectedPos < 0 || mLastSelectedPos >= mData.size()
                    || mData.get(mLastSelectedPos).getPenList() == null
                    || mData.get(mLastSelectedPos).getPenList().size() <= 0
                    || mData.get(mLastSelectedPos).getPenList().get(0) == null) {
                return;
            } else if (v.getContext() == null) {
                return;
            }
            PaintItemRes.SubPen subPen = mData.get(mLastSelectedPos).getPenList().get(0);
            // Locally available resources select the icon immediately; otherwise a download is
            // needed, and nothing is selected until it succeeds.
            if (subPen.isSubPenResExist(v.getContext())) {
                setSelectedPosition(mLastSelectedPos);
            } else {
                boolean is_have_neywork = NetworkUtils.isNetworkAvailable(v.getContext());
                Context context = v.getContext();
                if (!is_have_neywork) {
                    ToastUtil.showToast(context, "Network error: please check your connection and try again.");
                    if (mOnDownloadListener != null) {
                        mOnDownloadListener.onDownLoadFail();
                    }
                } else {
                    downloadStart(context, subPen, mLastSelectedPos);
                }
            }
        }

        public void downLoadFail(Context context) {
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownLoadFail();
            }
            downLoadingView.setVisibility(View.GONE);
            ToastUtil.showToast(context, "Download failed. Please check your network connection and try again.");
        }

        public void downloadProgress(int pro) {
            progressBar.setProgress(pro);
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadProgress(pro);
            }
        }

        public void downloadRes(Context context, PaintItemRes.SubPen subPen, int clickedPos) {
            try {
                // The task receives the sub pen's zip address, a local target ending in .zip and
                // the plain resource path; the parent folder is created first so the task has
                // somewhere to write.
                String localZip = FileUtils.getSubPenResPath(context, subPen) + ".zip";
                String localPath = FileUtils.getSubPenResPath(context, subPen);
                String dirPath = FileUtils.getSubPenParentPath(context, subPen);
                File f = new File(dirPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                DoodleResDownLoadTask task = new DoodleResDownLoadTask(subPen.getData_zip(), localZip, localPath);
                DoodleResDownLoadTask.AsyncDownloadFileListener listener = new DoodleResDownLoadTask.AsyncDownloadFileListener() {
                    @Override
                    public void onImageDownLoadFailUIThread() {
                        downLoadFail(context);
                    }

                    @Override
                    public void onPostExecuteUIThread(boolean interrupted) {
                        // A true argument is taken as a completed download, and false as a
                        // failure.
                        if (interrupted == true) {
                            downloadSucess(context, subPen, clickedPos);
                        } else {
                            downLoadFail(context);
                        }
                    }

                    @Override
                    public void onProgressUpdateUIThread(int percentage) {
                        downloadProgress(percentage);
                    }
                };
                task.setAsyncDownloadFileListener(listener);
                // The task runs on the shared executor, so this method returns at once and the
                // outcome arrives later through the listener above.
                DoodleAppExecutor.getExecutor().execute(task);
            } catch (Exception e) {
                // Errors while preparing the paths or the task are reported as a failed download,
                // which hides the progress view and shows the toast.
                downLoadFail(context);
                e.printStackTrace();
            }
        }

        public void downloadStart(Context context, PaintItemRes.SubPen subPen, int clickedPos) {
            // Progress is reset before the overlay is shown, so it does not start from an earlier
            // download's value.
            progressBar.setProgress(0);
            downLoadingView.setVisibility(View.VISIBLE);
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadStart();
            }
            downloadRes(context, subPen, clickedPos);
        }

        public void downloadSucess(Context context, PaintItemRes.SubPen subPen, int clickedPos) {
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadSucess();
            }
            // The sub pen is marked as cached and, by its color type, gets its bitmap or bitmaps
            // path set to the downloaded resource path, so it can be drawn from local files.
            subPen.setResType(WBRes.LocationType.CACHE);
            if (subPen.getColorType() == DoodleColor.Type.BITMAP) {
                subPen.setBitmapPath(FileUtils.getSubPenResPath(context, subPen));
            } else if (subPen.getColorType() == DoodleColor.Type.BITMAPS) {
                subPen.setBitmapsPath(FileUtils.getSubPenResPath(context, subPen));
            }
            progressBar.setProgress(100);
            downLoadingView.setVisibility(View.GONE);

            // Redrawing the row rebinds it, which hides the download mark now that the resources
            // exist.
            notifyItemChanged(clickedPos);
            // A download only selects its icon if no other icon was tapped after it started; after
            // taps on row 2 and then row 5, a finished row 2 download stays unselected.
            if (clickedPos == mLastSelectedPos) {
                setSelectedPosition(mLastSelectedPos);
            }
        }

    }

    private class NoNetViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon_try_again;
        AVLoadingIndicatorView icon_loading;
        RoundedImageView flag;

        public NoNetViewHolder(View itemView) {
            super(itemView);
            icon_try_again = itemView.findViewById(R.id.iv_try_again);
            icon_loading = itemView.findViewById(R.id.iv_loading);
            flag = itemView.findViewById(R.id.iv_paint_select_flag);

            try {
                // Only the width is set here, to the same quarter width as the pen icons.
                itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(icon_try_again.getContext()) - 40)/4;;
            } catch (Exception e) {
                e.printStackTrace();
            }

            icon_try_again.setOnClickListener(new View.OnClickListener() {  //重新加载按钮的点击事件
                @Override
                public void onClick(View v) {
                    // The button swaps to a loading indicator before DoodleDataManager is asked to
                    // reload the online data; nothing here swaps it back.
                    icon_try_again.setVisibility(View.GONE);
                    icon_loading.setVisibility(View.VISIBLE);
                    if (v != null && v.getContext() != null) {
                        DoodleDataManager.getInstance(v.getContext()).reloadOnlineData();
                    }
                }
            });
        }

    }

    /**
     * Pass null to stop receiving download events, since every call site checks for null.
     */
    public void setOnPaintItemDownLoadListener(OnDownloadListener listener) {
        mOnDownloadListener = listener;
    }
}
