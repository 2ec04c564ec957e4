/*
 * Shows a horizontal strip of sticker group icons in a RecyclerView and tracks which group is
 * selected. Each row picks its icon source by group type. Asset groups are decoded to bitmaps that
 * the adapter keeps so dispose can recycle them, while SDCARD and ONLINE groups load through Glide
 * with a placeholder. A tap reports the position to the listener first and then moves the
 * selection, which rebinds the old and new rows so their backgrounds swap.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import bitmaputil.AssetBitmaps;

import app.resids.DrawableIds;
import app.resids.ViewIds;
import app.resids.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class CollageStickerGroupViewAdapter extends RecyclerView.Adapter<CollageStickerGroupViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Index of the highlighted group. It starts at 0, so the first row draws as selected before
     * any tap.
     */
    private int selectedPos = 0;
    private int lastPos = 0;
    /**
     * Holds the bitmaps decoded from assets in setData so dispose can recycle them. Glide-loaded
     * icons are never added here.
     */
    private List<Bitmap> srcList = new ArrayList<Bitmap>();
    private List<CollageStickerGroupRes> groupRes;
    private OnGroupItemClickListener mListener;

    public CollageStickerGroupViewAdapter(Context context, List<CollageStickerGroupRes> list) {
        this.mContext = context;
        this.groupRes = list;
    }


    /**
     * Recycles every held asset bitmap and empties the list. Call it only once the strip is no
     * longer shown, because Android throws when it draws a recycled bitmap in an ImageView.
     */
    public void dispose() {
        if (srcList != null && srcList.size() > 0) {
            for (int i = 0; i < srcList.size(); i++) {
                Bitmap bitmap = srcList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            srcList.clear();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if (groupRes != null && groupRes.size() > 0) {
            return groupRes.size();
        }
        return 0;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        myViewHolder.setData(groupRes, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(
                LayoutIds.stickerGroupItem, viewGroup, false));
    }

    public void setOnGroupItemClikListener(
            OnGroupItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Returns early on the same position so no rebind happens. Otherwise only the previous and new
     * rows are notified: moving from 2 to 5 rebinds rows 2 and 5.
     */
    public void setSelectedPos(int pos) {
        if (selectedPos == pos) {
            return;
        }
        lastPos = selectedPos;
        selectedPos = pos;
        notifyItemChanged(lastPos);
        notifyItemChanged(selectedPos);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_main;
        int screenwidth;
        FrameLayout ly_root_container;
        ImageView view_tag_select_bottom;

        public MyViewHolder(View view) {
            super(view);
            screenwidth = mContext.getResources().getDisplayMetrics().widthPixels;
            imageView_main = (ImageView) view.findViewById(ViewIds.imageMain);
            ly_root_container = (FrameLayout) view.findViewById(ViewIds.rootContainer);
            view_tag_select_bottom = (ImageView) view.findViewById(ViewIds.tagSelectBottom);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // the data change has not yet been laid out, so taps in that window are
                    // ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mListener != null) {
                            // The listener runs before setSelectedPos, so inside the callback
                            // getSelectedPos still returns the previous group.
                            mListener.onGroupItemClick(pos);
                        }
                        setSelectedPos(pos);
                    }
                }
            });
        }


        public void setData(List<CollageStickerGroupRes> list, int pos) {

            // An empty list, a bad position or a null group returns early, which leaves the
            // recycled view showing its previous content.
            if ((list == null) || (list.size() == 0)) {
                return;
            }
            if ((pos < 0) || (pos >= list.size())) {
                return;
            }

            CollageStickerGroupRes groupRes = list.get(pos);
            if (groupRes == null) {
                return;
            }
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            // Margins scale with screen width. On a 1080-pixel-wide screen this gives 45 pixels
            // left and right and 15 top and bottom.
            frameLayoutParams.setMargins(screenwidth / 24, screenwidth / 72, screenwidth / 24, screenwidth / 72);
            if (groupRes.getResList() != null && groupRes.getResList().size() > 0) {
                // Asset and SDCARD loading happen only when the group's resource list is
                // non-empty. The ONLINE branch below is reached only when that list is null or
                // empty.
                if (groupRes.getGroupType() == CollageStickerGroupRes.GroupType.ASSERT) {
                    Bitmap bitmap = null;

                    if (groupRes.getIconFileName() != null) {
                        // The decode runs synchronously during binding. Each bind decodes and
                        // appends a new bitmap, so srcList holds one entry per bind rather than
                        // one per group until dispose clears it.
                        bitmap = AssetBitmaps.load(mContext, groupRes.getIconFileName());
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        srcList.add(bitmap);
                    }
                    // A null bitmap clears the image.
                    imageView_main.setImageBitmap(bitmap);
                } else if (groupRes.getGroupType() == CollageStickerGroupRes.GroupType.SDCARD) {
                    Glide.with(mContext)
                            .load(groupRes.getIconFileName())
                            .placeholder(DrawableIds.stickerGroupPlaceholder)
                            .error(DrawableIds.stickerGroupPlaceholder)
                            .into(imageView_main);
                }

            } else {
                if (groupRes.getGroupType() == CollageStickerGroupRes.GroupType.ONLINE) {
                    Glide.with(mContext)
                            .load(groupRes.getIconFileName())
                            .placeholder(DrawableIds.stickerGroupPlaceholder)
                            .error(DrawableIds.stickerGroupPlaceholder)
                            .into(imageView_main);
                }

            }
            // The background color is the only selection cue, since the bottom tag is hidden on
            // every row.
            if (selectedPos == pos) {
                ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
            } else {
                ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
            }
            view_tag_select_bottom.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int index);
    }

}
