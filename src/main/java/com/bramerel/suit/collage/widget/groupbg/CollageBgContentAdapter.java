/*
 * Shows one group's background resources as square thumbnails in a RecyclerView and keeps a single
 * selected row. onBindViewHolder picks how to draw each item from its runtime type: a gradient
 * drawable, a file icon loaded through Glide, or a plain color. A tap sends the clicked position
 * to the registered listener, then moves the selection and rebinds the old and new rows so the
 * selection overlay follows.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

public class CollageBgContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WBRes> mResList;
    Context mContext;
    /**
     * Both start at -1, meaning nothing is selected, so no row shows the overlay until the first
     * tap.
     */
    private int lastPos = -1;
    private int selPos = -1;
    public void setOnViewContentClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }
    private OnItemClickListener mClickListener;

 
    /**
     * Returns null instead of throwing for a position outside 0..size-1 or a failing lookup, so
     * onBindViewHolder can skip the row; on a 5-item list, position 5 gives null.
     */
    public WBRes getItemRes(int position) {
        try {
            if (position >= 0 && position < getItemCount()) {
                WBRes res = mResList.get(position);
                return res;
            }
        } catch (Exception e) {
        }
        return null;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows.
        if (mResList != null) {
            return mResList.size();
        }
        return 0;
    }
    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon, iv_bg_icon_sel;
        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(ViewIds.bgIcon);
            iv_bg_icon_sel = itemView.findViewById(ViewIds.bgIconSelected);
            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // The position is read at click time, not at bind time, because rows can
                        // move; NO_POSITION means the holder no longer maps to a row, and the tap
                        // is ignored.
                        int pos = SquareViewHolder.this.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mClickListener.onItemClick(pos);
                            // The listener runs before the selection moves. With row 1 selected,
                            // tapping row 3 sets lastPos to 1 and selPos to 3, and rebinding both
                            // hides the overlay on 1 and shows it on 3.
                            lastPos = selPos;
                            selPos = pos;
                            notifyItemChanged(lastPos);
                            notifyItemChanged(selPos);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SquareViewHolder) {
            final SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
            final WBRes res = getItemRes(position);
            if (res == null) {
                return;
            }

            // Only these three resource types set an image; for any other WBRes type the icon view
            // is left as it was.
            if (res instanceof GradientRes) {
                GradientRes gradientRes = (GradientRes) res;
                Drawable drawable = gradientRes.createDrawable();
                drawable.setBounds( 0,0,squareViewHolder.iv_bg_icon.getWidth(), squareViewHolder.iv_bg_icon.getHeight());
                squareViewHolder.iv_bg_icon.setImageDrawable(drawable);
            } else if (res instanceof FileImageRes) {
                // DiskCacheStrategy.RESOURCE keeps the decoded result on disk, and the placeholder
                // covers loading, a failed load and a null file name.
                Glide.with(mContext)
                        .load(((FileImageRes) res).getIconFileName())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(DrawableIds.placeholder).error(DrawableIds.placeholder).fallback(DrawableIds.placeholder))
                        .into(squareViewHolder.iv_bg_icon);
            }else if (res instanceof ColorBgRes) {
                ColorBgRes colorBgRes = (ColorBgRes) res;
                Drawable drawable = new ColorDrawable(colorBgRes.getColor());
                drawable.setBounds( 0,0,squareViewHolder.iv_bg_icon.getWidth(), squareViewHolder.iv_bg_icon.getHeight());
                squareViewHolder.iv_bg_icon.setImageDrawable(drawable);
            }

            // Both branches set the visibility so a recycled holder never keeps an overlay from
            // its previous row.
            if (selPos == position) {
                squareViewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
            } else {
                squareViewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's params apply.
        View squareView = LayoutInflater.from(mContext).inflate(LayoutIds.squareItem, parent, false);
        return new SquareViewHolder(squareView);
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CollageBgContentAdapter(Context context, List<WBRes> manager) {
        mResList = manager;
        mContext = context;
    }
}
