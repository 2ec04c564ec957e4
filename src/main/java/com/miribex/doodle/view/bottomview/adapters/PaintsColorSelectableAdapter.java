/*
 * Shows a row of solid color swatches, one per DoodleColor, with a check mark on the selected one.
 * Tapping a swatch goes through the base class selection, which redraws the old and new rows and
 * tells the listener which color was picked.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.bottomview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PaintsColorSelectableAdapter extends BaseSelectableAdapter<DoodleColor> {

    public PaintsColorSelectableAdapter(List<DoodleColor> data) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter.
        super(new ArrayList<DoodleColor>(data));
    }

    @Override
    protected void freshSelectStateFor(View itemView, boolean selected) {
        // The check mark is looked up on each refresh rather than taken from the holder, since the
        // base class passes only the item view.
        ImageView flag = itemView.findViewById(R.id.iv_paint_select_flag);
        flag.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, DoodleColor data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            if (data == null) {
                return;
            }
            // Only COLOR entries paint the swatch, and other types leave the icon as it is.
            if (data.getType() == DoodleColor.Type.COLOR) {
                imageViewHolder.icon.setBackgroundColor(data.getColor());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doodle_recycler_view_solid_color_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        ImageView flag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_paint_item);
            flag = itemView.findViewById(R.id.iv_paint_select_flag);
            icon.setOnClickListener(new View.OnClickListener() {  //颜色项的点击事件
                @Override
                public void onClick(View v) {
                    // getLayoutPosition can be -1 while the row is being laid out or removed, and
                    // setSelectedPosition drops that value through its range check.
                    setSelectedPosition(getLayoutPosition());
                }
            });
        }

    }


}
