/*
 * RecyclerView adapter that shows light-leak thumbnails and marks the one chosen. It tracks the
 * current and the previous selected position. A tap moves the marker by rebinding just those two
 * rows and then reports the position to an OnLeakClickListener.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import res.IdRes;
import res.LayoutRes;

import org.obvivex.sysresource.resource.WBRes;

public class SquareViewBgLeakAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * The same list object the manager returns, not a copy.
     */
    List<BgLeakImageRes> mResList;

    /**
     * -1 means nothing is selected.
     */
    private int lastPos = -1;
    private int selPos = -1;

    Context mContext;

    public SquareViewBgLeakAdapter(Context context, List<BgLeakImageRes> resList) {

        mResList = resList;
        mContext = context;
    }

    class SquareViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;
        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(IdRes.iv_bg_icon);
            iv_bg_icon_sel = itemView.findViewById(IdRes.iv_bg_icon_sel);
        }
    }

    @Override
    public int getItemCount() {
        if(mResList != null){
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof SquareViewHolder){
            SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
            WBRes ires = mResList.get(position);
            BgLeakImageRes squareRes;
            if(ires instanceof BgLeakImageRes){
                squareRes = (BgLeakImageRes)ires;
                Glide.with(mContext).load(squareRes.getIconFileName()).into(squareViewHolder.iv_bg_icon);
            }
            // Recycled holders may carry an old marker state, so both branches are needed on each
            // bind.
            if(selPos == position){
                squareViewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
            }else{
                squareViewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
            }

            // The listener is rebuilt on every bind and captures the position as it was when the
            // row was bound.
            squareViewHolder.iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, if row 2 is selected and row 5 is tapped, lastPos becomes 2 and
                    // selPos becomes 5, and both rows rebind. Tapping the row that is already
                    // selected skips the refresh.
                    lastPos = selPos;
                    selPos = position;
                    if(lastPos != selPos){
                        notifyItemChanged(lastPos);
                        notifyItemChanged(selPos);
                    }

                    // Called on every tap, including a tap on the row already selected.
                    if(mClickListener != null){
                        mClickListener.onLeakClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_square_bg_leak, viewGroup,false);
        return new SquareViewHolder(view);
    }

    private OnLeakClickListener mClickListener;

    public interface OnLeakClickListener{
        void onLeakClick(int pos);
    }

    public void setOnLeakClickListener(OnLeakClickListener clickListener){
        this.mClickListener = clickListener;
    }

}
