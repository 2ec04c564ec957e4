/*
 * Shows the caller's WBRes list in one square cell type and highlights a single selected position.
 * The constructor stores the list reference without copying it, so later changes to it appear once
 * the adapter is notified. Each bind draws the entry's image by type, sets the highlight from
 * selPos and attaches a click handler for that position. The handler reports the click to the
 * listener, then moves selPos and redraws the old and new rows.
 */
package com.sg.jalbelio.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import resids.BgLayoutIds;
import resids.BgViewIds;

import com.bumptech.glide.Glide;

import java.util.List;

import resitem.AssetItem;
import com.bramerel.suit.square.widget.groupbg.GradientBgRes;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * Shows a list of WBRes with one square item type. GradientBgRes draws its drawable, AssetItem
 * loads its icon file, and ColorBgRes fills a solid colour. Any other type leaves whatever image
 * the recycled view already had.
 */
public class SquareBgContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WBRes> mResList;
    Context mContext;
    /**
     * Both are -1 until the first handled click; lastPos keeps the previous selection so that row
     * can be redrawn.
     */
    private int lastPos = -1;
    private int selPos = -1;

    public SquareBgContentAdapter(Context context, List<WBRes> resList) {
        mResList = resList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mResList != null) {
            return mResList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for positions outside the list or when the list is null, and onBindViewHolder
     * then leaves the row unbound.
     */
    public WBRes getItemRes(int position) {
        try {
            if (position >= 0 && position < getItemCount()) {
                return mResList.get(position);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SquareViewHolder) {
            SquareViewHolder viewHolder = (SquareViewHolder) holder;

            WBRes res = getItemRes(position);
            if (res == null) {
                return;
            }
            if (res instanceof GradientBgRes) {
                GradientBgRes res2 = (GradientBgRes) res;
                // Cancelling any Glide load still pending on this recycled view stops an earlier
                // AssetItem icon from replacing the drawable set here.
                Glide.with(mContext).clear(viewHolder.iv_bg_icon);
                Drawable drawable = res2.toDrawable();
                // The bounds use the view's current size, which can be 0 before the first layout.
                drawable.setBounds(0, 0, viewHolder.iv_bg_icon.getWidth(), viewHolder.iv_bg_icon.getHeight());
                viewHolder.iv_bg_icon.setImageDrawable(drawable);
            } else if (res instanceof AssetItem) {
                Glide.with(mContext).load(res.getIconFileName()).into(viewHolder.iv_bg_icon);
            } else if (res instanceof ColorBgRes) {
                ColorBgRes colorBgRes = (ColorBgRes) res;
                Glide.with(mContext).clear(viewHolder.iv_bg_icon);
                ColorDrawable cd = new ColorDrawable(colorBgRes.getColor());
                cd.setBounds(0, 0, viewHolder.iv_bg_icon.getWidth(), viewHolder.iv_bg_icon.getHeight());
                viewHolder.iv_bg_icon.setImageDrawable(cd);
            }

            if (selPos == position) {
                viewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
            }
            // The handler is replaced on every bind and captures the position of that bind.
            viewHolder.iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the click does nothing, and the highlight does not move
                    // either.
                    if (mClickListener != null) {
                        mClickListener.onItemClick(position);
                        lastPos = selPos;
                        selPos = position;
                        notifyItemChanged(lastPos);
                        notifyItemChanged(selPos);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(BgLayoutIds.squareBgItem, parent, false);
        SquareViewHolder viewHolder = new SquareViewHolder(itemView);
        return viewHolder;
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(BgViewIds.squareBgIcon);
            iv_bg_icon_sel = itemView.findViewById(BgViewIds.squareBgIconSel);
        }
    }

    public interface OnViewContentClickListener {
        void onItemClick(int position);
    }

    private OnViewContentClickListener mClickListener;

    public void setOnViewContentClickListener(OnViewContentClickListener onViewItemClickListener) {
        this.mClickListener = onViewItemClickListener;
    }

}
