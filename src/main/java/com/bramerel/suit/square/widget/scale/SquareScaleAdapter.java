/*
 * Supplies a horizontal list of crop-shape icons, one per CROP constant, each sized to its shape's
 * proportions and tinted to show whether it is selected. Binding, the initial-ratio lookup and the
 * click handler all share one selectedPosition. Whenever that value moves, both the old and the
 * new rows are re-bound, so only one icon carries the selected tint. Clicks report a
 * width-to-height ratio to the listener, with -1 standing for the free shape at position 0.
 */
package com.bramerel.suit.square.widget.scale;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import k1.ColorRes;
import k1.DrawableRes2;
import k1.IdRes2;
import k1.LayoutRes2;

import util.ScreenUtils;

public class SquareScaleAdapter extends RecyclerView.Adapter<SquareScaleAdapter.Holder> {
    private Context mCon;
    /**
     * Icon box edge in pixels. It stays -1 until the first bind computes 70dp from that view's
     * context.
     */
    private int maxSize = -1;
    private CROP[] items = CROP.values();
    private OnCropSelectedListener listener;
    /**
     * Index into items of the tinted entry, or -1 before anything is chosen.
     */
    private int selectedPosition = -1;

    public SquareScaleAdapter(Context con) {
        super();
        mCon = con;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Selects the entry whose ratio is within 0.01 of initialRatio and returns its index, falling
     * back to FREE at 0. For example, 1.777f matches C169, since 0.9 / 0.5061 is about 1.778,
     * while 1.2f matches nothing and yields 0.
     */
    public int isFreeAndSetInitial(float initialRatio) {
        int old = selectedPosition;
        selectedPosition = -1;
        // The loop starts at 1, so FREE never wins a ratio match even though its 0.7 / 0.7 equals
        // C11's ratio of 1.
        for (int i = 1; i < items.length; i++) {
            float r = items[i].width / items[i].height;
            if (Math.abs(r - initialRatio) < .01f) {
                selectedPosition = i;
                notifyItemChanged(i);
            }
        }
        if (selectedPosition == -1) {
            selectedPosition = 0;
            notifyItemChanged(0);
        }
        // Re-binds the previously selected row so it loses its selected tint.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (maxSize == -1) {
            maxSize = ScreenUtils.dp2px(holder.itemView.getContext(), 70f);
        }
        CROP c = items[position];
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        if (params != null) {
            // Scales the 70dp box by the shape's fractions, so C21 becomes 70dp by 35dp and C11
            // becomes 49dp square.
            params.width = (int) (maxSize * c.width);
            params.height = (int) (maxSize * c.height);
            holder.icon.setLayoutParams(params);
            holder.icon.invalidate();
        }
        holder.icon.setImageResource(c.resId);

        if (selectedPosition == position) {
            holder.icon.setColorFilter(mCon.getResources().getColor(ColorRes.scaleItemSelected));
        } else {
            holder.icon.setColorFilter(mCon.getResources().getColor(ColorRes.scaleItemNormal));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.itemSquareScale, parent, false));
    }

    public SquareScaleAdapter setListener(OnCropSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCropSelectedListener {
        void onCropSelected(float ratio);
    }

    enum CROP {
        FREE(DrawableRes2.cropFree, 0.7f, 0.7f),
        C11(DrawableRes2.crop11, 0.7f, 0.7f),
        C45(DrawableRes2.crop45, 0.56f, 0.7f),
        C169(DrawableRes2.crop169, 0.9f, 0.5061f),    //16:9
        C916(DrawableRes2.crop916, 0.5061f, 0.9f),    //9:16
        C34(DrawableRes2.crop34, 0.525f, 0.7f),
        C43(DrawableRes2.crop43, 0.7f, 0.525f),
        C23(DrawableRes2.crop23, 0.5333f, 0.8f),
        C32(DrawableRes2.crop32, 0.8f, 0.5333f),
        C21(DrawableRes2.crop21, 1f, 0.5f),   // 2:1
        C12(DrawableRes2.crop12, 0.5f, 1f);   // 1:2

        private int resId;
        private float width;
        private float height;

        /**
         * w and h are fractions of the 70dp icon box, and w / h is the crop ratio the adapter
         * matches and reports.
         */
        CROP(int resId, float w, float h) {
            this.resId = resId;
            this.width = w;
            this.height = h;
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdRes2.scaleIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The live position is read on each click and range-checked, because it is
                    // NO_POSITION (-1) while the holder is not bound to a current row.
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < items.length && listener != null) {
                        // FREE sends -1 instead of its 0.7 / 0.7 ratio.
                        listener.onCropSelected(pos == 0 ? -1f : (items[pos].width / items[pos].height));
                        int old = selectedPosition;
                        selectedPosition = pos;
                        notifyItemChanged(old);
                        notifyItemChanged(pos);
                    }
                }
            });
        }
    }
}
