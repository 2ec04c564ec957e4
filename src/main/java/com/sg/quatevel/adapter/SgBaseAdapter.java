/*
 * Base for list-backed adapters: it reports the list size as the item count and splits each bind
 * into bindData for the item's content, then setSelectedState for selection styling, always in
 * that order.
 */
package com.sg.quatevel.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SgBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> dataSource;
    private ItemClickListener<T> itemClickListener;

    public SgBaseAdapter(List<T> dataSource) {
        this.dataSource = dataSource;
    }

    protected abstract void bindData(RecyclerView.ViewHolder holder, T data);

    public T getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the end of the list passes null to bindData, and setSelectedState still
        // runs for that position.
        bindData(holder, dataSource != null && dataSource.size() > position ? dataSource.get(position) : null);
        setSelectedState(holder.itemView, position);
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract void setSelectedState(View itemView, int p);

    public interface ItemClickListener<T> {
    }
}
