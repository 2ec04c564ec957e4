/*
 * RecyclerView adapter that shows one icon per aspect ratio from the given list and tracks one
 * highlighted row in mLastPos. A tap moves the highlight to the tapped row, redraws the old and
 * new rows, and reports the position and ScaleSize to the listener; selectedItem moves the
 * highlight without a tap. Binding clamps each row's width between two bounds and tints the icon
 * with the selected or normal color.
 */
package com.bramerel.suit.collage.widget.scale;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.ColorIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import java.util.List;

import util.ScreenUtils;

public class CollageScaleAdapter extends RecyclerView.Adapter<CollageScaleAdapter.Holder> {

    private OnItemClickListener listener;
    /**
     * Highlighted row; -1 means none, and any value that is not a valid index highlights nothing.
     */
    private int mLastPos = -1;
    private final Context mContext;
    private List<CollageScaleManager.ScaleSize> mScaleSizeList;

    public CollageScaleAdapter(Context context, List<CollageScaleManager.ScaleSize> scaleSizeList) {

        this.mContext = context;
        this.mScaleSizeList = scaleSizeList;
    }

    @Override
    public int getItemCount() {
        return mScaleSizeList.size();
    }

    /**
     * Bounds from ScreenUtils.dip2px of 60 and 40, computed on the first bind because they need
     * the Context; -1 marks them as not yet computed.
     */
    private int maxWidth = -1, minWidth = -1;

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (maxWidth == -1) {
            maxWidth = ScreenUtils.dip2px(mContext, 60);
            minWidth = ScreenUtils.dip2px(mContext, 40);
        }


        int res = mScaleSizeList.get(position).getResId();

        // The cast requires every resource in the list to be a bitmap drawable; any other drawable
        // type throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mContext.getResources().getDrawable(res, null);

        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        if (layoutParams != null) {

            // The width changes only when the bitmap falls outside the bounds: narrower than
            // minWidth gives minWidth, wider than maxWidth gives maxWidth, and a width in between
            // keeps the layout width the row already has.
            int w = bitmapDrawable.getBitmap().getWidth();
            if (w < minWidth) {
                layoutParams.width = minWidth;
            }

            if (w > maxWidth) {
                layoutParams.width = maxWidth;
            }
        }

        CollageScaleManager.ScaleSize scaleSize = mScaleSizeList.get(position);
        holder.icon.setImageResource(scaleSize.getResId());
        // A tint, not a different image, marks the selected row.
        if (mLastPos == position) {

            holder.icon.setColorFilter(mContext.getResources().getColor(ColorIds.scale_selected));

        } else {
            holder.icon.setColorFilter(mContext.getResources().getColor(ColorIds.scale_normal));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_collage_scale, parent, false);
        return new Holder(v);
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private LinearLayout layout;

        Holder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(ViewIds.scale_icon);
            layout = itemView.findViewById(ViewIds.scale_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row being removed or not yet laid out has no valid position; the check
                    // also drops taps when no listener is set, and the highlight then stays where
                    // it was.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos >= 0 && pos < mScaleSizeList.size() && listener != null) {

                        int tempLast = mLastPos;

                        mLastPos = pos;

                        // Both rows are redrawn so the previously highlighted row returns to the
                        // normal tint.
                        notifyItemChanged(mLastPos);
                        notifyItemChanged(tempLast);
                        listener.onItemClick(pos, mScaleSizeList.get(pos));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, CollageScaleManager.ScaleSize scaleSize);
    }

    /**
     * Stores the position even when it is out of range, which clears the highlight, and redraws
     * the new and the previous rows when each is a valid index.
     */
    public void selectedItem(int pos) {
        int tempLast = mLastPos;
        mLastPos = pos;
        if (mLastPos >= 0 && mLastPos < mScaleSizeList.size()) {
            notifyItemChanged(mLastPos);
        }
        if (tempLast != mLastPos && tempLast >= 0 && tempLast < mScaleSizeList.size()) {
            notifyItemChanged(tempLast);
        }
    }

    public CollageScaleAdapter setListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
