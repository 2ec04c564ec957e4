/*
 * Binds a given list of backgrounds to a row of item_square_bg cells and tracks one selected
 * position. A tap moves the selection mark, redraws the old and new cells, then reports the new
 * position to the listener; the adapter applies nothing itself. GroupBgAdapter shares showIcon and
 * reuses this Holder for its own cells.
 */
package com.miribex.insquarelite.material.groupbg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;
import com.miribex.instasquare.R;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBRes;

import java.util.List;

/**
 * The background panel's content row: the backgrounds of the opened group, the tapped one marked.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.Holder> {

    public interface OnContentClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<WBRes> resList;
    private OnContentClickListener listener;
    /**
     * The value is -1 until the first tap, so no cell shows the mark at first.
     */
    private int selectedPosition = -1;

    public ContentAdapter(Context context, List<WBRes> resList) {
        this.context = context;
        this.resList = resList;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.listener = listener;
    }

    /** Shows a background as its icon: a gradient or colour drawn, a picture's icon decoded. */
    static void showIcon(ImageView view, WBRes res) {
        // A null entry draws nothing and leaves the view's previous image in place.
        if (res instanceof GradientBackgroundRes) {
            view.setImageDrawable(((GradientBackgroundRes) res).getGradientDrawable());
        } else if (res instanceof ColorRes) {
            view.setImageDrawable(new ColorDrawable(((ColorRes) res).getColor()));
        } else if (res != null) {
            view.setImageBitmap(res.getIconBitmap());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty row instead of failing.
        return resList != null ? resList.size() : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_square_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        showIcon(holder.icon, resList.get(position));
        holder.selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int previous = selectedPosition;
            // The position is read when the tap happens, not captured at binding, so it matches
            // the item even after cells move. A second tap on the selected cell redraws it twice
            // and reports it again.
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(previous);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onItemClick(selectedPosition);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView selected;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_bg_icon);
            selected = itemView.findViewById(R.id.iv_bg_icon_sel);
            // The progress view in the shared layout is hidden for every cell, so neither row that
            // uses this holder shows it.
            itemView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }
}
