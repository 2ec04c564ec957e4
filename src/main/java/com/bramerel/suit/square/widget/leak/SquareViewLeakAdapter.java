/*
 * Adapter that shows each leak effect's icon in a list row and tracks which row is selected.
 * selPos is the highlighted row and lastPos the previous one. A tap updates both, refreshes the
 * two rows and then tells the listener, which can compare getLastPos with the tapped position to
 * detect a repeat tap. restore clears the selection.
 */
package com.bramerel.suit.square.widget.leak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import leak.LeakEffect;
import res.IdRes;
import res.LayoutRes;

import org.obvivex.sysresource.resource.WBRes;

public class SquareViewLeakAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<LeakEffect> mResList;
    Context mContext;
    private LeakClickListener mClickListener;
    /**
     * -1 means no row; lastPos holds the selection from before the latest tap or restore.
     */
    private int lastPos = -1;
    private int selPos = -1;

    public interface LeakClickListener {
        void onItemClick(int position);
    }

    public SquareViewLeakAdapter(Context context, List<LeakEffect> m) {
        mResList = m;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mResList != null) {
            return mResList.size();
        }
        return 0;
    }

    public int getLastPos() {
        return lastPos;
    }

    public int getSelPos() {
        return selPos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SquareViewHolder) {

            SquareViewHolder mHolder = (SquareViewHolder) holder;
            WBRes m = mResList.get(position);
            if (m instanceof LeakEffect) {
                LeakEffect res = (LeakEffect) m;
                // Icons load through Glide from the icon file name, which the resource manager
                // builds as an asset URL.
                Glide.with(mContext).load(res.getIconFileName()).into(mHolder.iv_bg_icon);
            }

            // Only the selected row shows the selection mark and the adjust icon, and every other
            // row hides both, which also resets reused rows.
            if (selPos == position) {
                mHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
                //控制调整栏
                mHolder.iv_adjust.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_bg_icon_sel.setVisibility(View.GONE);
                //控制调整栏
                mHolder.iv_adjust.setVisibility(View.GONE);
            }

            mHolder.iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position captured at bind time is used. For example, tapping row 2 while
                    // row 5 is selected sets lastPos 5 and selPos 2 and redraws both rows, while
                    // tapping row 5 again sets both to 5 and redraws nothing.
                    lastPos = selPos;
                    selPos = position;

                    if (lastPos != selPos) {
                        notifyItemChanged(lastPos);
                        notifyItemChanged(selPos);
                    }

                    if (mClickListener != null) {
                        mClickListener.onItemClick(position);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(LayoutRes.r, parent, false);
        RecyclerView.ViewHolder viewHolder = new SquareViewHolder(view);
        return viewHolder;
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon, iv_bg_icon_sel, iv_adjust;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = (ImageView) itemView.findViewById(IdRes.M1);
            iv_bg_icon_sel = (ImageView) itemView.findViewById(IdRes.N1);
            iv_adjust = (ImageView) itemView.findViewById(IdRes.B1);
        }
    }

    public void restore() {
        // Keeps the old selection in lastPos so its row redraws without the highlight.
        lastPos = selPos;
        selPos = -1;
        if (lastPos != -1) {
            notifyItemChanged(lastPos);
            notifyItemChanged(selPos);
        }
    }

    public void setOnLeakClickListener(LeakClickListener m) {
        mClickListener = m;
    }
}
