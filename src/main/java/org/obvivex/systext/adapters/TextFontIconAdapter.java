/*
 * Lists fonts as icon tiles for a text editor, optionally followed by one retry tile that asks
 * TypefaceDataManager to reload the online list. Tapping a tile whose font file is already present
 * applies it to the TextFixedView given through setEditText and selects the row. Otherwise, if a
 * network is available, it downloads the .ttf on TypefaceAppExecutor, shows progress on the tile
 * and reports each stage to the OnDownloadListener. After a successful download the file path is
 * stored on the TextItemRes, and the font is applied only if that row is still the one tapped
 * last. setEditText has to be called before any tile is tapped.
 */
package org.obvivex.systext.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.obvivex.systext.R;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.data.bean.TextItemRes;
import org.obvivex.systext.data.download.TypefaceAppExecutor;
import org.obvivex.systext.data.download.TypefaceResDownLoadTask;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.util.FileUtils;
import network.NetworkUtils;
import com.miribex.doodle.util.ToastUtil;
import org.obvivex.systext.view.RoundedImageView;

import util.ScreenUtils;

public class TextFontIconAdapter extends MyBaseAdapter<TextItemRes> {

    /**
     * Font tiles use type 0 and the trailing retry tile uses type 1.
     */
    private static final int VIEW_TYPE_PAINT_ITEM = 0;
    private static final int VIEW_TYPE_NO_NET = 1;
    /**
     * Index of the tile tapped most recently, written on every tap before that tap is checked; a
     * finished download applies its font only when its row still equals this.
     */
    private int mLastSelectedPos = -1;
    /**
     * When true, one retry tile follows the last font.
     */
    private final boolean mShowReload;
    private TextFixedView editText;
    private OnDownloadListener mOnDownloadListener;

