/*
 * Lists background groups in a RecyclerView, drawing the first four as large items and the rest as
 * square items. Tapping a square group whose resource list is empty enqueues a zip download
 * through DownloadManager. The holder's callback then shows progress and, on finish, fills the
 * group with FileImageRes items made from the unpacked ".data" files. Both holder types and the
 * callback share selPos and lastSelPos. The listener hears about each selection, each download
 * start and each download end. The groups come from a GroupBgBuilder created in the constructor.
 */
package com.bramerel.suit.collage.widget.groupbg;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;
import download.DownloadCallback;
import download.DownloadManager;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class CollageBgGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    GroupBgBuilder manager;
    Context mContext;
    /**
     * selPos starts at 0, so the first group shows as selected before any tap; lastSelPos keeps
     * the previous selection so its row can be rebound.
     */
    private int selPos = 0;
    private int lastSelPos = 0;
    private OnGroupClickListener mClickListener;

    /**
     * onDownloadStarted follows a successful enqueue; onDownloadEnded comes on finish, on failure,
     * or when downloadRes throws.
     */
    public interface OnGroupClickListener {
        void onItemSelected(int position);
        void onDownloadStarted();
        void onDownloadEnded();
    }

    // The first four groups use the large item layout, the rest the square one.
    @Override
    public int getItemViewType(int position) {
        // Type 0 is matched in onCreateViewHolder to inflate a FourViewHolder.
        return position < 4 ? 0 : 1;
    }

    public int getSelPos() {
        return selPos;
    }

    public BgGroup getItem(int position) {
        // The range check goes through getItemCount, which already treats a null builder or null
        // item list as empty, so the lookup below cannot hit either null.
        if (position >= 0 && position < getItemCount()) {
            BgGroup group = manager.items.get(position);
            return group;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (manager != null && manager.items != null) {
            return manager.items.size();
        }
        return 0;
    }

    class FourViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon, iv_bg_icon_sel;

        public FourViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(ViewIds.fourBgIcon);
            iv_bg_icon_sel = itemView.findViewById(ViewIds.fourBgIconSelected);
            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        int pos = FourViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Exceptions from the listener or from notifying are swallowed; if
                        // onItemSelected throws, selPos and lastSelPos stay unchanged.
                        try {
                            mClickListener.onItemSelected(pos);
                            lastSelPos = selPos;
                            selPos = pos;
                            notifyItemChanged(lastSelPos);
                            notifyItemChanged(selPos);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon, iv_bg_icon_sel, iv_tag;
        private View progressContainer;
        private SquareCircularProgressView progressView;
        private BgGroup downloadItem;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(ViewIds.bgIcon);
            iv_bg_icon_sel = itemView.findViewById(ViewIds.bgIconSelected);
            iv_tag = itemView.findViewById(ViewIds.tagIcon);
            progressContainer = itemView.findViewById(ViewIds.progressContainer);
            progressView = itemView.findViewById(ViewIds.progressView);
            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        int pos = SquareViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        try {
                            // selPos is updated before the download starts because the callback
                            // reads selPos, not the clicked group.
                            mClickListener.onItemSelected(pos);
                            lastSelPos = selPos;
                            selPos = pos;
                            notifyItemChanged(lastSelPos);
                            notifyItemChanged(selPos);

                            // A download is started only when the group has no resources, meaning
                            // a null or empty list; a group that already has items is just
                            // selected.
                            BgGroup bgGroup = getItem(pos);
                            List<WBRes> resList = bgGroup.items;
                            if (resList == null || resList.size() <= 0) {
                                // A failure while enqueueing is reported as onDownloadEnded, so
                                // the listener is not left waiting for a callback that never
                                // comes.
                                try {
                                    downloadRes(bgGroup);
                                } catch (Exception e) {
                                    mClickListener.onDownloadEnded();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        /**
         * Lets a rebound holder show the progress ring again while its group, keyed by dataZipUrl, is
         * still downloading.
         */
        private boolean isResDownloading(BgGroup item) {
            return item != null && DownloadManager.getInstance().isDownloading(item.dataZipUrl);
        }

        public void downloadRes(final BgGroup item) {
            // With uniqueId "winter", the download goes to bg/winter.tmp, then bg/winter.zip,
            // and is unpacked into bg/winter_data/ under the app's external files directory.
            String dirPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
            File dirFile = new File(dirPath);
            // The bg directory must exist before enqueueing so the tmp, zip and unpacked paths
            // under it can be written.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // The group's downloadable flag is passed to enqueue as its first argument, and
            // dataZipUrl serves both as the source and as the key isResDownloading checks.
            boolean online = item.downloadable;
            String zipName = item.dataZipUrl;
            String tmpPath = dirPath + item.uniqueId + ".tmp";
            String resPath = dirPath + item.uniqueId + ".zip";
            String unzipPath = dirPath + item.uniqueId + "_data/";

            // Remembers the group so itemReady, run later from the callback, knows which group to
            // fill.
            downloadItem = item;
            DownloadManager.getInstance().enqueue(online, mContext, zipName, tmpPath, resPath, unzipPath, callback);

            if (mClickListener != null) {
                mClickListener.onDownloadStarted();
            }
        }

        /**
         * Icon and image both point at the same absolute file path when called from itemReady,
         * with SCALE fit and the ONLINE location type.
         */
        FileImageRes initAssetItem(final String name, final String icon, final String data) {
            FileImageRes item = new FileImageRes();
            item.setName(name);
            item.setIconFileName(icon);
            item.setImageFileName(data);
            item.setFitType(WBImageRes.FitType.SCALE);
            item.setImageType(WBRes.LocationType.ONLINE);
            return item;
        }

        // Collects the downloaded ".data" files of the downloaded group into its resource list.
        void itemReady() {
            BgGroup item = downloadItem;
            List<WBRes> list = new ArrayList<>();
            String dirPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + item.uniqueId +
                    "_data";
            File dirFile = new File(dirPath);
            // A missing directory or one without ".data" files still marks the group loaded, with
            // an empty list; a folder holding a.data and b.png yields one item.
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] listFiles = dirFile.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (int i = 0; i < listFiles.length; i++) {
                        String name = listFiles[i].getName();
                        if (name.endsWith(".data")) {
                            FileImageRes fileImageRes = initAssetItem(name, listFiles[i].getAbsolutePath(), listFiles[i].getAbsolutePath());
                            list.add(fileImageRes);
                        }
                    }
                }
            }
            // The list is replaced, not appended to, so calling this again rebuilds the group from
            // the files on disk.
            item.loaded = true;
            item.items = list;
        }

        /**
         * Each holder has its own callback instance, passed to enqueue, and it writes to that
         * holder's progress views.
         */
        private DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onProgress(int progress, int total) {
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }

                // The float casts keep the fraction from truncating to 0; 30 of 120 gives 0.25.
                progressView.setProgress((float) progress / (float) total);
            }

            @Override
            public void onStart() {
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                // Rebinding the selected row lets setData show the progress ring from
                // isResDownloading.
                notifyItemChanged(selPos);
            }

            @Override
            public void onFinish() {
                // The order matters: the row is rebound, itemReady fills the group's items, the
                // listener hears the download ended, and onItemSelected runs again so the listener
                // sees the filled group.
                notifyItemChanged(selPos);
                itemReady();
                if (mClickListener != null) {
                    mClickListener.onDownloadEnded();
                }

                if (mClickListener != null) {
                    mClickListener.onItemSelected(selPos);
                }
            }

            @Override
            public void onFailure() {
                if (mClickListener != null) {
                    mClickListener.onDownloadEnded();
                }

                // After rebinding, setData decides again from isResDownloading whether the
                // progress ring stays visible.
                notifyItemChanged(selPos);
            }
        };

        public void setData(int position) {
            if (getItem(position) == null) {
                return;
            }
            try {
                // Downloadable groups load a remote iconUrl with every disk cache layer and a
                // placeholder; the others load a local resource id.
                if (getItem(position).downloadable) {
                    Glide.with(mContext)
                            .load(getItem(position).iconUrl)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableIds.placeholder).error(DrawableIds.placeholder).fallback(DrawableIds.placeholder))
                            .into(iv_bg_icon);
                } else {
                    Glide.with(mContext)
                            .load(getItem(position).resId)
                            .into(iv_bg_icon);
                }

                // Progress visibility is recomputed on each bind, so a recycled holder shows the
                // ring only for a group that is still downloading.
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

                // INVISIBLE keeps the tag's space in the layout, unlike GONE.
                if (getItem(position).isNew) {
                    iv_tag.setVisibility(View.VISIBLE);
                    iv_tag.setImageResource(DrawableIds.tag);
                } else {
                    iv_tag.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The large item has no progress or tag views, so only the icon and the selection overlay
        // are bound.
        if (holder instanceof FourViewHolder) {
            FourViewHolder fourViewHolder = (FourViewHolder) holder;
            try {
                if (getItem(position) != null) {
                    int iconRes = getItem(position).resId;
                    Glide.with(mContext)
                            .load(iconRes)
                            .into(fourViewHolder.iv_bg_icon);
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so positions 0 to 3 get the large layout.
        if (viewType == 0) {
            View fourView = LayoutInflater.from(mContext).inflate(LayoutIds.fourItem, parent, false);
            return new FourViewHolder(fourView);
        }
        View squareView = LayoutInflater.from(mContext).inflate(LayoutIds.squareItem, parent, false);
        return new SquareViewHolder(squareView);
    }

    public void setOnViewGroupClickListener(final OnGroupClickListener clickListener) {
        mClickListener = clickListener;
    }

    public CollageBgGroupAdapter(Context context) {
        mContext = context;
        // The groups are built here, before any binding, and getItem and getItemCount read them
        // through manager.items.
        manager = new GroupBgBuilder(context);
    }
}
