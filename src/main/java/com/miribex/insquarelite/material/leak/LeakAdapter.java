/*
 * Shows each LeakRes icon in an item_square_leak cell, loaded by Glide from its icon file name,
 * and keeps one selected position that the caller can read with getSelectedPosition. The selection
 * mark and the adjust sign share one visibility, so they always show and hide together.
 */
package com.miribex.insquarelite.material.leak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miribex.instasquare.R;

import java.util.List;

import lib.base.ui.effect.leak.res.LeakRes;

/**
 * The leak panel's row of effects. The listener hears a tap before the selection moves to it, so
 * it can tell a new choice from a second tap on the selected one; the selected one shows its
 * mark and the adjust sign.
 */
public class LeakAdapter extends RecyclerView.Adapter<LeakAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<LeakRes> leaks;
    private OnItemClickListener listener;
    /**
     * The value is -1 until the first tap; while the listener runs it still holds the previous
     * choice.
     */
    private int selectedPosition = -1;

    public LeakAdapter(Context context, List<LeakRes> leaks) {
        this.context = context;
        this.leaks = leaks;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return leaks != null ? leaks.size() : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_square_leak, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(context).load(leaks.get(position).getIconFileName()).into(holder.icon);
        int mark = position == selectedPosition ? View.VISIBLE : View.GONE;
        holder.selected.setVisibility(mark);
        holder.adjust.setVisibility(mark);
        // Only the icon takes taps, not the whole cell.
        holder.icon.setOnClickListener(v -> {
            // Read when the tap happens, so it matches the item even after the list shifts.
            int tapped = holder.getAdapterPosition();
            if (listener != null) {
                // The listener is called before the selection changes. With 2 selected, a tap on 2
                // finds getSelectedPosition() equal to the tapped position, a second tap; a tap on
                // 5 still finds 2, a new choice, and the selection becomes 5 only after the call.
                listener.onItemClick(tapped);
            }
            int previous = selectedPosition;
            selectedPosition = tapped;
            // Redrawing the previous cell clears its mark and adjust sign; the tapped cell is
            // redrawn to show them.
            notifyItemChanged(previous);
            notifyItemChanged(tapped);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView selected;
        final ImageView adjust;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.M1);
            selected = itemView.findViewById(R.id.N1);
            adjust = itemView.findViewById(R.id.B1);
        }
    }
}
