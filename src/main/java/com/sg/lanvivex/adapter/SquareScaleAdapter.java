/*
 * Shows the crop-ratio choices as a row of icons, each sized from its ratio's width and height
 * fractions, and tracks one selected row in sp. The base adapter binds each row by calling
 * bindData for size and image, then setSelectedState to tint the icon by whether its position
 * equals sp. A click reports a ratio through OnCropItemListener and moves sp, while
 * isFreeAndSetInitial moves sp without a report. Both notify the old and the new position, so each
 * is rebound and retinted.
 */
package com.sg.lanvivex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.lanvivex.bean.CROP;
import com.sg.quatevel.adapter.SgBaseAdapter;

import app.resvalues.ColorIds;
import resvalues.DrawableRes2;
import app.resvalues.ViewIdPair;

import java.util.List;

import util.ScreenUtils;

public class SquareScaleAdapter extends SgBaseAdapter<CROP> {

    public interface OnCropItemListener {
        /**
         * scale is the chosen entry's width over its height, or -1 for position 0.
         */
        void onCropItem(float scale, int position);
    }

    private OnCropItemListener listener;
    /**
     * Selected adapter position, -1 until one is set.
     */
    private int sp = -1;
    private Context mContext;
    /**
     * Icon edge in px for a fraction of 1, computed once from 70 dp on the first bind.
     */
    private int maxSize = -1;

    public SquareScaleAdapter(List<CROP> dataSource, Context context) {
        super(dataSource);
        mContext = context;
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, CROP data) {
        if (!(holder instanceof Holder)) {
            return;
        }
        if (maxSize == -1) {
            maxSize = ScreenUtils.dp2px(holder.itemView.getContext(), 70.0F);
        }
        Holder h = (Holder) holder;
        ViewGroup.LayoutParams params = h.icon.getLayoutParams();
        if (params != null) {
            // For example, with maxSize 210 px, C45 (0.56, 0.7) gives a 117 x 147 px icon, because
            // the cast truncates 117.6.
            params.width = (int) (maxSize * data.getW());
            params.height = (int) (maxSize * data.getH());
            h.icon.setLayoutParams(params);
            h.icon.invalidate();
        }
        h.icon.setImageResource(data.getResId());
    }

    /**
     * Selects a position without calling the listener. Both the old and the new row are rebound.
     */
    public void isFreeAndSetInitial(int position) {
        int p = sp;
        sp = position;
        notifyItemChanged(p);
        notifyItemChanged(sp);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(DrawableRes2.itemLayout, parent, false);
        return new Holder(v);
    }

    public SquareScaleAdapter setListener(OnCropItemListener listener) {
        this.listener = listener;
        return this;
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIdPair.viewIdFirst);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Guards against NO_POSITION (-1) while a layout is pending and against positions
                // past the end of the list.
                if (position < 0 || position >= dataSource.size()) {
                    return;
                }
                if (listener != null) {
                    if (position == 0) {
                        // The first item is the free ratio, reported as -1
                        listener.onCropItem(-1f, 0);
                    } else {
                        CROP data = getItem(position);
                        // C45 reports 0.56 / 0.7 = 0.8, and C169 reports 0.9 / 0.5061, about 1.78.
                        listener.onCropItem(data.getW() / data.getH(), position);
                    }
                    // Both the old and the new selected rows are refreshed so that the old tint is
                    // cleared.
                    int p = sp;
                    sp = position;
                    notifyItemChanged(p);
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    protected void setSelectedState(View itemView, int pos) {
        ImageView icon = itemView.findViewById(ViewIdPair.viewIdFirst);
        Resources resources = mContext.getResources();
        // The selected row gets colorTwo and every other row gets colorOne, resolved against the
        // context theme.
        int color = resources.getColor(sp == pos ? ColorIds.colorTwo : ColorIds.colorOne, mContext.getTheme());
        icon.setColorFilter(color);
    }
}
