/*
 * Shows the frame groups as a strip of tabs and highlights one of them. A tap reports the position
 * to GroupItemClickListener and moves the highlight. setSelectedPos moves it without calling the
 * listener, so the host can keep the tab in step with the content pages. The local group uses a
 * bundled icon and the others load theirs from the group's icon field.
 */
package com.bramerel.suit.collage.widget.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.frame.CollageFrameManager;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import util.ScreenUtils;

import java.util.List;

public class CollageOnlineFrameGroupAdapter extends RecyclerView.Adapter<CollageOnlineFrameGroupAdapter.FrameGroupViewHolder> {
    private Context mContext;
    private List<CollageOnlineGroupFrameRes> groupRes;
    private GroupItemClickListener mListener;
    /**
     * Starts at 0, so the first group is highlighted before any interaction.
     */
    private int selectedPos = 0;

    public CollageOnlineFrameGroupAdapter(Context context, List<CollageOnlineGroupFrameRes> util) {
        mContext = context;
        groupRes = util;
    }

    @Override
    public FrameGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameGroupViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.item_frame_group, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameGroupViewHolder holder, int position) {
        holder.setData(groupRes, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no tabs.
        if (groupRes != null && groupRes.size() > 0) {
            return groupRes.size();
        }
        return 0;
    }

    public void setOnGroupItemClickListener(GroupItemClickListener mListener) {
        this.mListener = mListener;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Rebinds the old and the new position so only one tab keeps the highlight; the listener is
     * not called.
     */
    public void setSelectedPos(int pos) {
        notifyItemChanged(selectedPos);
        selectedPos = pos;
        notifyItemChanged(pos);
    }

    class FrameGroupViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_main, view_tag_select_bottom, icon_tag;
        FrameLayout ly_root_container;
        int screenwidth;

        public FrameGroupViewHolder(View view) {
            super(view);
            imageView_main = view.findViewById(ViewIds.imageView_main);
            ly_root_container = view.findViewById(ViewIds.ly_root_container);
            view_tag_select_bottom = view.findViewById(ViewIds.view_tag_select_bottom);
            icon_tag = view.findViewById(ViewIds.icon_tag);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION) {
                        try{
                            if (mListener != null) {
                                // The listener runs before the highlight moves; if it throws, the
                                // catch leaves the highlight on the old tab.
                                mListener.onGroupItemClick(pos);
                            }

                            notifyItemChanged(selectedPos);
                            selectedPos = pos;
                            notifyItemChanged(selectedPos);
                        }catch (Exception ex){

                        }
                    }
                }
            });

            // about five and a half group icons fit across the screen
            ViewGroup.LayoutParams layoutParams = ly_root_container.getLayoutParams();
            // For example, a 1080px screen with 50dp at 150px gives (1080 - 150) / 5.5, which is
            // about 169px per tab.
            layoutParams.width = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 50.0f)) / 5.5f);
        }

        public void setData(List<CollageOnlineGroupFrameRes> list, int pos) {
            // Empty data or a negative position leaves the holder as it was bound before.
            if (list == null || list.size() == 0 || pos < 0) {
                return;
            }
            try{
                if (pos < list.size()) {
                    CollageOnlineGroupFrameRes effectRes = list.get(pos);
                    if (effectRes == null) {
                        return;
                    }

                    if(CollageFrameManager.LOCAL_UNIQID.equals(effectRes.getUniqid())){
                        Glide.with(mContext).load(DrawableIds.frame_group_local_icon).placeholder(DrawableIds.frame_group_placeholder).error(DrawableIds.frame_group_placeholder).into(imageView_main);
                    }else{
                        Glide.with(mContext).load(effectRes.getIcon()).placeholder(DrawableIds.frame_group_placeholder).error(DrawableIds.frame_group_placeholder).into(imageView_main);
                    }
                    // The selected tab gets the darker of the two background colours.
                    if (selectedPos == pos) {
                        ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                    } else {
                        ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
                    }
                    // The bottom selection marker stays hidden whether or not the tab is selected.
                    view_tag_select_bottom.setVisibility(View.INVISIBLE);
                    // Any positive is_new value shows the "new" tag.
                    if (effectRes.getIs_new() > 0) {
                        icon_tag.setVisibility(View.VISIBLE);
                        icon_tag.setImageResource(DrawableIds.tag_new);
                    }else{
                        icon_tag.setVisibility(View.INVISIBLE);

                    }

                }
            }catch (Exception ex){

            }

        }
    }

    public interface GroupItemClickListener {
        public void onGroupItemClick(int pos);
    }

}
