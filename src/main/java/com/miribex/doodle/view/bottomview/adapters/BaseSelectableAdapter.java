/*
 * Keeps a list of items for a RecyclerView together with one selected position. Binding hands each
 * row's item to the subclass through bindData, then lets it redraw the row's selected look through
 * freshSelectStateFor, so subclasses only supply layouts and visuals. A selection change refreshes
 * both the old and the new row and reports the new item to the registered listener.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseSelectableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mData;
    private OnRCItemClickListener<T> mItemClickListener;


    /**
     * -1 stands for no selection, and setSelectedPosition only stores indexes inside the current
     * list.
     */
    private int mSelectedPosition = -1;

    public BaseSelectableAdapter(List<T> data) {
        this.mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void clearSelection() {
        int lastPos = mSelectedPosition;
        mSelectedPosition = -1;
        notifyItemChanged(lastPos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of the list, such as an extra row a subclass adds to the count,
        // get null instead of an exception, so bindData must accept null.
        bindData(holder, mData != null && mData.size() > position ? mData.get(position) : null);
        freshSelectStateFor(holder.itemView, position == mSelectedPosition);
    }

    protected abstract void freshSelectStateFor(View itemView, boolean selected);

    protected abstract void bindData(RecyclerView.ViewHolder holder, T data);
//为recyclerView添加数据

    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition < 0 || selectedPosition >= mData.size()) {
            return;
        }
        int oldPosition = mSelectedPosition;
        mSelectedPosition = selectedPosition;
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        if (mSelectedPosition != -1) {
            notifyItemChanged(mSelectedPosition);
            // The listener fires on each accepted call, including a repeat of the current
            // selection.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getItem(mSelectedPosition), mSelectedPosition);
            }
        }
    }

    public interface OnRCItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    public void setmItemClickListener(OnRCItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }
}
