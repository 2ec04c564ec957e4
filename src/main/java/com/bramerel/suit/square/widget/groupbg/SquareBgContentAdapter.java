/*
 * Shows a list of background resources as image tiles in a RecyclerView and keeps track of one
 * selected tile. Each bind turns the resource at that position into an image: gradient resources
 * through toDrawable, image resources loaded by Glide from their icon file name, and color
 * resources as a ColorDrawable. A click reports the position to the listener, moves the selection
 * to that tile and rebinds the old and new tiles so the marker moves with it. Clicks do nothing
 * until a listener is set through setOnViewContentClickListener.
 */
package com.bramerel.suit.square.widget.groupbg;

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

import java.util.List;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

import res.IdRes;
import res.LayoutRes;

public class SquareBgContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<WBRes> mResList;
    private ItemClickListener mClickListener;
    /**
     * Both positions start at -1, so no tile shows the selection marker until the first click.
     */
    private int lastPos = -1;
    private int selPos = -1;

    public SquareBgContentAdapter(Context context, List<WBRes> mItems) {
        this.mResList = mItems;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mResList != null)
            return mResList.size();
        else
            return 0;
    }

    /**
     * Returns null for any position outside 0 to count-1 and when the list throws, so callers only
     * need a null check.
     */
    public WBRes getItemRes(int pos) {
        try {
            if (pos >= 0 && pos < getItemCount()) {
                return mResList.get(pos);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SquareViewHolder) {
            SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
            WBRes itemRes = getItemRes(position);
            // A null resource skips the whole bind, and the holder keeps whatever it showed
            // before.
            if (itemRes == null) {
                return;
            }
            if (itemRes instanceof GradientBgRes) {
                GradientBgRes gradientBgRes = (GradientBgRes) itemRes;
                Drawable drawable = gradientBgRes.toDrawable();
                // The bounds come from the image view's current size, which is 0 by 0 if the view
                // has not been laid out yet.
                drawable.setBounds(0, 0, squareViewHolder.iv_bg_icon.getWidth(), squareViewHolder.iv_bg_icon.getHeight());
                squareViewHolder.iv_bg_icon.setImageDrawable(drawable);
            } else if (itemRes instanceof ImageBgRes) {
                Glide.with(mContext).load(itemRes.getIconFileName()).into(squareViewHolder.iv_bg_icon);
            } else if (itemRes instanceof ColorBgRes) {
                ColorBgRes colorRes = (ColorBgRes) itemRes;
                Drawable drawable = new ColorDrawable(colorRes.getColor());
                drawable.setBounds(0, 0, squareViewHolder.iv_bg_icon.getWidth(), squareViewHolder.iv_bg_icon.getHeight());
                squareViewHolder.iv_bg_icon.setImageDrawable(drawable);
            }
            // The marker follows selPos, so the rebinds triggered by a click are what move it from
            // one tile to another.
            if (selPos == position) {
                squareViewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
            } else {
                squareViewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so it always uses the position from the latest
            // bind of this holder.
            squareViewHolder.iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(position);
                        // The old selection must be saved before selPos is overwritten. For
                        // example, with tile 2 selected, a click on tile 5 gives lastPos 2 and
                        // selPos 5, then rows 2 and 5 rebind, and only 5 shows the marker. On the
                        // first click lastPos is -1.
                        lastPos = selPos;
                        selPos = position;
                        notifyItemChanged(lastPos);
                        notifyItemChanged(selPos);
                    }
                }
            });
        }
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_square_bg, parent, false);

        return new SquareViewHolder(view);
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(IdRes.iv_bg_icon);
            iv_bg_icon_sel = itemView.findViewById(IdRes.iv_bg_icon_sel);
        }
    }

    // allows clicks events to be caught
    public void setOnViewContentClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives the position of a clicked item
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
