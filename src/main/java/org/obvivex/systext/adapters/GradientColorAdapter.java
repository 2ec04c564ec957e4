/*
 * Shows a list of colour arrays as round swatches, each filled with a gradient through the array's
 * colours. For every bound row MyBaseAdapter calls bindData and then freshSelectStateFor, so the
 * check mark follows the one selected position. Tapping a swatch goes through setSelectedPosition,
 * which rebinds the old and new rows and hands the tapped array to the item-click listener.
 */
package org.obvivex.systext.adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.R;
import org.obvivex.systext.view.RoundImageView;

public class GradientColorAdapter extends MyBaseAdapter<int[]> {

    public GradientColorAdapter(List<int[]> data) {
        super(new ArrayList<>(data));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void freshSelectStateFor(View v, boolean isSelected,int position) {
        // Looked up from the item view on each refresh because the base class passes only the
        // view, not the holder.
        ImageView selectedFlag = v.findViewById(R.id.recycle_color_item_select_flag);
        selectedFlag.setVisibility(isSelected ? View.VISIBLE:View.GONE);
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, int[] data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Rows past the end of the list arrive with null data and keep whatever background
            // they last had.
            if(data == null){
                return;
            }
            if(imageViewHolder.itemView != null && imageViewHolder.itemView.getContext() != null) {
                // The colours are spread evenly from left to right, so {red, blue} fades from red
                // at the left edge to blue at the right, and the shape is then cut to an oval.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,data);//背景颜色
                drawable.setShape(GradientDrawable.OVAL);
                imageViewHolder.icon.setBackgroundDrawable(drawable);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.systext_recycle_color_item, parent, false);
        return new ImageViewHolder(v);
    }
    @Override
    public int getItemCount() {
        // A null list gives 0 rows here, where the base version would call size() on it.
        if(mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }


    @Override
    public long getItemId(int position) {
        // Each row's id is its index, so ids move with the rows when items are inserted or
        // removed.
        return position;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        ImageView flag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundImageView) itemView.findViewById(R.id.recycle_color_item);
            flag = (ImageView) itemView.findViewById(R.id.recycle_color_item_select_flag);
            icon.setOnClickListener(v -> {
                // The tap passes the row's current position; -1 during layout clears the selection
                // instead of selecting.
                setSelectedPosition(getLayoutPosition());
            });
        }
    }
}
