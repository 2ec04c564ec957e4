/*
 * Base RecyclerView adapter that holds a list of items and at most one selected index. Subclasses
 * create the item views, fill them in bindData and draw the selection look in freshSelectStateFor.
 * onBindViewHolder calls those two in that order. setSelectedPosition moves the selection, asks
 * RecyclerView to rebind the old and new rows, then reports the new item to the click listener.
 */
package org.obvivex.systext.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MyBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener<T>{
        void onItemClick(T data,int position);
    }

    protected List<T> mData;
    private OnItemClickListener<T> mItemClickListener;
    public MyBaseAdapter(List<T> data) {
       this.mData = data;
    }


    protected abstract void freshSelectStateFor(View v, boolean isSelected,int position);
    protected abstract void bindData(RecyclerView.ViewHolder holder, T data);
    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * -1 means no row is selected; setData leaves this index as it is.
     */
    private int mSelectedPosition = -1;

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T data = null;
        // Positions past the end, such as an extra row a subclass adds to its count, bind with
        // null data, so bindData must accept null.
        if(mData != null && mData.size() > position){
            data = mData.get(position);
        }
        bindData(holder,data);
        freshSelectStateFor(holder.itemView,position == mSelectedPosition,position);
    }

    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Positions at or past the list size are ignored, leaving both the selection and the
        // listener untouched.
        if (position >= mData.size()) return;
        int lastSelectedPosition = mSelectedPosition;
        mSelectedPosition = position;
        // Rebinds the row that was selected before, so its mark is cleared.
        this.notifyItemChanged(lastSelectedPosition);
        // The listener runs only for a real row, and it runs again when the same row is tapped
        // twice.
        if(mSelectedPosition > -1) {
            this.notifyItemChanged(mSelectedPosition);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getItem(mSelectedPosition), mSelectedPosition);
            }
        }
    }
}
