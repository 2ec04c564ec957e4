/*
 * Shows a list of colour ints as round swatches with a solid background, using the same
 * colour-item layout as the gradient adapter. MyBaseAdapter tracks the one selected row. For that
 * row freshSelectStateFor shows one of two check-mark images and hides both on every other row.
 * Tapping a swatch calls setSelectedPosition, which rebinds the changed rows and passes the colour
 * to the item-click listener.
 */
package org.obvivex.systext.adapters;

import android.annotation.SuppressLint;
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

public class SolidColorAdapter extends MyBaseAdapter<Integer> {

    public SolidColorAdapter(List<Integer> data) {
        super(new ArrayList<>(data));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void freshSelectStateFor(View v, boolean isSelected, int position) {
        ImageView selectedFlag = v.findViewById(R.id.recycle_color_item_select_flag);
        ImageView selectedFlagWhite = v.findViewById(R.id.recycle_color_item_select_flag_white);
        // Both marks are hidden on unselected rows because a recycled view can still carry a mark
        // from its previous bind.
        if(!isSelected){
            selectedFlag.setVisibility(View.GONE);
            selectedFlagWhite.setVisibility(View.GONE);
            return;
        }

        //位置1使用白色选中标记
        if(position == 1){
            selectedFlag.setVisibility(View.GONE);
            selectedFlagWhite.setVisibility(View.VISIBLE);
        }else{
            // Any other selected position, for example 0 or 5, shows the regular mark and hides
            // the white one.
            selectedFlag.setVisibility(View.VISIBLE);
            selectedFlagWhite.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, Integer data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Null comes from a position past the list, and the swatch keeps its previous
            // background.
            if(data == null){
                return;
            }
            // The Integer is unboxed and used as the colour of the whole view background.
            imageViewHolder.icon.setBackgroundColor(data);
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
        // A null list gives 0 rows rather than reaching the base version's mData.size().
        if(mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        ImageView flag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundImageView) itemView.findViewById(R.id.recycle_color_item);
            flag = (ImageView) itemView.findViewById(R.id.recycle_color_item_select_flag);
            icon.setOnClickListener(v -> {
                // Uses the row's position at tap time; -1 during layout only clears the selection.
                setSelectedPosition(getLayoutPosition());
            });
        }
    }
}
