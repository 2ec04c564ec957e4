/*
 * Shows one page of a sticker group as a fixed grid of eight cells, where page number pager_order
 * and cell position map to resource index pager_order * 8 + position. onBindViewHolder hands each
 * holder the group, and setData picks the resource for that cell. When the resource is a
 * StickerImageRes, LoadImg shows it from a file cache under the app's external files directory, or
 * downloads it there first. Every decoded bitmap is appended to srcLists, which getSrcLists
 * exposes. A click reports the cell's position on this page together with the resource at the
 * absolute index.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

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

import bitmaputil.BitmapLoader;

import com.bramerel.suit.square.widget.sticker_online.StickerImageRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import resources.IdRes2;
import resources.LayoutRes2;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.onlineImage.OnlineImageLoader;

import util.ScreenUtils;

public class SquareStickerGridViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private SquareStickerGroupRes mStickerGroup;
    private OnGridItemClickListener mListener;
    /**
     * Zero-based page number; page n covers resource indices n*8 through n*8+7.
     */
    private int mpagerorder = 0;
    /**
     * Grows by one bitmap each time a cell image is decoded, including rebinds of the same cell;
     * nothing in this class removes entries.
     */
    private List<Bitmap> srcLists = new ArrayList<>();

    public List<Bitmap> getSrcLists() {
        return srcLists;
    }


    public SquareStickerGridViewItemAdapter(Context context, SquareStickerGroupRes sticker_group, int pager_order) {
        super();
        this.mContext = context;
        this.mStickerGroup = sticker_group;
        mpagerorder = pager_order;
    }

    public void setOnGridViewItemClikListener(OnGridItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(LayoutRes2.square_sticker_grid_item, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(mStickerGroup, position);
        }

    }

    public interface OnGridItemClickListener {
        void onGridItemClick(int position, WBRes res);
    }

    @Override
    public int getItemCount() {
        // Always eight cells, even on a last page with fewer resources. Cells past the end of the
        // list get no image and ignore clicks: with 18 resources, page 2 fills only the cells for
        // indices 16 and 17.
        return 8;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_main;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_main = itemView.findViewById(IdRes2.img_main);
            // Each cell is a quarter of the screen width and 60 dp tall, so four fit across the
            // screen.
            int width = ScreenUtils.getScreenWidth(mContext);
            itemView.getLayoutParams().height = ScreenUtils.dip2px(mContext, 60.0f);
            itemView.getLayoutParams().width = width / 4;

            FrameLayout.LayoutParams lpm = (FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            // A margin of width/16 on every side leaves the image half the cell width. On a 1080
            // px screen the cell is 270 px, the margin 67 px and the image about 136 px wide.
            int margin = width / 16;
            lpm.setMargins(margin, margin, margin, margin);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        // The bound check drops clicks on empty cells. The listener gets the
                        // page-local position but the resource at the absolute index: page 1, cell
                        // 2 reports position 2 with resource 10.
                        if (getAdapterPosition() + mpagerorder * 8 < mStickerGroup.getResources().size())
                            mListener.onGridItemClick(getAdapterPosition(), mStickerGroup.getResources().get(getAdapterPosition() + mpagerorder * 8));
                    }
                }
            });


            itemView.setBackgroundColor(Color.WHITE);
        }

        public void LoadImg(Context context, String store, String url, int sampleSize, ImageView imageView) {
            try {
                // A null or empty url returns before any folder is created, leaving the cell's
                // current image untouched.
                if (url == null || url.isEmpty()) return;
                // Each group gets one folder, named by the group's folder, under the stickers
                // root; it is created on first use.
                File diFile = new File(initOnLineStickersPath() + "/" + store);
                if (diFile != null && !diFile.exists()) {
                    diFile.mkdirs();
                }
                // The cached image is named by its sample size and a hash of its url inside the
                // group's folder. A file that exists is decoded directly; otherwise it is
                // downloaded to this same path, so the next bind finds it.
                File file = new File(initOnLineStickersPath() + "/" + store + "/" + sampleSize + "_" + Integer.toHexString(url.hashCode()));
                if (file.exists()) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(mContext, file.getAbsolutePath());
                    if (bitmap != null) {
                        srcLists.add(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    // The download writes to the cache path, and the callback decodes the path it
                    // receives. A failed download leaves the cell empty.
                    OnlineImageLoader.getInstance().downloadImage(context, url, file.getAbsolutePath(), new OnlineImageLoader.DownloadCallback() {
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
                            }
                    );
                }
            } catch (Exception e) {
                // Any exception in the lookup or decode is printed and the cell gets no new image.
                e.printStackTrace();
            }
        }


        public String initOnLineStickersPath() {
            // getExternalFilesDir(null) can return null when shared storage is unavailable; the
            // call on it then throws, and LoadImg's catch absorbs that.
            return mContext.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
        }

        public void setData(SquareStickerGroupRes res, int pos) {
            List<WBRes> ress = res.getResources();
            // Indices past the end of the group's list are skipped without clearing the image.
            // Only StickerImageRes entries are loaded; other WBRes types show nothing new.
            if (mpagerorder * 8 + pos < ress.size()) {
                WBRes resImg4Pager = ress.get(pos + mpagerorder * 8);
                if (resImg4Pager instanceof StickerImageRes) {
                    StickerImageRes res_sticker = (StickerImageRes) resImg4Pager;
                    String url = res_sticker.getImageFileName();
                    LoadImg(mContext, res.getFolder(), url, res_sticker.getSampleSize(), imageView_main);
                }
            }
        }


    }
}
