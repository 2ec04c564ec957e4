/*
 * Shows a strip of group tabs, each with an icon, and tracks one selected tab by index. A tap
 * tells the listener the tapped index, then rebinds the old and new tabs so their backgrounds
 * swap. setSelectedPos does the same rebinding without calling the listener. Each bind loads a
 * bundled drawable for the local group and the group's own icon for every other group.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.util.List;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;

import util.ScreenUtils;

import online.FrameResManager;

public class SquareOnlineFrameGroupAdapter extends RecyclerView.Adapter<SquareOnlineFrameGroupAdapter.FrameGroupViewHolder> {
    private Context mContext;
    private OnGroupItemClickListener mListener;
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private int selectedPos = 0;
    private List<SquareOnlineGroupFrameRes> groupRes;

    public SquareOnlineFrameGroupAdapter(Context mContext,List<SquareOnlineGroupFrameRes> groupRes) {
        this.mContext = mContext;
        this.groupRes = groupRes;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero tabs.
        if(groupRes!=null&&groupRes.size()>0)return groupRes.size();
        return 0;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindViewHolder(FrameGroupViewHolder holder, int position) {
        holder.setData(groupRes,position);
    }

    @Override
    public FrameGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameGroupViewHolder(LayoutInflater.from(mContext).inflate(LayoutRes.frame_group_item_layout_square,parent,false));
    }

    class FrameGroupViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView_main;
        FrameLayout ly_root_container;
         ImageView view_tag_select_bottom;
        int screenwidth;
        public FrameGroupViewHolder(View itemView) {
            super(itemView);
            imageView_main = itemView.findViewById(IdRes.imageView_main);
            ly_root_container = itemView.findViewById(IdRes.ly_root_container);
            view_tag_select_bottom = itemView.findViewById(IdRes.view_tag_select_bottom);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // -1 means the holder has no bound position, so the tap is ignored.
                    if(pos!=-1){
                        try {
                            if(mListener!=null){
                                // The listener runs before selectedPos changes, so during the
                                // callback getSelectedPos still returns the previous tab.
                                mListener.onItemClick(pos);
                            }
                            //刷新
                            notifyItemChanged(selectedPos);
                            selectedPos = pos;
                            notifyItemChanged(selectedPos);
                        }catch (Exception e){

                        }
                    }
                }
            });
            // Tab width is (screen width - 50dp) / 5.5, e.g. (1080 - 150) / 5.5 = 169 px at 3x
            // density, so five and a half tabs fill that space.
            ly_root_container.getLayoutParams().width = (int)((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext,50))/5.5f);
        }

        public void setData(List<SquareOnlineGroupFrameRes> mList, int pos) {
            RequestBuilder<Drawable> mOniBuilder;
            // Null or empty lists and negative or out-of-range positions leave the holder
            // unchanged.
            if(mList==null||mList.size()==0||pos<0)return;
            try {
                if (pos < mList.size()) {
                    SquareOnlineGroupFrameRes mFrame = mList.get(pos);
                    if (mFrame == null) return;
                    // The local group shows a bundled drawable; other groups load their own icon,
                    // with the same placeholder while loading and on error.
                    if(FrameResManager.LOCAL_UNIQID.equals(mFrame.getUniqid())){
                         mOniBuilder = Glide.with(mContext).load(DrawableRes2.ic_frame_group_local)
                                .placeholder(DrawableRes2.ic_frame_group_placeholder)
                                .error(DrawableRes2.ic_frame_group_placeholder);
                    }else{
                        mOniBuilder = Glide.with(mContext).load(mFrame.getIcon())
                                .placeholder(DrawableRes2.ic_frame_group_placeholder)
                                .error(DrawableRes2.ic_frame_group_placeholder);
                    }
                    mOniBuilder.into(imageView_main);
                    // The selected tab gets one fixed background colour and every other tab gets
                    // another, so rebinding both tabs is enough to move the highlight.
                    if(selectedPos==pos){
                        ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                    }else{
                        ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
                    }
                    // The bottom tag is hidden on every bind, whatever the selection.
                    view_tag_select_bottom.setVisibility(View.INVISIBLE);
                }
            }catch (Exception e){
            }
        }
    }

    public interface OnGroupItemClickListener {
        /**
         * 点击
         *
         * @param position groups的index
         */
        void onItemClick(int position);
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        this.mListener = listener;
    }

    //设置选择的项目
    public void setSelectedPos(int pos){
        //刷新以前选择的，刷新当前的。
        notifyItemChanged(selectedPos);
        // Rebinds the old tab and then the new one without calling the listener, so a selection
        // set in code does not come back as a tap.
        selectedPos = pos;
        notifyItemChanged(pos);
    }
}
