/*
 * Keeps its own copy of a list of strings and inflates one image item per entry for a
 * RecyclerView. Tapping an item's image moves the single selection kept by MyBaseAdapter to that
 * row, which rebinds the changed rows and tells any item-click listener.
 */
package org.obvivex.systext.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.R;

public class FlourishAdapter extends MyBaseAdapter<String> {

    public FlourishAdapter(List<String> data) {
        // Copies the caller's list, so later edits to that list reach the adapter only through
        // setData.
        super(new ArrayList<>(data));
    }

    @Override
    protected void freshSelectStateFor(View v, boolean isSelected, int position) {

    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, String data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.systext_recycle_flourish_item, parent, false);
        return new ImageViewHolder(v);
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.recycle_flourish_item);
            icon.setOnClickListener(v -> {
                // getLayoutPosition is -1 while the row is between layouts, and
                // setSelectedPosition(-1) only clears the selection without calling the listener.
                setSelectedPosition(getLayoutPosition());
            });
        }
    }
}
