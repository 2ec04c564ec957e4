/*
 * Shows one icon cell per sticker group in a RecyclerView and marks the selected cell with a
 * tinted background and a bottom indicator. Tapping a cell first reports its layout position to
 * the registered listener, then makes it the selected cell and rebinds every row. setSelectedPos
 * makes the same selection change without calling the listener. Bitmaps decoded from assets are
 * tracked in srcList, which each holder updates as it is rebound.
 */
package com.miribex.insquarelite.material.sticker.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.instasquare.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import bitmaputil.AssetBitmaps;

import java.util.ArrayList;
import java.util.List;

public class GroupViewAdapter extends RecyclerView.Adapter<GroupViewAdapter.MyViewHolder> {

    /**
     * Index of the highlighted cell, starting at the first. It is not checked against the list
     * size.
     */
    private int selectedPos = 0;
    private List<GroupRes> groupRes;
    private OnGroupItemClickListener mListener;
    public interface OnGroupItemClickListener {
         void onItemClick(int pos);
    }
    private Context mContext;
    /**
     * Holds the asset bitmaps that holders currently show. Each holder removes its previous entry
     * before it binds again.
     */
    private List<Bitmap> srcList = new ArrayList();

    public GroupViewAdapter(Context context, List<GroupRes> groups) {
        mContext = context;
        groupRes = groups;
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
        return groupRes.size();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.setData(this.groupRes,position );
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.view_bg_group_item,parent, false));
    }
    public void setOnGroupItemClikListener(OnGroupItemClickListener mListener){
        this.mListener=mListener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_main;
        FrameLayout ly_root_container;
        ImageView view_tag_select_bottom;
        int screenwidth;
        /**
         * The asset bitmap this holder last added to srcList, so that a rebind can remove exactly
         * that entry.
         */
        Bitmap lastBitmap;
        public MyViewHolder(View view) {
            super(view);
             imageView_main = (ImageView) view.findViewById(R.id.img_main);
             ly_root_container = (FrameLayout) view.findViewById(R.id.ly_root_container);
             view_tag_select_bottom=(ImageView)view.findViewById(R.id.view_tag_select_bottom);
             // Screen width in pixels, used to scale the icon margins.
             screenwidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
           view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before selectedPos changes, so getSelectedPos() called
                    // inside onItemClick still returns the previous selection.
                    if (mListener != null){
                        mListener.onItemClick(getLayoutPosition());
                    }
                    selectedPos = getLayoutPosition();
                    // A full refresh is needed because both the old and the new selected rows must
                    // redraw.
                    notifyDataSetChanged();
                }
            });
        }

        public void setData(List<GroupRes> adapter, int position ) {
            // A position past the end of the list returns without binding anything.
            if (position >= groupRes.size()) return;
            GroupRes res = adapter.get(position);
            // Drops this holder's previous bitmap from srcList before new data is bound, so
            // recycled holders leave no stale entries.
            if (lastBitmap != null) {
                srcList.remove(lastBitmap);
                lastBitmap = null;
            }
            FrameLayout.LayoutParams paramsdisp=(FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            // The margins are fractions of the screen width. On a screen 1080 px wide this gives
            // 45 px left and right and 15 px top and bottom.
            paramsdisp.setMargins(screenwidth/24,screenwidth/72,screenwidth/24,screenwidth/72);


            // Groups that are not ONLINE load an icon only when they have at least one child.
            // ONLINE groups load theirs whether or not they have children.
            if (res != null && res.getType() != GroupRes.GroupType.ONLINE && res.getChildren() != null && res.getChildren().size() > 0) {
                if (res.getType() == GroupRes.GroupType.ASSERT) {
                    Bitmap bitmap = null;
                    if (res.getIconFileName() != null) {
                        bitmap = AssetBitmaps.loadBitmap(mContext.getResources(), res.getIconFileName());
                    }
                    // Keeps the bound asset bitmap in srcList, which dispose walks.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        srcList.add(bitmap);
                        lastBitmap = bitmap;
                    }
                    imageView_main.setImageBitmap(bitmap);
                } else if (res.getType() == GroupRes.GroupType.SDCARD) {
                    Glide.with(mContext).load(res.getIconFileName()).into(imageView_main);
                }
            } else if (res != null && res.getType() == GroupRes.GroupType.ONLINE) {
                // Glide caches ONLINE icons on disk, both the source and the transformed images.
                Glide.with(mContext).load(res.getIconFileName()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView_main);
            }

            // The selected cell gets a partly transparent background and a visible indicator.
            // Other cells get a fully transparent background and an invisible indicator that still
            // takes up its space.
            if (selectedPos == position) {
                ly_root_container.setBackgroundColor(0x4C425363);
                view_tag_select_bottom.setVisibility(View.VISIBLE);
            } else {
                ly_root_container.setBackgroundColor(0x00000000);
                view_tag_select_bottom.setVisibility(View.INVISIBLE);
            }
        }
    }

}
