/*
 * Shows the entries of a BackgroundResources list in a RecyclerView: positions 0 to 3 are plain
 * icon cells, and later positions are square cells that can download their data. Both holder types
 * share selPos and lastSelPos. A click first reports the position to mClickListener, then moves
 * the selection and redraws the old and new rows. A square item whose resList is null or empty is
 * passed to downloadRes, whose callback shows progress while the download runs. When the download
 * finishes, the callback rebuilds the item's resList from the unpacked .data files and sends the
 * current selection to the listener again. Clicks do nothing until setOnViewGroupClickListener has
 * supplied a listener.
 */
package com.sg.jalbelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.background.BackgroundResources;

import resids.BgLayoutIds;
import resids.BgViewIds;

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

import resitem.AssetItem;

public class SquareBgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    BackgroundResources manager;
    /**
     * -1 means no row is selected; lastSelPos keeps the previous value so both rows can be redrawn
     * after a click.
     */
    private int selPos = -1;
    private int lastSelPos = -1;

    public SquareBgAdapter(Context context) {
        mContext = context;
        manager = new BackgroundResources(mContext);
    }

    /**
     * Returns null for any position outside 0..count-1, so the binders can skip such rows; for
     * example, getItem(-1) before any selection gives null.
     */
    public AnimRes getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return manager.items.get(position);
    }

    @Override
    public int getItemCount() {
        if (manager != null && manager.items != null) {
            return manager.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Position decides the cell type: 0 to 3 give type 0 (FourViewHolder, fourBgItem layout), and
     * 4 or more give type 1 (SquareViewHolder); position 4 gives type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 4) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FourViewHolder) {
            FourViewHolder fourHolder = (FourViewHolder) holder;
            try {
                // The first four cells only load a local iconResId and never start a download.
                if (getItem(position) != null) {
                    int resId = getItem(position).iconResId;
                    Glide.with(mContext).load(resId).into(fourHolder.iv_bg_icon);
                    if (selPos == position) {
                        fourHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
                    } else {
                        fourHolder.iv_bg_icon_sel.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SquareViewHolder) {
            SquareViewHolder viewHolder = (SquareViewHolder) holder;
            viewHolder.setData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(BgLayoutIds.fourBgItem, parent, false);
            FourViewHolder holder = new FourViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(BgLayoutIds.squareBgItem, parent, false);
            SquareViewHolder holder = new SquareViewHolder(view);
            return holder;
        }
    }

    class FourViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;

        public FourViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(BgViewIds.fourBgIcon);
            iv_bg_icon_sel = itemView.findViewById(BgViewIds.fourBgIconSel);
            iv_bg_icon.setOnClickListener(view -> {
                if (mClickListener != null) {
                    // -1 means the holder has no current adapter position, for example while it is
                    // being removed, so the click is dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    try {
                        // The listener is called before the selection moves; if it throws, selPos
                        // and the highlighted row stay unchanged.
                        mClickListener.onPositionClick(adapterPosition);
                        lastSelPos = selPos;
                        selPos = adapterPosition;
                        notifyItemChanged(lastSelPos);
                        notifyItemChanged(selPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;
        private View progressContainer;
        private SquareCircularProgressView progressView;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(BgViewIds.squareBgIcon);
            iv_bg_icon_sel = itemView.findViewById(BgViewIds.squareBgIconSel);
            progressContainer = itemView.findViewById(BgViewIds.progressContainer);
            progressView = (SquareCircularProgressView) itemView.findViewById(BgViewIds.progressView);
            iv_bg_icon.setOnClickListener(view -> {
                if (mClickListener != null) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    try {
                        mClickListener.onPositionClick(adapterPosition);
                        lastSelPos = selPos;
                        selPos = adapterPosition;
                        notifyItemChanged(lastSelPos);
                        notifyItemChanged(selPos);
                        // Only items with no data list start a download; an item whose data is
                        // already loaded is just selected.
                        AnimRes res = getItem(adapterPosition);
                        List<WBRes> dataResList = res.resList;
                        // Items without downloaded data are fetched first
                        if (dataResList == null || dataResList.size() <= 0) {
                            downloadRes(res);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * DownloadManager is keyed by dataZipUrl, so this reports a download started by any holder
         * for the same item.
         */
        private boolean isResDownloading(AnimRes item) {
            return item != null && DownloadManager.getInstance().isDownloading(item.dataZipUrl);
        }

        /**
         * Compares by reference the item now bound to this holder with the item the callback was
         * made for, so a recycled holder does not draw another item's progress.
         */
        private boolean showsItem(AnimRes item) {
            return getItem(getAdapterPosition()) == item;
        }

        private DownloadCallback newCallback(final AnimRes item) {
            return new DownloadCallback() {
                @Override
                public void onStart() {
                    if (showsItem(item) && progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // Rebinding the item's row lets setData show its progress container from
                    // DownloadManager's state, even if another holder now shows it.
                    notifyItemChanged(manager.items.indexOf(item));
                }

                @Override
                public void onProgress(int current, int total) {
                    if (!showsItem(item)) {
                        return;
                    }
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // The float cast avoids integer division; for example, 50 of 200 gives 0.25
                    // rather than 0.
                    progressView.setProgress((float) current / total);
                }

                // Acts on the item whose download started. itemReady fills that item's data
                // files, then onPositionClick is sent again for the current selection so the
                // listener receives it with its data in place.
                @Override
                public void onFinish() {
                    notifyItemChanged(manager.items.indexOf(item));
                    itemReady(item);
                    if (mClickListener != null) {
                        mClickListener.onDownloadEnd();
                    }
                    if (mClickListener != null) {
                        mClickListener.onPositionClick(selPos);
                    }
                }

                // No data list is built here, so the item keeps an empty or null resList and a
                // later click starts the download again.
                @Override
                public void onFailure() {
                    if (mClickListener != null) {
                        mClickListener.onDownloadEnd();
                    }
                    notifyItemChanged(selPos);
                }
            };
        }

        public void downloadRes(AnimRes res) {
            // For an item named "x", the download writes bg/x.tmp, keeps bg/x.zip and unpacks into
            // bg/x_data/, all under the app's external files directory.
            String bgPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
            File bgs = new File(bgPath);
            if (!bgs.exists()) {
                bgs.mkdirs();
            }
            String aniPath = bgPath + res.name;
            String dataPath = bgPath + res.name + "_data/";
            // The callback captures res, not the position, so the download's progress and results
            // stay with that item even if rows move or holders are recycled.
            DownloadManager.getInstance().enqueue(res.isOnline, mContext, res.dataZipUrl, aniPath + ".tmp", aniPath + ".zip", dataPath, newCallback(res));
            if (mClickListener != null) {
                mClickListener.onDownloadStart();
            }
        }

        /**
         * Wraps one unpacked data file as an online asset scaled to fit; the caller passes the
         * same file path as both icon and data path.
         */
        AssetItem initAssetItem(String itemName, String iconPath, String dataPath) {
            AssetItem assetItem = new AssetItem();
            assetItem.setName(itemName);
            assetItem.setIconFileName(iconPath);
            assetItem.setDataPath(dataPath);
            assetItem.setFitType(WBImageRes.FitType.SCALE);
            assetItem.setLocationType(WBRes.LocationType.ONLINE);
            return assetItem;
        }

        /**
         * Fills the data list of the currently selected item rather than of the item bound to this
         * holder.
         */
        void itemReady() {
            itemReady(getItem(selPos));
        }

        /**
         * Rebuilds the list from bg/<name>_data, the directory downloadRes unpacks into, so both
         * paths must change together. Only files whose names end in ".data" become AssetItems,
         * each named after its file, in the order listFiles returns them. A missing directory or
         * no matching files still marks the item downloaded, with an empty list.
         */
        private void itemReady(AnimRes res) {
            List<WBRes> dataResList = new ArrayList<WBRes>();
            String dataPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + res.name + "_data";
            File filePath = new File(dataPath);
            if (filePath.exists() && filePath.isDirectory()) {
                File files[] = filePath.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        String dPath = files[i].getName();
                        if (!dPath.endsWith(".data")) {
                            continue;
                        }
                        String iconPath = files[i].getAbsolutePath();
                        String filePathStr = files[i].getAbsolutePath();
                        AssetItem assetItem1 = initAssetItem(dPath, iconPath, filePathStr);
                        dataResList.add(assetItem1);
                    }
                }
            }
            res.downloaded = true;
            res.resList = dataResList;
        }

        public void setData(int position) {
            if (getItem(position) == null) {
                return;
            }
            // Online items load iconUrl with Glide's disk cache for all data; offline items load
            // the bundled iconResId.
            try {
                (getItem(position).isOnline
                        ? Glide.with(mContext).load(getItem(position).iconUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        : Glide.with(mContext).load(Integer.valueOf(getItem(position).iconResId))).into(iv_bg_icon);
                // Progress visibility follows DownloadManager's state for dataZipUrl, so a recycled
                // holder reflects downloads started from any holder.
                if (isResDownloading(getItem(position))) {
                    progressContainer.setVisibility(View.VISIBLE);
                } else {
                    progressContainer.setVisibility(View.GONE);
                }
                if (selPos == position) {
                    iv_bg_icon_sel.setVisibility(View.VISIBLE);
                } else {
                    iv_bg_icon_sel.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * While this is null, clicks on any cell are ignored and download events are not reported.
     */
    private OnViewGroupClickListener mClickListener;

    /**
     * onPositionClick fires on each handled click and again with selPos after a download finishes;
     * onDownloadStart fires after a download is queued; onDownloadEnd fires on both finish and
     * failure.
     */
    public interface OnViewGroupClickListener {
        void onPositionClick(int position);

        void onDownloadStart();

        void onDownloadEnd();
    }

    public void setOnViewGroupClickListener(OnViewGroupClickListener onViewGroupClickListener) {
        this.mClickListener = onViewGroupClickListener;
    }
}
