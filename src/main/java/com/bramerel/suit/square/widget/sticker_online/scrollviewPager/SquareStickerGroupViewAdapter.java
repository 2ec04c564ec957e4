/*
 * Lists sticker groups as a row of icon cells and tracks which one is selected. onBindViewHolder
 * passes the whole group list to setData, which loads the icon according to the group type and
 * shades the selected cell darker. A click first calls the OnGroupItemClickListener, then
 * setSelectedPos moves the selection and rebinds the old and new cells. Icons decoded from assets
 * for ASSERT groups are also collected in srcList.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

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

import java.util.ArrayList;
import java.util.List;

import resources.IdRes2;
import resources.LayoutRes2;

import bitmaputil.AssetBitmaps;

public class SquareStickerGroupViewAdapter extends RecyclerView.Adapter<SquareStickerGroupViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<SquareStickerGroupRes> groupRes;
    private OnGroupItemClickListener mListener;

    public void setSelectedPos(int selectedPos) {
        // Returns early when the position is already selected, so no rebind happens. Otherwise
        // both the old and new positions are notified: moving from 0 to 3 redraws cells 0 and 3.
        if (this.selectedPos == selectedPos) {
            return;
        }
        lastPos = this.selectedPos;
        this.selectedPos = selectedPos;
        notifyItemChanged(lastPos);
        notifyItemChanged(this.selectedPos);
    }

    /**
     * Starts at 0, so the first group is highlighted before any click.
     */
    private int selectedPos = 0;

    public int getSelectedPos() {
        return selectedPos;
    }

    private int lastPos = 0;
    private List<Bitmap> srcList = new ArrayList<>();

    public SquareStickerGroupViewAdapter(Context context, List<SquareStickerGroupRes> groups) {
        this.mContext = context;
        this.groupRes = groups;
    }


    public void setOnGroupItemClikListener(OnGroupItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(LayoutRes2.square_sticker_group_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(groupRes, position);
    }

    public void dispose() {
        if (srcList != null && srcList.size() > 0) {
            for (int i = 0; i < srcList.size(); i++) {
                Bitmap bitmap = srcList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty group list gives zero cells.
        if (groupRes != null && groupRes.size() > 0) return groupRes.size();
        return 0;
    }

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        int screenwidth;
        ImageView imageView_main;
        FrameLayout ly_root_container;
        ImageView view_tag_select_bottom;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Read once per holder and used for the icon margins in setData.
            screenwidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            imageView_main = itemView.findViewById(IdRes2.img_main);
            ly_root_container = itemView.findViewById(IdRes2.ly_root_container);
            view_tag_select_bottom = itemView.findViewById(IdRes2.view_tag_select_bottom);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION is returned while the holder is detached or awaiting layout.
                    // The listener runs before the selection moves, so getSelectedPos still
                    // returns the old position during the callback.
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mListener != null) {
                            mListener.onGroupItemClick(pos);
                        }
                        setSelectedPos(pos);
                    }
                }
            });
        }

        public void setData(List<SquareStickerGroupRes> res, int position) {
            // An empty list, an out-of-range position or a null group returns early, leaving
            // whatever the recycled holder last showed.
            if (res == null || res.size() == 0) return;
            if (position < 0 || position >= res.size()) return;
            SquareStickerGroupRes resource = res.get(position);
            if (resource == null) return;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            // Horizontal margins are screenwidth/24 and vertical margins screenwidth/72; on a 1080
            // px screen that is 45 px and 15 px.
            layoutParams.setMargins(screenwidth / 24, screenwidth / 72, screenwidth / 24, screenwidth / 72);
            // A group with resources loads an asset icon when ASSERT or a Glide icon when SDCARD;
            // a group without resources loads an icon only when ONLINE. Any other combination,
            // including a null type, leaves the image as it was.
            if (resource.getResources() != null && resource.getResources().size() > 0) {
                if (resource.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT) {
                    Bitmap bitmap = null;
                    if (resource.getIconFileName() != null) {
                        bitmap = AssetBitmaps.getBitmap(mContext, resource.getIconFileName());
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        srcList.add(bitmap);
                    }
                    // Runs even when the bitmap is null, which clears the image when the group has
                    // no icon file name or AssetBitmaps returns null.
                    imageView_main.setImageBitmap(bitmap);
                } else if (resource.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD) {
                    Glide.with(mContext).load(resource.getIconFileName()).into(imageView_main);
                }
            } else {
                if (resource.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE) {
                    Glide.with(mContext).load(resource.getIconFileName()).into(imageView_main);
                }
            }
            // The selected cell gets the darker of the two backgrounds. Every bind sets the color
            // again, so a recycled holder does not keep an old highlight.
            if (selectedPos == position) {
                ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
            } else {
                ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
            }

            // The bottom tag is hidden for every cell, selected or not.
            view_tag_select_bottom.setVisibility(View.INVISIBLE);

        }

    }
}