    public TextFontIconAdapter(List<TextItemRes> data,boolean showReload) {
        // The caller's list is kept as it is, not copied, so changes to it show after a notify
        // call.
        super(data);
        this.mShowReload = showReload;
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, TextItemRes data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Records the item the recycled holder now shows, so progress from a download started
            // for another item is not drawn on it.
            imageViewHolder.boundRes = data;
            // The download overlay shows only when this holder's own running download is for the
            // item being bound.
            imageViewHolder.downLoadingView.setVisibility(data != null && data == imageViewHolder.downloadingRes
                    ? View.VISIBLE : View.GONE);
            // Items with no icon address or no font address get no icon load and no badge update.
            if(data == null || data.getIcon() == null || data.getTtf() == null){
                return;
            }
            if(imageViewHolder.itemView == null || imageViewHolder.itemView.getContext() == null){
                return;
            }
            // Glide loads the icon asynchronously and shows the default tile background until the
            // image arrives.
            Glide.with(imageViewHolder.itemView.getContext()).load(data.getIcon())
                    .placeholder(R.drawable.systext_iv_item_default_bg).into(imageViewHolder.icon);
            // The badge is hidden when isSubTextExist reports the font as present, the same test a
            // tap uses to choose between applying and downloading.
            boolean isSubTextExist = data.isSubTextExist(imageViewHolder.itemView.getContext());
            imageViewHolder.downloadMark.setVisibility(isSubTextExist ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void freshSelectStateFor(View v, boolean isSelected,int position) {
        ImageView selectedFlag = v.findViewById(R.id.iv_font_select_flag);
        // If the view has no such flag, the refresh does nothing.
        if(selectedFlag != null)
        selectedFlag.setVisibility(isSelected ? View.VISIBLE:View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_PAINT_ITEM){
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.systext_recycler_view_font_icon_item, parent, false));
        }else{
            return  new NoNetViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.systext_recycler_view_no_net_item, parent, false));
        }
    }
    @Override
    public int getItemCount() {
        // An empty or null list shows nothing, not even the retry tile.
        if (mData == null || mData.size() <= 0) {
            return 0;
        }
        // For example, 12 fonts with mShowReload true give 13 rows, and the retry tile sits at
        // position 12.
        int count =  mData.size();
        //末尾额外显示重新加载项
        if(mShowReload)
            count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if(mData == null || mData.size() < 0){
            return VIEW_TYPE_NO_NET;
        }

        // Positions inside the list are font tiles; the one position past it (12 out of 13 rows)
        // is the retry tile.
        if(position < mData.size()){
            return VIEW_TYPE_PAINT_ITEM;
        }
        return VIEW_TYPE_NO_NET;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        RoundedImageView selectedFlag;
        ProgressBar progressBar;
        View downLoadingView;
        ImageView downloadMark;
        TextItemRes boundRes;
        TextItemRes downloadingRes;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.iv_font_item);
            selectedFlag = (RoundedImageView) itemView.findViewById(R.id.iv_font_select_flag);
            downLoadingView = itemView.findViewById(R.id.font_downloading_view);
            progressBar = (ProgressBar)  itemView.findViewById(R.id.font_download_progress);
            downloadMark = itemView.findViewById(R.id.ic_font_download_mark);
            try {
                // Tiles are square, a quarter of the screen width less 40, so a width of 1080
                // gives (1080 - 40) / 4 = 260. If this fails, for example because layout params
                // are missing, the error is logged and the layout's own size is kept.
                itemView.getLayoutParams().height = (ScreenUtils.getScreenWidth(icon.getContext()) - 40) / 4;
                itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(icon.getContext()) - 40) / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }

            icon.setOnClickListener(this::onIconClicked);
        }

        private void onIconClicked(View v) {
            mLastSelectedPos = getLayoutPosition();
            // Ignores taps with no valid row or on an item whose icon or font address is null or
            // empty.
            if(mLastSelectedPos < 0 || mLastSelectedPos >= mData.size() || mData.get(mLastSelectedPos).getIcon() == null
                    || mData.get(mLastSelectedPos).getTtf() == null
                    || mData.get(mLastSelectedPos).getIcon().isEmpty()
                    || mData.get(mLastSelectedPos).getTtf().isEmpty()){
                return;
            }

            if(v.getContext() == null){
                return;
            }
            TextItemRes subRes = mData.get(mLastSelectedPos);
            boolean isSubTextExist = subRes.isSubTextExist(v.getContext());
            // A font already on the device is applied and selected at once; any other font has to
            // be downloaded first.
            if (isSubTextExist) {
                setTypeface(subRes);
                setSelectedPosition(mLastSelectedPos);
            } else {
                boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(v.getContext());
                Context context = v.getContext();
                // Without a network the tap shows a toast and reports a failure, and the selection
                // stays where it was.
                if (!isNetWorkAvailable) {
                    ToastUtil.showToast(context,"Please check your network");
                    if(mOnDownloadListener != null){
                        mOnDownloadListener.onDownLoadFail();
                    }
                    return;
                }
                downloadStart(context, subRes,mLastSelectedPos);
            }
        }

        private void setTypeface(TextItemRes subRes) {
            try {
                // A local item changes the face only when its path is "default", which gives the
                // system default face; other local paths leave the current face.
                if (subRes.getIsLocal()) {
                    if (Objects.equals(subRes.getTtfPath(), "default")) {
                        editText.setTextTypeface(Typeface.DEFAULT);
                    }
                } else {
                    // Downloaded fonts load from the saved file. A missing file and any load error
                    // both fall back to the default face.
                    File typeFile = new File(subRes.getTtfPath());
                    Typeface myTypeface = Typeface.DEFAULT;
                    if (typeFile.exists()) {
                        myTypeface = Typeface.createFromFile(typeFile);
                    }
                    editText.setTextTypeface(myTypeface);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                editText.setTextTypeface(Typeface.DEFAULT);
            }

            // Redraws the editor with the new face and, if it has a text drawer, stores the tapped
            // tile's index there.
            editText.setOnDraw(true);
            editText.invalidate();

            if(editText.getTextDrawer() != null){
                editText.getTextDrawer().setTypefaceIndex(mLastSelectedPos);
            }
        }



        public void downLoadFail(Context context) {
            if(mOnDownloadListener != null){
                mOnDownloadListener.onDownLoadFail();
            }
            // Clears this holder's download state so the next bind keeps the overlay hidden.
            downLoadingView.setVisibility(View.GONE);
            downloadingRes = null;
            ToastUtil.showToast(context,"Download failed");
        }

        public void downloadProgress(int progress) {
            // The bar moves only while the holder still shows the item being downloaded, but the
            // listener gets every update.
            if (boundRes != null && boundRes == downloadingRes) {
                progressBar.setProgress(progress);
            }
            if(mOnDownloadListener != null){
                mOnDownloadListener.onDownloadProgress(progress);
            }
        }

        public void downloadRes(Context context, TextItemRes subRes,int clickPos) {
            try {
                // A null folder path throws at requireNonNull and the catch reports it as a failed
                // download; the folder is created if missing.
                String savePath = FileUtils.getSubTextResPath(context,subRes);
                File myFile = new File(Objects.requireNonNull(savePath));
                if (!myFile.exists()) {
                    myFile.mkdirs();
                }

                // The file name is built from the item's getUniqid value, as savePath + "fonts-" +
                // id + ".ttf".
                String downloadPath = savePath + "fonts-" + subRes.getUniqid() + ".ttf";
                TypefaceResDownLoadTask download = new TypefaceResDownLoadTask(subRes.getTtf(), downloadPath);
                download.setAsyncDownloadFileListener(new TypefaceResDownLoadTask.AsyncDownloadFileListener() {
                    @Override
                    public void onPostExecuteUIThread(boolean isDownloaded) {
                        if(isDownloaded){
                            // Stored before success handling so that setTypeface loads from this
                            // new file.
                            subRes.setTtfPath(downloadPath);
                            downloadSuccess(clickPos, subRes);
                        }else{
                            downLoadFail(context);
                        }
                    }

                    @Override
                    public void onProgressUpdateUIThread(int progress) {
                        downloadProgress(progress);
                    }

                    @Override
                    public void onImageDownLoadFailUIThread() {
                        downLoadFail(context);
                    }

                });
                TypefaceAppExecutor.getExecutor().execute(download);
            } catch (Exception ex) {
                downLoadFail(context);
                ex.printStackTrace();
            }
        }

        public void downloadStart(Context context, TextItemRes subText, int position) {
            // Recording the item first lets progress updates and later binds of this holder show
            // the overlay for it.
            downloadingRes = subText;
            progressBar.setProgress(0);
            downLoadingView.setVisibility(View.VISIBLE);
            if(mOnDownloadListener != null){
                mOnDownloadListener.onDownloadStart();
            }
            downloadRes(context,subText,position);
        }

        public void downloadSuccess(int position, TextItemRes subRes) {
            if(mOnDownloadListener != null){
                mOnDownloadListener.onDownloadSuccess();
            }
            downloadingRes = null;
            progressBar.setProgress(100);
            downLoadingView.setVisibility(View.GONE);
            // Rebinds the row so its badge updates. The font is applied only if no other tile was
            // tapped in the meantime: tapping tile 3 and then tile 5 before tile 3 finishes
            // applies nothing for tile 3.
            notifyItemChanged(position);
            if (position == mLastSelectedPos) {
                setTypeface(subRes);
                setSelectedPosition(mLastSelectedPos);
            }
        }
    }

    private class NoNetViewHolder extends RecyclerView.ViewHolder {
        AVLoadingIndicatorView icon_loading;
        RoundedImageView flag;
        RoundedImageView icon_try_again;

        public NoNetViewHolder(View itemView) {
            super(itemView);
            icon_try_again = (RoundedImageView) itemView.findViewById(R.id.iv_try_again);
            icon_loading = (AVLoadingIndicatorView) itemView.findViewById(R.id.iv_loading);
            flag = (RoundedImageView) itemView.findViewById(R.id.iv_font_select_flag);
            try {
                itemView.getLayoutParams().height = (ScreenUtils.getScreenWidth(icon_try_again.getContext()) - 40) / 4;
                itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(icon_try_again.getContext()) - 40) / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }

            icon_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新请求数据
                    icon_try_again.setVisibility(View.GONE);
                    icon_loading.setVisibility(View.VISIBLE);
                    if(v != null && v.getContext() != null){
                        TypefaceDataManager.getInstance(v.getContext()).reloadOnlineData();
                    }
                }
            });
        }
    }

    /**
     * The editor that receives each chosen typeface and is redrawn after it is set.
     */
    public void setEditText(TextFixedView editText) {
        this.editText = editText;
    }

    public void setOnPaintItemDownLoadListener(OnDownloadListener listener){
        mOnDownloadListener = listener;
    }

    /**
     * Receives download stages from any tile: start, failure (also used for taps with no network),
     * success, and each progress value.
     */
    public interface OnDownloadListener{
        void onDownloadStart();
        void onDownLoadFail();
        void onDownloadSuccess();
        void onDownloadProgress(int progress);
    }
}
