/*
 * Shows one page of eight stickers from a group, loading each image from a cache folder on
 * external storage or downloading it there first. The page number given at construction turns each
 * position on the page into an index in the group's resource list, both when binding and when
 * tapped. Every bitmap that is loaded is added to srcLists, which callers read through
 * getSrcLists.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import bitmaputil.BitmapLoader;

import com.bramerel.suit.collage.widget.sticker_online.CollageStickerImageRes;

import util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.onlineImage.OnlineImageLoader;

public class CollageStickerGridViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CollageStickerGroupRes mStickerGroup;
    private Context mContext;
    private ItemClickListener mListener;
    // Page index; each page shows 8 stickers
    private int mpagerorder = 0;

    public List<Bitmap> getSrcLists() {
        return srcLists;
    }

    /**
     * Bitmaps are only ever added here and never removed. Rebinding the same slot adds its bitmap
     * again.
     */
    private List<Bitmap> srcLists = new ArrayList<Bitmap>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(mStickerGroup, position);
        }
    }

    public CollageStickerGridViewItemAdapter(Context mContext, CollageStickerGroupRes mStickerGroup, int key) {
        this.mContext = mContext;
        this.mStickerGroup = mStickerGroup;
        this.mpagerorder = key;
    }


    @Override
    public int getItemCount() {
        // Always eight cells. On the last page, slots past the end of the resource list stay blank
        // because setData skips them.
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(LayoutIds.itemLayout, parent, false);
        MyViewHolder mv = new MyViewHolder(v);
        return mv;
    }

    public void setOnGridViewItemClikListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, WBRes res);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_main;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_main = (ImageView) itemView.findViewById(ViewIds.imageMain);
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            // A 60 dp tall cell at a quarter of the screen width, with the image inset by a
            // sixteenth of the screen on every side. On a 1080 px screen that gives a width of 270
            // and margins of 67.
            int height = ScreenUtils.dpToPx(mContext, 60f);
            int width = screenWidth / 4;
            itemView.getLayoutParams().height = height;
            itemView.getLayoutParams().width = width;
            // The cast requires the image's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            int margin = screenWidth / 16;
            params.setMargins(margin, margin, margin, margin);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        if (getAdapterPosition() + mpagerorder * 8 < mStickerGroup.getResList().size()) {
                            // The listener gets the slot number within the page but the resource
                            // at the index across pages, so the two values differ on pages after
                            // the first.
                            mListener.onItemClick(getAdapterPosition(), mStickerGroup.getResList().get(getAdapterPosition() + mpagerorder * 8));
                        }
                    }
                }
            });
            itemView.setBackgroundColor(Color.WHITE);
        }

        /**
         * Looks up <sticker root>/<folderName>/<index> and decodes it if it exists. If not, it
         * downloads url to that same path and decodes it in the callback, so the next bind reads
         * from disk. A null or empty url does nothing, and a failed download leaves the image
         * empty.
         */
        public void LoadImg(Context context, String folderName, String url, int index, ImageView imageView) {
            try {
                if (url != null && !url.isEmpty()) {
                    File folderPath = new File(initOnLineStickersPath() + "/" + folderName);
                    if (!folderPath.exists()) {
                        folderPath.mkdirs();
                    }
                    File filePath = new File(initOnLineStickersPath() + "/" + folderName + "/" + index);
                    if (filePath.exists()) {
                        Bitmap bitmap = BitmapLoader.loadBitmap(mContext, filePath.getAbsolutePath());
                        if (bitmap != null) {
                            srcLists.add(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    } else {
                        OnlineImageLoader.getInstance().downloadImage(context, url, folderPath.getAbsolutePath() + "/" + index, new OnlineImageLoader.DownloadCallback() {
                            @Override
                            public void onDownloaded(String s) {
                                Log.d("SSS", "s=" + s);
                                Bitmap bitmap = BitmapLoader.loadBitmap(mContext, s);
                                if (bitmap != null) {
                                    srcLists.add(bitmap);
                                    imageView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {

                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String initOnLineStickersPath() {
            return mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + "Material/Stickers";
        }

        /**
         * index is the sticker's version number, so two stickers in one folder that share a
         * version resolve to the same cache file.
         */
        public void setData(CollageStickerGroupRes group, int position) {
            List<WBRes> list = group.getResList();
            if (mpagerorder * 8 + position < list.size()) {
                WBRes wbRes = list.get(position + mpagerorder * 8);
                if (wbRes instanceof CollageStickerImageRes) {
                    CollageStickerImageRes res = (CollageStickerImageRes) wbRes;
                    String url = res.getImageFileName();
                    LoadImg(mContext, group.getFolderName(), url, res.getVersion(), imageView_main);
                }
            }

        }
    }
}
