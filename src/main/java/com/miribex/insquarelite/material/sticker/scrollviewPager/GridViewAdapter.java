/*
 * Shows one sticker group as a grid of square thumbnails and turns a tap either into a selection
 * or into a download of the whole group. Each cell is bound from the shared GroupRes according to
 * its type: bundled assets load through AsyncLoadImage, unpacked files load through Glide at
 * 200x200, and online groups load through Glide from a numbered PNG URL. Tapping an online cell
 * downloads the group's zip into the stickers directory and unpacks it. Only when the unpacked
 * file count matches the icon count does onAllDownloaded convert the group to a local SDCARD
 * group, rebuild its children and select the tapped sticker. A registered
 * OnGridViewItemClickListener receives the selections, and onDownloadStart and onDownloadEnd
 * bracket each download.
 */
package com.miribex.insquarelite.material.sticker.scrollviewPager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.insquarelite.material.online.AsyncLoadImage;
import com.miribex.insquarelite.material.sticker.StickerImageRes;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.insquarelite.material.sticker.TryImageView;
import com.miribex.insquarelite.material.sticker.online.DownloadTask;
import com.miribex.instasquare.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import util.ScreenUtils;
import util.ZipUtils;

/**
 * Every view holder this adapter creates is a MyViewHolder, and all cells share the group, the
 * listener and the stickers directory.
 */
