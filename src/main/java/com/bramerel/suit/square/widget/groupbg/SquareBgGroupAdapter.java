/*
 * Shows background groups in a RecyclerView, using a compact tile for the first four positions and
 * a square tile with a download progress ring for the rest. The groups come from a
 * BackgroundItemList built in the constructor. selPos and lastSelPos are shared by both holder
 * types and track the one selected group. Clicking any tile reports the position, moves the
 * selection and rebinds the old and new rows. Clicking a square tile whose group has no resources
 * yet also starts a DownloadManager download into bg/ under the app's external files directory.
 * When that download finishes, the unzipped .data files become the group's resource list and the
 * listener is told the download ended.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.view.SquareCircularProgressView;

import download.DownloadCallback;
import download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import res.IdRes;
import res.LayoutRes;

public class SquareBgGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    BackgroundItemList manager;
    private GroupClickListener mClickListener;
    /**
     * Selection starts at 0, so the first group shows as selected before any click.
     */
    private int selPos = 0;
    private int lastSelPos = 0;

    public SquareBgGroupAdapter(Context context) {
        this.mContext = context;

        manager = new BackgroundItemList(context);
    }

    /**
     * Returns null outside 0 to count-1; otherwise reads the manager's list directly.
     */
    public BgGroup getItem(int pos) {
        if (pos >= 0 && pos < getItemCount()) {
            return manager.items.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (manager != null && manager.items != null)
            return manager.items.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 get view type 0, which onCreateViewHolder turns into a FourViewHolder.
        // All later positions get type 1 and a SquareViewHolder.
        if (position < 4) {
            return 0;
        } else
            return 1;
    }

    public int getSelPos() {
        return selPos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FourViewHolder) {
            FourViewHolder fourViewHolder = (FourViewHolder) holder;
            // Any exception while binding a compact tile is swallowed, and the tile keeps its
            // previous look.
            try {
                if (getItem(position) != null) {
                    // Compact tiles always load the group's local resource id, never an online
                    // icon.
                    int pos = getItem(position).resId;
                    Glide.with(mContext).load(pos).into(fourViewHolder.iv_bg_icon);
                    if (selPos == position) {
                        fourViewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
                    } else {
                        fourViewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        } else if (holder instanceof SquareViewHolder) {
            SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
            squareViewHolder.setData(position);
        }
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_square_bg_four, parent, false);
            return new FourViewHolder(view);
        }

        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_square_bg, parent, false);
        return new SquareViewHolder(view);
    }

    class FourViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;

        public FourViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(IdRes.iv_bg_four_icon);
            iv_bg_icon_sel = itemView.findViewById(IdRes.iv_bg_four_icon_sel);
            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        // getAdapterPosition gives -1 when the holder is not bound to a position,
                        // and such clicks are ignored.
                        int position = getAdapterPosition();
                        if (position != -1) {
                            try {
                                mClickListener.onItemClick(position);
                                // Same order as in the square tile: save the old selection, set
                                // the new one, then rebind both rows so the marker moves.
                                lastSelPos = selPos;
                                selPos = position;
                                notifyItemChanged(lastSelPos);
                                notifyItemChanged(selPos);
                            }catch (Exception e){

                            }
                        }
                    }
                }
            });
        }
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;
        private SquareCircularProgressView progressView;
        private View progressContainer;
        /**
         * The group whose download this holder last started. itemReady fills this group, not the
         * one at selPos.
         */
        private BgGroup downloadItem;
        /**
         * Every callback acts on selPos as it is when the callback fires; only itemReady fills the
         * group whose download started it.
         */
        private DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onStart() {
                // The ring is shown straight away. The rebind of the selected row then keeps it
                // visible only while DownloadManager reports the URL as downloading.
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                notifyItemChanged(selPos);
            }

            @Override
            public void onFailure() {
                if (mClickListener != null) {
                    mClickListener.onDownloadFinished();
                }

                // A failed download leaves resList empty, so the next click on the group starts
                // the download again.
                notifyItemChanged(selPos);

            }

            @Override
            public void onProgress(int curr, int total) {
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                // Float division, so 30 of 120 gives 0.25 rather than the integer result 0.
                progressView.setProgress((float) curr / total);
            }

            @Override
            public void onFinish() {
                // The order matters here. First the row is rebound, then the group's resource list
                // is filled, then the listener hears the download ended. Finally selPos is
                // reported as a click again, so the caller can read the list now that it is ready.
                notifyItemChanged(selPos);
                itemReady();
                if (mClickListener != null) {
                    mClickListener.onDownloadFinished();
                }
                if (mClickListener != null) {
                    mClickListener.onItemClick(selPos);
                }
            }
        };

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(IdRes.iv_bg_icon);
            iv_bg_icon_sel = itemView.findViewById(IdRes.iv_bg_icon_sel);
            progressContainer = itemView.findViewById(IdRes.progress_container);
            progressView = itemView.findViewById(IdRes.progress_view);
            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != -1) {
                            try {
                                mClickListener.onItemClick(position);
                                lastSelPos = selPos;
                                selPos = position;
                                notifyItemChanged(lastSelPos);
                                notifyItemChanged(selPos);
                                BgGroup item = getItem(position);
                                // A download starts only when the group has no resources yet. If
                                // starting it throws, the listener still gets onDownloadFinished.
                                // Any other exception in this handler is swallowed.
                                if (item.resList == null || item.resList.size() <= 0) {
                                    try {
                                        downloadRes(item);
                                    } catch (Exception e) {
                                        mClickListener.onDownloadFinished();
                                    }
                                }
                            }catch (Exception e){

                            }
                        }
                    }
                }
            });
        }

        private boolean isResDownloading(BgGroup item) {
            // True only for a non-null group whose download URL DownloadManager reports as in
            // progress. setData uses this to decide whether the ring shows.
            return item != null && DownloadManager.getInstance().isDownloading(item.downloadUrl);
        }

        public void downloadRes(BgGroup item) {
            // Example: folderName "sky" downloads to bg/sky.tmp, keeps the archive as bg/sky.zip
            // and unzips into bg/sky_data/. The bg directory is created first if missing.
            String path = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
            File frameDir = new File(path);
            if (!frameDir.exists()) {
                frameDir.mkdirs();
            }
            String folder = path + item.folderName;
            String unzipDir = path + item.folderName + "_data/";
            // Saved before enqueueing so the callback's itemReady can find the group when the
            // download finishes.
            downloadItem = item;
            DownloadManager.getInstance().enqueue(item.online, mContext, item.downloadUrl, folder + ".tmp", folder + ".zip", unzipDir, callback);
            if (mClickListener != null) {
                mClickListener.onDownloadStarted();
            }
        }

        /**
         * The same file is used as both icon and image, with SCALE fit and an ONLINE location
         * type.
         */
        ImageBgRes initAssetItem(String name, String thumbPath, String dataPath) {
            ImageBgRes item = new ImageBgRes();
            item.setName(name);
            item.setIconFileName(thumbPath);
            item.setImageFileName(dataPath);
            item.setFitType(WBImageRes.FitType.SCALE);
            item.setImageType(WBRes.LocationType.ONLINE);
            return item;
        }

        void itemReady() {
            BgGroup item = downloadItem;
            List<WBRes> list = new ArrayList<>();

            // This is the same unzip folder that downloadRes passes, without the trailing slash.
            // Only names ending in ".data" become entries, in the order listFiles returns them.
            String folderPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + item.folderName + "_data";
            File folderFile = new File(folderPath);
            if (folderFile.exists() && folderFile.isDirectory()) {
                File[] fs = folderFile.listFiles();
                if (fs != null && fs.length > 0) {
                    for (int i = 0; i < fs.length; i++) {
                        String fileName = fs[i].getName();
                        if (fileName.endsWith(".data")) {
                            ImageBgRes imageBgRes = initAssetItem(fileName, fs[i].getAbsolutePath(), fs[i].getAbsolutePath());
                            list.add(imageBgRes);
                        }
                    }
                }
            }
            // The group is marked ready even when no files were found. An empty list still counts
            // as missing, so the next click downloads again.
            item.ready = true;
            item.resList = list;
        }

        public void setData(int pos) {
            if (getItem(pos) != null) {
                try {
                    (getItem(pos).online ? Glide.with(mContext).
                            load(getItem(pos).iconUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)) :
                            Glide.with(mContext).load(getItem(pos).resId)).into(iv_bg_icon);
                    // The ring is reset on every bind, so a recycled tile shows it only for a
                    // group that is still downloading.
                    if (isResDownloading(getItem(pos))) {
                        progressContainer.setVisibility(View.VISIBLE);
                    } else {
                        progressContainer.setVisibility(View.GONE);
                    }
                    if (selPos == pos) {
                        iv_bg_icon_sel.setVisibility(View.VISIBLE);
                    } else {
                        iv_bg_icon_sel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    // allows clicks events to be caught
    public void setOnViewGroupClickListener(GroupClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives group clicks and the start and end of group downloads
    public interface GroupClickListener {
        void onItemClick(int position);

        /**
         * Called after a download is queued.
         */
        void onDownloadStarted();

        /**
         * Called when a download fails, when it finishes, or when starting it throws.
         */
        void onDownloadFinished();
    }
}
