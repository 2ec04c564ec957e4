/*
 * Feeds a RecyclerView grid of photo thumbnails and mixes in one ad cell whose place depends on
 * mode. In modeBig, position 4 is a full-width cell holding the shared ad view plus photos 4 to 7,
 * and later positions skip those photos. In modeSmall, position 0 is a square ad cell and every
 * photo moves down one; any other mode shows photos only. getItemCount, getItemViewType and
 * bindPhotoItem must agree on this mapping. Photo cells are PhotoItemView2 views kept in itemViews
 * so that pauseAll and resumeAll can reach them.
 */
package com.miribex.libadphotoselect.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.lib.photoselect.PhotoSelectIds;
import app.lib.photoselect.PhotoSelectLayouts;

import com.miribex.libadphotoselect.view.PhotoItemView2;

import base.lib.core.loader.ThumbnailCallback;
import base.lib.core.loader.ThumbnailLoader;
import core.lib.util.screen.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.obvivex.photoselector.service.ImageMediaItem;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These mode values are compared against mode. The default of 1 matches neither, which gives a
     * plain grid.
     */
    public int modeBig = 3;
    public int modeSmall = 2;

    private Context context;
    private ItemClickListener clickListener;
    /**
     * Null until setItems is called, and getItemCount is 0 until then.
     */
    List<ImageMediaItem> items;
    private int columnWidth = 0;
    private int mode = 1;
    ViewAdPhotoAd adView;

    public PhotoGalleryAdapter(Context context, int columnWidth, int mode) {
        this.context = context;
        this.columnWidth = columnWidth;
        this.mode = mode;

        // columnWidth ends as a third of the screen width whatever value is passed in. It sizes
        // the thumbnails and the ad cells.
        this.columnWidth = DimenUtils.getScreenWidth(context) / 3;
    }

    /**
     * Used as a set of every photo view created in onCreateViewHolder.
     */
    HashMap<PhotoItemView2, PhotoItemView2> itemViews = new HashMap<PhotoItemView2, PhotoItemView2>();

    /**
     * Resets every tracked photo view but pauses only one of them, the first in the HashMap's
     * iteration order, which is not fixed.
     */
    public void pauseAll() {
        boolean hasP = false;


        Set<PhotoItemView2> keys = itemViews.keySet();
        for (PhotoItemView2 photoItemView2 : keys) {
            photoItemView2.reset();
            if (!hasP) {
                photoItemView2.pause();
                hasP = true;
            }
        }
    }

    /**
     * Follows the same pattern as pauseAll with resume, then resumes the ad view if one is set.
     */
    public void resumeAll() {
        boolean hasR = false;
        Set<PhotoItemView2> keys = itemViews.keySet();
        for (PhotoItemView2 photoItemView2 : keys) {
            photoItemView2.reset();
            if (!hasR) {
                photoItemView2.resume();
                hasR = true;
            }
        }

        if (adView != null) {
            adView.resumeAd();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Photo cells use the adapter itself as their click listener, so setClickListener must
            // be called before one is clicked.
            clickListener.onViewClick(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from getItemViewType, picks the binder.
        if (holder instanceof BigAdHolder) {
            bindBigAd((BigAdHolder) holder, position);
        } else if (holder instanceof SmallAdHolder) {
            bindSmallAd((SmallAdHolder) holder);
        } else {
            bindPhotoItem((PhotoHolder) holder, position);
        }
    }

    public ViewAdPhotoAd getAdView() {
        return adView;
    }

    /**
     * The ordinals serve as view type ints. BANNER_AD_VIEW_TYPE, ordinal 0, is the type given to
     * photo cells.
     */
    public enum ViewType {
        BANNER_AD_VIEW_TYPE,
        SMALL_AD_VIEW_TYPE,
        BIG_AD_VIEW_TYPE
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoItemView2 photoItemView;

        public PhotoHolder(View view) {
            super(view);
            photoItemView = (PhotoItemView2) view;
        }
    }

    public static class BigAdHolder extends RecyclerView.ViewHolder {
        ImageView photoView1;
        ImageView photoView2;
        ImageView photoView3;
        ImageView photoView4;
        LinearLayout bigAdLayout;
        FrameLayout adFrame;

        /**
         * The big cell spans the screen width and is two columns high, and holds the ad frame and
         * four photo views.
         */
        public BigAdHolder(Context context, View view, int columnWidth) {
            super(view);
            bigAdLayout = (LinearLayout) view.findViewById(PhotoSelectIds.big_ad_parent);
            bigAdLayout.getLayoutParams().width = DimenUtils.getScreenWidth(context);
            bigAdLayout.getLayoutParams().height = columnWidth * 2;

            adFrame = (FrameLayout) view.findViewById(PhotoSelectIds.fl_ad);
            photoView1 = (ImageView) view.findViewById(PhotoSelectIds.ad_photo1);
            photoView2 = (ImageView) view.findViewById(PhotoSelectIds.ad_photo2);
            photoView3 = (ImageView) view.findViewById(PhotoSelectIds.ad_photo3);
            photoView4 = (ImageView) view.findViewById(PhotoSelectIds.ad_photo4);

        }
    }

    public static class SmallAdHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        /**
         * A single square cell, one column wide.
         */
        public SmallAdHolder(View view, int columnWidth) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(PhotoSelectIds.fl_ad_parent);
            adContainer.getLayoutParams().width = columnWidth;
            adContainer.getLayoutParams().height = columnWidth;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.BIG_AD_VIEW_TYPE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(PhotoSelectLayouts.photo_select_ad, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                // Full span makes the big cell fill a whole row. The cast assumes a
                // StaggeredGridLayoutManager.
                layoutParams.setFullSpan(true);
                if (view != null) {
                    view.setLayoutParams(layoutParams);
                }
            }
            return new BigAdHolder(context, view, columnWidth);
        } else if (viewType == ViewType.SMALL_AD_VIEW_TYPE.ordinal()) {
            return new SmallAdHolder(LayoutInflater.from(context).inflate(PhotoSelectLayouts.photo_ad_parent, parent, false), columnWidth);
        } else {
            // Each photo cell is a new PhotoItemView2 that reports clicks to this adapter and is
            // remembered in itemViews.
            PhotoItemView2 view = new PhotoItemView2(context);
            view.setOnClickListener(this);
            if (itemViews.get(view) == null)
                itemViews.put(view, view);

            return new PhotoHolder(view);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // In modeBig with 8 or more photos there are 4 photo cells, the big cell holding photos 4
        // to 7, and then the rest, so 10 photos give 4 + 1 + 2 = 7 = 10 - 3. With 5 to 7 photos
        // the count is 5 and the big cell takes the leftovers. With 4 or fewer photos no ad cell
        // exists.
        if (items != null) {
            if (mode == modeBig) {
                if (items.size() >= 8)
                    return items.size() - 3;
                else if (items.size() > 4)
                    return 5;
                else
                    return items.size();
            }
            if (mode == modeSmall) {
                // The extra position is the ad cell at position 0.
                return items.size() + 1;
            }
            return items.size();
        }
        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItems(List<ImageMediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setAdView(ViewAdPhotoAd adView) {
        this.adView = adView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == modeBig) {
            // Only position 4 is the big cell; every other position is a photo cell.
            if (position == 4)
                return ViewType.BIG_AD_VIEW_TYPE.ordinal();
            else
                return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
        }
        if (mode == modeSmall) {
            if (position == 0)
                return ViewType.SMALL_AD_VIEW_TYPE.ordinal();
            else
                return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
        }
        return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
    }

    void bindBigAd(BigAdHolder holder, int position) {
        // Photos 4 to 7 go to the big cell, or 4 to the end when there are fewer than 8. With 4 or
        // fewer photos it gets none.
        List<ImageMediaItem> tempAdItems = new ArrayList<ImageMediaItem>();
        if (items.size() < 8) {
            if (items.size() > 4) {
                for (int i = 4; i < items.size(); i++) {
                    tempAdItems.add(items.get(i));
                }
            }
        } else {  //add 4
            for (int i = 4; i < 8; i++) {
                tempAdItems.add(items.get(i));
            }
        }


        // The shared ad view is added only to an empty frame, so a rebind keeps the ad already
        // there.
        if (holder.adFrame.getChildCount() == 0 && adView != null) {
            //当前位置添加广告
            holder.adFrame.addView(adView);
            adView.showAd();
            holder.adFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adView.performAdClick();
                }
            });
        }

        // Slot i shows photo i of the list and reports that photo on click. Slots with no photo
        // keep whatever they showed before.
        for (int i = 0; i < 4; i++) {
            if (i >= tempAdItems.size())
                continue;

            if (i == 0) {
                final ImageMediaItem item = tempAdItems.get(i);
                loadThumbnail(item, holder.photoView1);

                holder.photoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemClick(item);
                        }
                    }
                });
            }

            if (i == 1) {
                final ImageMediaItem item = tempAdItems.get(i);
                loadThumbnail(item, holder.photoView2);

                holder.photoView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemClick(item);
                        }
                    }
                });
            }

            if (i == 2) {
                final ImageMediaItem item = tempAdItems.get(i);
                loadThumbnail(item, holder.photoView3);

                holder.photoView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemClick(item);
                        }
                    }
                });
            }

            if (i == 3) {
                final ImageMediaItem item = tempAdItems.get(i);
                loadThumbnail(item, holder.photoView4);

                holder.photoView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemClick(item);
                        }
                    }
                });
            }
        }
    }

    void bindPhotoItem(PhotoHolder holder, int position) {
        // Positions 0 to 3 map straight to photos, and position 4 is the big cell, which never
        // reaches here. Later positions add 3, because the big cell takes one position but four
        // photos: with 10 photos, position 5 shows photo 8 and position 6 shows photo 9.
        if (mode == modeBig) {
            if (position < 4) {
                if (position < items.size())
                    holder.photoItemView.setDataItem(items.get(position), columnWidth, 30);
            }

            if (position > 4) {
                if (position < items.size() - 3)
                    holder.photoItemView.setDataItem(items.get(position + 3), columnWidth, 30);
            }
        } else if (mode == modeSmall) {
            // Position 0 is the ad cell, so position 3 shows photo 2.
            if (position > 0) {
                if (position <= items.size())
                    holder.photoItemView.setDataItem(items.get(position - 1), columnWidth, 30);
            }
        } else {
            if (position < items.size())
                holder.photoItemView.setDataItem(items.get(position), columnWidth, 30);
        }
    }

    public void bindSmallAd(SmallAdHolder holder) {
        // As with the big cell, the ad is attached only once, to an empty container.
        if (holder.adContainer.getChildCount() == 0 && adView != null) {
            holder.adContainer.addView(adView);
            adView.showAd();
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adView.performAdClick();
                }
            });
        }
    }

    void loadThumbnail(final ImageMediaItem item, final ImageView view) {
        if (item != null) {
            // A bitmap handed back at once is shown if it is usable. The callback also sets the
            // image when the loader delivers one.
            Bitmap bm = ThumbnailLoader.getInstance().load(context, item, columnWidth, 30, new ThumbnailCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, String filePath) {
                    view.setImageBitmap(bitmap);
                }
            });
            if (bm != null && !bm.isRecycled()) {
                view.setImageBitmap(bm);
            }
        }
    }

    /**
     * onItemClick gets the photo tapped in a big-cell slot. onViewClick gets the clicked photo
     * cell view, which carries no item from this adapter.
     */
    public interface ItemClickListener {
        void onItemClick(ImageMediaItem item);

        void onViewClick(View v);
    }
}
