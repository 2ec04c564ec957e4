/*
 * Shows one sticker group as a grid of square cells and, when a cell of a group that is still
 * online is tapped, downloads and unpacks the whole group before passing the tap on. Each cell is
 * bound by MyViewHolder.setData, which picks a loader from the group's GroupType. A tap on an
 * ONLINE group starts a FileDownloadTask on the shared executor. Its onFinish checks the unpacked
 * folder and calls onAllDownloaded, which turns the group into an SDCARD group, rebuilds its
 * resource list from the files, updates BgResManager and then replays the original tap. Every
 * holder that is created is kept in holderList so that dispose can clear their images later.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.widget.sticker_online.CollageStickerImageRes;
import com.bramerel.suit.collage.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.collage.widget.sticker_online.BgResManager;
import com.bramerel.suit.collage.widget.sticker_online.online.FileDownloadTask;
import com.bramerel.suit.collage.widget.sticker_online.online.ImageLoader;
import com.bramerel.suit.collage.widget.sticker_online.online.MeasureImageView;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import executor.AppExecutors;

import util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The group shown here is fixed at construction, and the grid size comes from its item count
 * rather than from its resource list.
 */
public class CollageStickerGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CollageStickerGroupRes groupRes;
    private Context mContext;
    private GridItemClickListener mListener;
    /**
     * Holds every holder made by onCreateViewHolder, not only the ones on screen, so that dispose
     * reaches recycled holders too.
     */
    private List<MyViewHolder> holderList = new ArrayList<MyViewHolder>();
    /**
     * The sticker root folder. Each group is downloaded to <uniqid>.zip and unpacked into the
     * folder <uniqid> under it.
     */
    File filePath = null;

    public CollageStickerGridViewAdapter(Context mContext, CollageStickerGroupRes groupRes) {
        this.mContext = mContext;
        this.groupRes = groupRes;
        filePath = new File(StickerPathUtil.getStickerDir(mContext));
    }

    /**
     * Deletes only the direct children of the directory and then the directory itself. A path that
     * is not a directory is left as it is.
     */
    public void deleteAllFiles(File filepath) {
        if (filepath.isDirectory()) {
            File[] chirenFiles = filepath.listFiles();
            for (File file : chirenFiles) {
                file.delete();
            }
            filepath.delete();
        }
    }

    public void deleteZip(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Clears the drawable of each holder ever created, so the grid no longer holds their bitmaps
     * after the screen is closed.
     */
    public void dispose() {
        if (holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                MyViewHolder holder = holderList.get(i);
                if (holder != null) {
                    releaseImageView(holder.imageView_main);
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // Uses the count stored on the group, which can differ from getResList().size(). Binding a
        // position past the resource list still works for ONLINE and SDCARD groups because they
        // load by file name.
        if (groupRes != null) {
            return groupRes.getItemCount();
        }
        return 0;
    }

    /**
     * Marks a freshly unpacked group as local, rebuilds its stickers from the files on disk,
     * selects it in BgResManager and then repeats the tap at position. Any exception is swallowed,
     * so a failure part way through can leave only some of these steps done.
     */
    public void onAllDownloaded(final int position, final CollageStickerGroupRes groupRes) {
        try {
            BgResManager repository = BgResManager.getInstance(mContext);
            // The sort order is a string of group ids, each fenced by semicolons. If it is empty
            // and the id is "a", it becomes ";a;". If it is ";b;c;", it becomes ";a;b;c;". The
            // contains check stops an id from being added twice.
            String sortOrder = repository.readSortOrder();
            if (sortOrder == null || sortOrder.length() == 0) {
                sortOrder = ";" + groupRes.getUniqid() + ";";
            } else if (!sortOrder.contains(";" + groupRes.getUniqid() + ";")) {
                sortOrder = ";" + groupRes.getUniqid() + sortOrder;
            }
            repository.saveSortOrder(sortOrder);

            // Status 2 together with GroupType SDCARD makes setData hide the download icon and
            // load from local files from now on.
            groupRes.setStatus(2);
            groupRes.setGroupType(CollageStickerGroupRes.GroupType.SDCARD);
            File sr = new File(StickerPathUtil.getStickerDir(mContext) + "/" + groupRes.getUniqid());
            if (sr.exists() && sr.isDirectory()) {
                File[] files = sr.listFiles();
                List<File> sortfiles = new ArrayList<File>();
                for (File file : files) {
                    sortfiles.add(file);
                }
                // Directories first; short file names are zero-padded so numbered files sort in order
                Collections.sort(sortfiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && o2.isFile())
                            return -1;
                        if (o1.isFile() && o2.isDirectory())
                            return 1;
                        String o1strr = o1.getName();
                        // Zeros are added to names under 7 characters until they reach 7. For
                        // example "99.png" becomes "099.png" and sorts before "100.png".
                        while (o1strr.length() < 7) {
                            o1strr = "0" + o1strr;
                        }
                        String o2strr = o2.getName();
                        while (o2strr.length() < 7) {
                            o2strr = "0" + o2strr;
                        }
                        return o1strr.compareTo(o2strr);
                    }
                });
                // The old list is cleared first so that the rebuilt stickers replace it rather
                // than being appended to it. Each sticker's index i follows the sorted file order.
                groupRes.getResList().clear();
                for (int i = 0; i < files.length; i++) {
                    WBRes stickerItem = repository.createStickerItem(sr.getName(), sortfiles.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE);
                    groupRes.addRes(stickerItem);
                }

            }
            // The group is selected by index first and then by folder name, using the same
            // repository instance.
            repository.selectPosition(repository.indexOfGroup(groupRes));

            repository.selectById(groupRes.getFolderName());

            if (mListener != null) {

                // Reads the adapter's own group rather than the parameter. The two are the same
                // object when called from the click handler.
                List<WBRes> list = this.groupRes.getResList();
                if (list != null && list.size() > 0) {
                    // Taps outside the rebuilt list are dropped silently.
                    if (position >= 0 && position < list.size())
                        mListener.onItemClick(position, list.get(position), this.groupRes.getFolderName());
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHolder is ever created, so this check just guards the cast.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(groupRes, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(LayoutIds.itemLayout, parent, false);
        MyViewHolder mv = new MyViewHolder(v);
        // Holders are never removed from this list, so it grows with each holder RecyclerView
        // creates.
        holderList.add(mv);
        return mv;
    }

    /**
     * Detaches the bitmap from the view by setting a null image. A null view or a drawable that is
     * not a BitmapDrawable is ignored.
     */
    public void releaseImageView(ImageView iv_photo) {
        if (iv_photo == null) {
            return;
        }
        Drawable drawable = iv_photo.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            iv_photo.setImageBitmap(null);
            if (bmp != null && !bmp.isRecycled()) {
                bmp = null;
            }
        }
    }

    public void setOnGridViewItemClikListener(GridItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The download callbacks come in pairs. onDownloadStart fires once per download, and each path
     * through the task listener below ends in onDownloadFinished.
     */
    public interface GridItemClickListener {
        void onItemClick(int position, WBRes res, String groupName);

        void onDownloadStart();

        void onDownloadFinished();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        MeasureImageView imageView_main;
        ImageView icon_download;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_main = (MeasureImageView) itemView.findViewById(ViewIds.imageMain);
            icon_download = (ImageView) itemView.findViewById(ViewIds.iconDownload);
            // Each cell is square at a quarter of the screen width. A 1080 px wide screen gives
            // 270 × 270.
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int width = screenWidth / 4;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            imageView_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mListener != null) {
                            // The position is taken once at tap time and kept final, so the tap
                            // can be repeated after the asynchronous download, even if the holder
                            // has been rebound by then.
                            final int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            if (groupRes != null && groupRes.getGroupType() == CollageStickerGroupRes.GroupType.ONLINE) {
                                // Creates the sticker root, because the task writes the zip and
                                // the unpacked folder inside it.
                                if (!filePath.exists()) {
                                    filePath.mkdirs();
                                }

                                if (mListener != null) {
                                    mListener.onDownloadStart();
                                }
                                FileDownloadTask downloadTask = new FileDownloadTask(groupRes.getDownloadUrl(), filePath.getAbsolutePath() + "/" + groupRes.getUniqid() + ".zip", filePath.getAbsolutePath() + "/" + groupRes.getUniqid());
                                downloadTask.setListener(new FileDownloadTask.DownloadListener() {
                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onFinish(boolean success) {
                                        try {
                                            if (success) {
                                                String path = filePath.getAbsolutePath() + "/" + groupRes.getUniqid();
                                                File file = new File(path);
                                                // A download only counts as complete when the
                                                // unpacked folder holds exactly getItemCount()
                                                // entries. For example, 24 files for a group of 24
                                                // passes, while 23 files, no folder or an empty
                                                // folder lead to deleteAllFiles, so the next tap
                                                // downloads again.
                                                if (file.isDirectory()) {
                                                    if (file.listFiles().length > 0) {
                                                        if (file.listFiles().length != 0 && file.listFiles().length == groupRes.getItemCount()) {
                                                            onAllDownloaded(position, groupRes);
                                                            if (mListener != null) {
                                                                mListener.onDownloadFinished();
                                                            }
                                                        } else {
                                                            deleteAllFiles(file);
                                                            if (mListener != null) {
                                                                mListener.onDownloadFinished();
                                                            }
                                                        }

                                                    } else {
                                                        deleteAllFiles(file);
                                                        if (mListener != null) {
                                                            mListener.onDownloadFinished();
                                                        }
                                                    }
                                                } else {
                                                    deleteAllFiles(file);
                                                    if (mListener != null) {
                                                        mListener.onDownloadFinished();
                                                    }
                                                }

                                            } else {
                                                if (mListener != null) {
                                                    mListener.onDownloadFinished();
                                                }
                                            }
                                        } catch (Exception e) {

                                        }

                                    }

                                    @Override
                                    public void onError() {
                                        if (mListener != null) {
                                            mListener.onDownloadFinished();
                                        }
                                    }
                                });
                                // The task runs on the shared app executor, off this click
                                // handler.
                                AppExecutors.getExecutor().execute(downloadTask);
                            } else {
                                // Local groups (ASSERT or SDCARD) report the tap at once, as long
                                // as the position lies within the resource list.
                                List<WBRes> list = groupRes.getResList();
                                if (list != null && list.size() > 0) {
                                    if (getAdapterPosition() >= 0 && getAdapterPosition() < list.size())
                                        mListener.onItemClick(getAdapterPosition(), list.get(getAdapterPosition()), groupRes.getFolderName());
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });


        }


        /**
         * Chooses how to load the cell from the group type. ONLINE and SDCARD groups build a path
         * from the image prefix, ASSERT groups take the file name from the sticker resource, and
         * any exception leaves the cell as it was.
         */
        public void setData(CollageStickerGroupRes group, int position) {
            try {
                if (group.getGroupType() == CollageStickerGroupRes.GroupType.ONLINE || group.getGroupType() == CollageStickerGroupRes.GroupType.SDCARD) {
                    int count = group.getItemCount();
                    String s = group.getImagePrefix();
                    if (position < count) {
                        // File names are 1-based. With the prefix "dir/x_", position 0 loads
                        // "dir/x_1.png".
                        String imagePath = s + String.valueOf(position + 1) + ".png";
                        RequestBuilder<Drawable> builder = Glide.with(mContext)
                                .asDrawable();
                        // The placeholder covers the slot while Glide loads. RESOURCE keeps only
                        // the decoded result in the disk cache.
                        BaseRequestOptions<RequestOptions> options = new RequestOptions();
                        options.dontAnimate();
                        options.placeholder(DrawableIds.stickerGridDrawable);
                        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        builder.load(imagePath).apply(options).into(
                                imageView_main);
                    }

                } else if (group.getGroupType() == CollageStickerGroupRes.GroupType.ASSERT) {
                    // ASSERT groups index the resource list directly, so position must be within
                    // it. Otherwise the exception is caught and the cell stays empty.
                    WBRes wbRes = group.getResList().get(position);
                    if (wbRes instanceof CollageStickerImageRes) {
                        WBImageRes res = (CollageStickerImageRes) wbRes;

                        ImageLoader.getInstance().loadImage(mContext, res.getImageFileName(), imageView_main, 2);
                    }
                }
                // Only ONLINE groups, or a group with no type, show the download icon. This icon
                // is what marks cells whose tap will start a download.
                if (group.getGroupType() == CollageStickerGroupRes.GroupType.ASSERT || group.getGroupType() == CollageStickerGroupRes.GroupType.SDCARD) {
                    icon_download.setVisibility(View.INVISIBLE);
                } else {
                    icon_download.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {

            }

        }
    }
}
