/*
 * Fills a RecyclerView grid with the stickers of one group, with behavior that depends on the
 * group type. ONLINE and SDCARD groups load thumbnails by a URL prefix plus a 1-based index;
 * ASSERT groups load through ImageLoader. Tapping any cell of an ONLINE group downloads the whole
 * group's zip on a worker thread. It then checks the extracted file count against the group's sort
 * index, and on a match onAllDownloaded switches the group to SDCARD, rebuilds its resources from
 * the extracted files, records it in the sort order, and reports the tapped cell as clicked. Other
 * group types report the click directly. Every created holder is retained so dispose can clear its
 * image.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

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
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.widget.sticker_online.StickerImageRes;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.collage.widget.sticker_online.online.MeasureImageView;
import com.bramerel.suit.collage.widget.sticker_online.online.ImageLoader;
import com.bramerel.suit.square.widget.sticker_online.online.StickerDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import executor.AppExecutors;
import util.ScreenUtils;

public class SquareStickerGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holders are added on creation and never removed, so dispose can reach every one of them.
     */
    private List<MyViewHolder> holderList = new ArrayList<>();

    public static interface OnItemClickListener {
        void onItemClick(int position, WBRes resource, String folder);
        void onDownloadStart();
        void onDownloadEnd();
    }

    private OnItemClickListener mListener;

    public void setOnGridViewItemClikListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private SquareStickerGroupRes groupRes;
    /**
     * The stickers root directory. Each group's zip and extracted folder sit directly inside it,
     * named by uniqid.
     */
    File filePath = null;

    public SquareStickerGridViewAdapter(Context context,SquareStickerGroupRes groupRes) {
        this.mContext = context;
        this.groupRes = groupRes;

        filePath = new File(StickerPathUtil.getStickersDir(mContext));
    }

    /**
     * Not recursive: it deletes direct children, then the directory. A child directory that still
     * has contents stays, and so does the parent.
     */
    public void deleteAllFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File thisFile = files[i];
                thisFile.delete();
            }
            file.delete();
        }
    }

    /**
     * Compares canonical paths, with a trailing separator so that a sibling such as "stickers2"
     * does not match "stickers". For example, with base "/x/stickers/", the path
     * "/x/stickers/abc.zip" passes, while "/x/stickers/../other" canonicalizes to "/x/other" and
     * fails. An IOException counts as outside.
     */
    private boolean isInsideStickersDir(File file) {
        try {
            String base = filePath.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void deleteZip(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Clears the image from every holder ever created, including holders no longer on screen.
     */
    public void dispose() {
        if(holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                MyViewHolder holder = holderList.get(i);
                if (holder != null) {
                    releaseImageView(holder.imageView_main);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.stickerGridItem, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        holderList.add(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder)holder).setData(this.groupRes, position);
        }
    }
    @Override
    public int getItemCount() {
        // The cell count is the group's sort index. A null group gives an empty grid.
        return groupRes!=null?groupRes.getSortIndex():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        MeasureImageView imageView_main;
        ImageView icon_download;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageView_main = (MeasureImageView) itemView.findViewById(IdRes.itemImage);
            icon_download = (ImageView) itemView.findViewById(IdRes.iconDownload);

            // Cells are square, a quarter of the screen width.
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int w = screenWidth / 4;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(w, w));
            imageView_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    try {
                        if (mListener != null) {
                            // NO_POSITION means the holder's item is gone or its layout is
                            // pending, so the tap is ignored.
                            final int p = getAdapterPosition();
                            if (p == RecyclerView.NO_POSITION) {
                            } else {
                                if(groupRes != null && groupRes.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE){
                                    String zipTarget = filePath.getAbsolutePath()+"/"+groupRes.getUniqid()+".zip";
                                    String unzipTarget = filePath.getAbsolutePath()+"/"+groupRes.getUniqid();
                                    // A uniqid that resolves outside the stickers root aborts the
                                    // tap before any directory is created or any download starts.
                                    if (!isInsideStickersDir(new File(zipTarget)) || !isInsideStickersDir(new File(unzipTarget))) {
                                        return;
                                    }
                                    if(!filePath.exists()){
                                        filePath.mkdirs();
                                    }
                                    if(mListener != null){
                                        // The start signal is paired with onDownloadEnd, which the
                                        // listener branches below call on both error and finish.
                                        mListener.onDownloadStart();
                                    }

                                    // The group's label serves as the download URL.
                                    StickerDownloader downloader = new StickerDownloader(groupRes.getLabel(), zipTarget, unzipTarget);
                                    // The downloader was built on this click thread, so these
                                    // callbacks run on its looper.
                                    downloader.setListener(new StickerDownloader.DownloadListener(){

                                        @Override
                                        public void onProgress(int progress) {
                                        }

                                        @Override
                                        public void onError() {
                                            if(mListener != null){
                                                mListener.onDownloadEnd();
                                            }
                                        }

                                        @Override
                                        public void onFinished(boolean success) {
                                            try {
                                                if (success) {
                                                    File file = new File(filePath.getAbsolutePath() + "/" + groupRes.getUniqid());
                                                    // Success needs the extracted folder to hold exactly
                                                    // sortIndex entries. With sortIndex 24, 24 files
                                                    // proceed to onAllDownloaded, while 23 files delete
                                                    // the folder and only end the download.
                                                    if ((file.isDirectory()) && file.listFiles().length > 0) {
                                                        if (file.listFiles().length == 0 || file.listFiles().length != groupRes.getSortIndex()) {
                                                            deleteAllFiles(file);
                                                            if (mListener != null) {
                                                                mListener.onDownloadEnd();
                                                            }
                                                        } else {
                                                            // p is the adapter position captured at tap time,
                                                            // and it becomes the item reported once the download
                                                            // completes.
                                                            onAllDownloaded(p, groupRes);
                                                            if (mListener != null) {
                                                                mListener.onDownloadEnd();
                                                            }
                                                        }
                                                    } else {
                                                        deleteAllFiles(file);

                                                        if (mListener != null) {
                                                            mListener.onDownloadEnd();
                                                        }
                                                    }
                                                } else {
                                                    if (mListener != null) {
                                                        mListener.onDownloadEnd();
                                                    }
                                                }
                                            }catch (Exception e){}
                                        }
                                    });
                                    // The blocking download runs on the shared worker pool.
                                    AppExecutors.worker().execute(downloader);
                                }else {
                                    // For non-online groups, the tapped resource is reported at
                                    // once, but only when the position falls within the resource
                                    // list.
                                    List<WBRes> resources = groupRes.getResources();
                                    if (resources != null && resources.size() > 0) {
                                        if (getAdapterPosition() >= 0 && getAdapterPosition() < resources.size()) {
                                            mListener.onItemClick(getAdapterPosition(), resources.get(getAdapterPosition()), groupRes.getFolder());
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e){}
                }

            });
        }

        /**
         * ONLINE and SDCARD cells build a URL from the remark prefix and the 1-based position, and
         * Glide caches only the decoded resource on disk. ASSERT cells look up the resource at
         * that position and load its file name through ImageLoader. Any exception leaves the cell
         * as it was.
         */
        public void setData( SquareStickerGroupRes locationRes, int position){
            try {
                if (locationRes.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE || locationRes.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD) {
                    int count = locationRes.getSortIndex();
                    String prefix = locationRes.getRemark();
                    if (position < count) {
                        String url = prefix + (position + 1) + ".png";
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).asDrawable();
                        RequestOptions a = new RequestOptions();
                        a.dontAnimate();
                        a.placeholder(DrawableRes2.placeholderSticker);
                        a.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        requestBuilder.load(url).apply(a).into(imageView_main);
                    }
                } else if (locationRes.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT) {
                    WBRes wbRes = locationRes.getResources().get(position);
                    if (wbRes instanceof StickerImageRes) {
                        WBImageRes res = (StickerImageRes) wbRes;
                        ImageLoader.getInstance().loadImage(mContext, res.getImageFileName(), imageView_main, 2);
                    }
                }

                // Only ONLINE groups, or any type other than ASSERT and SDCARD, show the download
                // icon.
                if(locationRes.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT || locationRes.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD)
                {

                    icon_download.setVisibility(View.INVISIBLE);
                }else{
                    icon_download.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){}
        }
    }

    /**
     * Detaches the bitmap from the view so the view no longer holds it.
     */
    public void releaseImageView(ImageView imageView){
        if(imageView ==null){
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable!= null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            imageView.setImageBitmap(null);
            if (bitmap != null) {
                bitmap.isRecycled();
            }
        }
    }

    /**
     * Prepends the group's id to the stored order unless it is already present. For example,
     * ";b;c;" becomes ";a;b;c;" for id a, and an empty order becomes ";a;".
     */
    public void onAllDownloaded(int itemIndex, SquareStickerGroupRes res) {
        try {
            StickerOnlineManager onlineManager = StickerOnlineManager.getInstance(mContext);

        String id = onlineManager.getSortOrder();
        if(id == null || id.length() == 0)
            id = ";" + res.getUniqid() + ";";
        else if(id.contains(res.getUniqid()) == false)
            id = ";" + res.getUniqid() + id;

        onlineManager.saveSortOrder(id);

            // Switching the type to SDCARD makes later binds show the group as local and hide its
            // download icon.
            res.setLockState(2);
            res.setGroupType(SquareStickerGroupRes.GroupType.SDCARD);
            File file = new File(StickerPathUtil.getStickersDir(mContext) + "/" + res.getUniqid());
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                List<File> list=new ArrayList<>();
                for (File f:files){
                    list.add(f);
                }
                // Directories sort before files. Names are left-padded with '0' to 7 characters,
                // so "2.png" becomes "002.png" and "10.png" becomes "010.png", placing 2 before
                // 10.
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && o2.isFile())
                            return -1;
                        if (o1.isFile() && o2.isDirectory())
                            return 1;
                        String s1=o1.getName();
                        while(s1.length()<7){
                            s1="0"+s1;
                        }
                        String s2=o2.getName();
                        while(s2.length()<7){
                            s2="0"+s2;
                        }
                        return s1.compareTo(s2);
                    }
                });
                // Resources are rebuilt from the sorted files, with each file's sorted index
                // passed as its index.
                res.getResources().clear();
                for (int i = 0; i < files.length; i++) {
                    WBImageRes r = onlineManager.createResource(file.getName(), list.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE);
                    res.addResource(r);
                }
            }

            // Focuses and selects the group in the manager before the click is reported.
            onlineManager.notifyFocus(onlineManager.indexOfGroup(res));
            onlineManager.selectGroup(res.getFolder());

            if(mListener != null) {
                // When called from a tap, res and groupRes are the same object, so itemIndex now
                // points at the freshly rebuilt local resource.
                List<WBRes> resources = groupRes.getResources();
                if (resources != null && resources.size() > 0) {
                    if (itemIndex >= 0 && itemIndex < resources.size()) {
                        mListener.onItemClick(itemIndex, resources.get(itemIndex), groupRes.getFolder());
                    }
                }
            }
        }catch (Exception e){}
    }
}