public class GridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    GroupRes groupRes;
    public static final int COUNT_PER_PAGER = 10;

    OnGridViewItemClickListener mListener;
    /**
     * Every holder made in onCreateViewHolder is kept here so dispose can clear its image; because
     * RecyclerView reuses holders, the list holds only as many as were ever created.
     */
    private List<MyViewHolder> holderList = new ArrayList<MyViewHolder>();
    /**
     * Set in the constructor to the stickers directory; a download writes <uniqid>.zip here and
     * unpacks it into a <uniqid> subfolder.
     */
    File filePath = null;

    /**
     * 删除文件夹和文件夹里面的文件
     */
    public void deleteAllFiles(File filePath) {
        // Works one level deep: each direct child goes to File.delete, which removes a directory
        // only when it is empty, and the folder itself is removed last, so it disappears only if
        // all its children did. A path that is not a directory is left untouched.
        if (filePath.isDirectory()) {
            File files[] = filePath.listFiles();
            for (File f : files) {
                f.delete();
            }
            filePath.delete();
        }
    }

    /**
     * Removes the downloaded archive once the unpack step has run; a missing file is ignored.
     */
    public void deleteZip(String ZiFilePath) {
        File file = new File(ZiFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public GridViewAdapter(Context context, GroupRes groupRes) {
        mContext = context;
        this.groupRes = groupRes;
        // The directory is only resolved here; it is created on the first download click.
        filePath = new File(StickerPaths.getStickersDir(mContext));
    }

    /**
     * Clears the image of every holder created so far, for use when the grid is torn down; null
     * entries are skipped.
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
        // The cell count comes from the group's icon count rather than its children list, so an
        // online group shows one cell per remote icon before any file exists; with no group the
        // grid is empty.
        if (groupRes != null) {
            return groupRes.getIconSize();
        }
        return 0;
    }

    //全部下载完成转为本地状态
    public void onAllDownloaded(int positionItem, GroupRes info) {
        // Any exception below is caught and dropped without a report, and the steps that ran
        // before it stay applied.
        try {
            StickerManager stickerManager = StickerManager.getInstance(mContext);

            // The sort order is a semicolon-delimited list of group ids, and the downloaded group
            // goes to the front: with no stored order and id x the result is ";x;", and an
            // existing ";a;b;" becomes ";x;a;b;".
            String strSortOrder = stickerManager.getSortOrder();
            if (strSortOrder == null || strSortOrder.length() == 0) {
                strSortOrder = ";" + info.getUniqid() + ";";
            } else {
                strSortOrder = ";" + info.getUniqid() + strSortOrder;

            }
            stickerManager.saveSortOrder(strSortOrder);
            // State 2 and type SDCARD make later binds load the unpacked files from disk and hide
            // the download badge.
            info.setDownloadState(2);
            info.setType(GroupRes.GroupType.SDCARD);
            File dir = new File(StickerPaths.getStickersDir(mContext) + "/" + info.getUniqid());
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Arrays.asList is a view over the same array, so sorting fileList also reorders
                // files, which the loop below reads.
                List<File> fileList = Arrays.asList(files);
                Collections.sort(fileList, new Comparator<File>() {
                    // Names shorter than 7 characters are padded with leading zeros to 7 before a
                    // plain string compare; for example "9.png" (5 characters) is compared as
                    // "009.png", while names of 7 or more characters are compared unchanged.
                    public int compare(File file1, File file2) {
                        String temp1 = file1.getName();
                        String temp2 = file2.getName();
                        while (temp1.length() < 7) {
                            temp1 = "0" + temp1;
                        }
                        while (temp2.length() < 7) {
                            temp2 = "0" + temp2;
                        }
                        return temp1.compareTo(temp2);
                    }
                });
                // Children are replaced rather than appended; each file becomes a CACHE resource
                // whose index i follows the padded-name order.
                info.getChildren().clear();
                for (int i = 0; i < files.length; i++) {
                    info.addChild(stickerManager.createResourceItem(dir.getName(), files[i].getAbsolutePath(), i, WBRes.LocationType.CACHE));
                }
            }
            // StickerManager receives the group position and selected id before the listener
            // fires, so the group list reflects the new local group first.
            stickerManager.notifyPosition(stickerManager.indexOfGroup(info));
            stickerManager.notifySelectedById(info.getIconPath());
            // The tapped position is reported as a selection only when it falls inside the rebuilt
            // children list; this reads the adapter's groupRes, which on the download path is the
            // same object as info.
            if (mListener != null) {
                List<WBRes> list = groupRes.getChildren();
                if (list != null && list.size() > 0
                        && positionItem >= 0 && positionItem < list.size()) {
                    mListener.onItemClick(positionItem, list.get(positionItem), groupRes.getIconPath());
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class, although onCreateViewHolder itself only builds MyViewHolder.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(groupRes, position);
        } else if (holder instanceof GroupItemNewHolder) {
            ((GroupItemNewHolder) holder).setDataGouoOnlineNew(groupRes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_bg_grid_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Recorded so dispose can reach it later.
        holderList.add(holder);
        return holder;

    }

    /**
     * Banner-style holder for an online group, with a name, a banner image and a download label;
     * both the banner and the label report onNewItemClick with the group and position 1.
     */
    class GroupItemNewHolder extends RecyclerView.ViewHolder {
        TryImageView new_item_banner;
        TextView new_item_name;
        TextView new_item_download;

        public GroupItemNewHolder(View itemView) {
            super(itemView);
            new_item_banner = (TryImageView) itemView.findViewById(R.id.new_item_banner);
            new_item_name = (TextView) itemView.findViewById(R.id.new_item_name);
            new_item_download = (TextView) itemView.findViewById(R.id.new_item_download);

            new_item_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onNewItemClick(groupRes, 1);
                    }
                }
            });
            new_item_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onNewItemClick(groupRes, 1);
                    }
                }
            });
        }


        public void setDataGouoOnlineNew(GroupRes res) {
            String Name = res.getIconPath();
            // Capitalizes only the first character of the group's icon path for display; an empty
            // path throws from substring.
            new_item_name.setText(Name.substring(0, 1).toUpperCase() + Name.substring(1));
            // The banner loads without a fade-in and shows the default sticker icon until the
            // bitmap arrives.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext)
                    .asBitmap();
            RequestOptions options = new RequestOptions().dontAnimate()
                    .placeholder(R.drawable.stickers_liblist_item_icon_default);
            requestBuilder.load(res.getBannerUrl()).apply(options)
                    .into(new_item_banner);
        }
    }

    /**
     * One square grid cell: the sticker image plus a download badge.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TryImageView imageView_main;
        ImageView icon_download;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_main = (TryImageView) itemView.findViewById(R.id.img_main);
            icon_download = (ImageView) itemView.findViewById(R.id.icon_download);
            // Each cell is a square a quarter of the screen wide, so a 1080 px screen gives 270 x
            // 270 and four cells fill a row.
            int width = ScreenUtils.getScreenWidth(mContext) / 4;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        }

        public void setData(GroupRes info, int position) {
            // The outer catch drops any failure, such as a children list shorter than the icon
            // count, and the cell keeps whatever it showed before.
            try {
                if (info.getType() == GroupRes.GroupType.ASSERT) {
                    WBRes res = info.getChildren().get(position);
                    if (res instanceof StickerImageRes) {
                        WBImageRes ires = (StickerImageRes) res;
                        AsyncLoadImage.getInstance().loadResourceImage(mContext, ires.getImageFileName(), imageView_main, 2);
                    }
                } else if (info.getType() == GroupRes.GroupType.SDCARD) {
                    WBRes res = info.getChildren().get(position);
                    if (res instanceof StickerImageRes) {
                        WBImageRes ires = (StickerImageRes) res;
                        try {
                            // File-backed stickers are requested at 200 x 200 px, and load errors
                            // are ignored.
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(ires.getImageFileName())
                                    .override(200, 200)
                                    .into(imageView_main);
                        } catch (Exception e) {
                        }

                    }
                } else if (info.getType() == GroupRes.GroupType.ONLINE) {
                    // Online icons are named by their one-based position appended to the remote
                    // id: cell 0 requests the remote id plus "1.png" and cell 4 requests "5.png".
                    // Positions at or past the icon count load nothing.
                    final int iconsize = info.getIconSize();
                    String url = info.getRemoteId();
                    if (position < iconsize) {
                        url = url + String.valueOf(position + 1) + ".png";
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext)
                                .asBitmap();
                        RequestOptions options = new RequestOptions().dontAnimate()
                                .placeholder(R.drawable.stickers_liblist_item_icon_default);
                        // DiskCacheStrategy.ALL keeps both the fetched source and the resized
                        // result in Glide's disk cache.
                        requestBuilder.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).apply(options)
                                .into(imageView_main);
                    }
                }

                // The badge hides for bundled and unpacked groups and shows for every other type.
                if (info.getType() == GroupRes.GroupType.ASSERT || info.getType() ==
                        GroupRes.GroupType.SDCARD) {
                    icon_download.setVisibility(View.INVISIBLE);
                } else {
                    icon_download.setVisibility(View.VISIBLE);
                }

                // A new listener is set on every bind; it reads the adapter's groupRes at click
                // time, not the info passed here.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                        if (null != mListener) {
                                    // In an online group any cell tap downloads the whole zip
                                    // instead of selecting; the bound position is kept so that
                                    // sticker can be selected afterwards.
                                    if (groupRes != null && groupRes.getType() == GroupRes.GroupType.ONLINE) {
                                        // The stickers directory is created on first use.
                                        if (!filePath.exists()) {
                                            filePath.mkdirs();
                                        }
                                        if (null != mListener) {
                                            mListener.onDownloadStart();
                                        }
                                        DownloadTask task = new DownloadTask();
                                        // The zip is fetched from the group's thumbnail URL and
                                        // saved to <stickers dir>/<uniqid>.zip.
                                        task.execute(groupRes.getThumbUrl(),
                                                filePath.getAbsolutePath()
                                                        + "/" + groupRes.getUniqid() + ".zip");
                                        task.setListener(new DownloadTask.DownloadListener() {
                                            @Override
                                            public void onError() {
                                                // A failed download only ends the progress state; no
                                                // partial files are removed here.
                                                if (null != mListener) {
                                                    mListener.onDownloadEnd();
                                                }

                                            }

                                            @Override
                                            public void onProgress(Integer... values) {
                                            }

                                            /**
                                             *
                                             * 点击下载 并且下载完成时
                                             */
                                            @Override
                                            public void onResult(Object result) {
                                                // These paths must match the target passed to
                                                // execute above.
                                                String zipURL = filePath.getAbsolutePath()+ "/" + groupRes.getUniqid() + ".zip";
                                                String filepath = filePath.getAbsolutePath() + "/" + groupRes.getUniqid();
                                                // An unzip failure is only logged; the checks below
                                                // then find the folder missing or incomplete and
                                                // delete it.
                                                try {
                                                    ZipUtils.unzip(zipURL, filepath);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The archive is removed whatever the unpack result.
                                                deleteZip(zipURL);
                                                File file = new File(filepath);
                                                if (file.isDirectory()) {
                                                    File[] files = file.listFiles();
                                                    // A download counts as complete only when the
                                                    // entries left after the nested-folder pass equal
                                                    // the group's icon count. With 12 icons, 12 files
                                                    // convert the group via onAllDownloaded, while 11
                                                    // delete the whole folder.
                                                    if (files.length > 0) {
                                                        // Nested folders from the archive are removed so
                                                        // that only top-level files are counted against the
                                                        // icon count.
                                                        for (File f : files) {
                                                            if (f.isDirectory()) {
                                                                deleteAllFiles(f);
                                                            }
                                                        }
                                                        //下载完整数据
                                                        if (file.listFiles().length != 0 && (
                                                                file.listFiles().length ==
                                                                        groupRes.getIconSize()
                                                        )) {
                                                            //全部下载成功 直接转换
                                                            onAllDownloaded(position, groupRes);
                                                            // onDownloadEnd follows onAllDownloaded, so the
                                                            // selection of the tapped sticker is reported before
                                                            // the download state ends.
                                                            if (mListener != null) {

                                                                mListener.onDownloadEnd();
                                                            }
                                                        } else {
                                                            //下载不完整
                                                            deleteAllFiles(file);
                                                            if (mListener != null) {

                                                                mListener.onDownloadEnd();
                                                            }
                                                        }
                                                    } else {
                                                        // An empty unpack folder is removed, and like every
                                                        // branch of onResult this one ends with
                                                        // onDownloadEnd.
                                                        deleteAllFiles(file);
                                                        if (mListener != null) {
                                                            mListener.onDownloadEnd();
                                                        }
                                                    }
                                                } else {
                                                    // When the unpack folder does not exist,
                                                    // deleteAllFiles does nothing and only onDownloadEnd
                                                    // runs.
                                                    deleteAllFiles(file);
                                                    if (mListener != null) {
                                                        mListener.onDownloadEnd();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // Local groups report a selection using the holder's
                                        // current adapter position, checked against the children
                                        // list so that a stale or removed cell reports nothing.
                                        List<WBRes> list = groupRes.getChildren();
                                        if (list != null && list.size() > 0
                                                && getAdapterPosition() >= 0 && getAdapterPosition() < list.size()) {
                                            mListener.onItemClick(getAdapterPosition(), list.get(getAdapterPosition()), groupRes.getIconPath());
                                        }
                                    }


                        }
                        } catch (Exception e) {
                        }

                    }
                });
            } catch (Exception e) {
            }
        }

        private void setBackgroud(Drawable drawable) {
            setBackground16(imageView_main, drawable);
        }

        /**
         * TargetApi(16) marks the View.setBackground call, which needs API level 16.
         */
        @TargetApi(16)
        private void setBackground16(ImageView imageView_main, Drawable drawable) {
            imageView_main.setBackground(drawable);
        }
    }

    /**
     * Only a BitmapDrawable is cleared, by setting a null bitmap on the view; other drawables and
     * a null view are left alone.
     */
    public void releaseImageView(ImageView imageView) {
        if (imageView == null)
            return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            imageView.setImageBitmap(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
        }
    }

    /**
     * Replaces any earlier listener; with none set, cell taps do nothing at all, including
     * starting a download.
     */
    public void setOnGridViewItemClikListener(OnGridViewItemClickListener clickListener) {
        mListener = clickListener;
    }

    /**
     * Callbacks from the grid: onItemClick for a selected sticker with the group's icon path as
     * its third argument, onNewItemClick from the banner holder, and onDownloadStart and
     * onDownloadEnd around a group download.
     */
    public interface OnGridViewItemClickListener {
        void onItemClick(int position, WBRes res, String cat);

        void onNewItemClick(GroupRes res, int position);

        void onDownloadStart();

        void onDownloadEnd();
    }
}
