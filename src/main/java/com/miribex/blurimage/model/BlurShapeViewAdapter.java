/*
 * Shows shape items in a RecyclerView as 61dp square tiles, each with a rounded, tinted icon, a
 * name and a selection marker. One item is selected at a time, tracked by object identity in
 * selectedRes; if nothing is selected, the first bind picks the item at defaultSelectPos. A tap
 * moves the selection, refreshes the old and new rows, then notifies the listener. Taps are
 * ignored while setIsRenderIng(true) is in effect. setSelectedPos lets callers move the selection
 * from outside and redraws every row.
 */
package com.miribex.blurimage.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resids2.LayoutIds;
import app.resids2.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import util.ScreenUtils;

public class BlurShapeViewAdapter extends RecyclerView.Adapter<BlurShapeViewAdapter.MyViewHolder> {

    private final List<BlurShapeItem> resList;
    private final Context mContext;

    /**
     * Compared by reference, both when binding and on click.
     */
    private BlurShapeItem selectedRes = null;//获取选中项的模型

    private OnShapeClickListener mListener;

    /**
     * While true, taps do nothing and do not reach the listener.
     */
    private boolean renderIng = false;
    private int defaultSelectPos=0;

    public BlurShapeViewAdapter(Context context, List<BlurShapeItem> list) {
        this.mContext= context;
        this.resList=list;
    }

    public interface OnShapeClickListener {
        void onShapeClick(BlurShapeItem item);
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int position) {
        viewHolder.setData(resList, position);//viewholder数据源
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(LayoutIds.item_blur_shape, viewGroup, false);
        return new MyViewHolder(v);
    }

    public void setIsRenderIng(boolean isRenderIng){
        this.renderIng = isRenderIng;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView_main;
        final View ly_selected; //单选框
        final TextView name;    //模型名称

        MyViewHolder(View v) {
            super(v);

            // Overrides the inflated layout size so every tile is 61dp square.
            v.getLayoutParams().width = ScreenUtils.dp2px(mContext, 61); //设置容器大小
            v.getLayoutParams().height = ScreenUtils.dp2px(mContext, 61);

            imageView_main = (ImageView) v.findViewById(ViewIds.img_main);

            ly_selected = v.findViewById(ViewIds.ly_selected);
            name = (TextView) v.findViewById(ViewIds.txt_name);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (renderIng) {
                        return;
                    }
                    BlurShapeItem tempRes = resList.get(getLayoutPosition());//获取当前项结构体数据
                    if (selectedRes != tempRes) {
                        // The old row is found by identity before the selection moves, so its
                        // marker can be hidden.
                        int pos = resList.indexOf(selectedRes);
                        selectedRes = tempRes;
                        notifyItemChanged(pos);//通知数据源的变化，刷新项目
                        notifyItemChanged(getAdapterPosition());    //刷新当前项
                    }

                    // The listener fires on every accepted tap, including a tap on the item that
                    // is already selected.
                    if (mListener != null) {
                        mListener.onShapeClick(tempRes); //传递当前项数据
                    }
                }
            });
        }

        void setData(List<BlurShapeItem> allResList, int position) {
            BlurShapeItem res = allResList.get(position);
            // 加载
            Glide.with(mContext).load("file:///android_asset/" + res.getIconFileName())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(mContext, 5)))))
                    .into(imageView_main);
            // A light grey colour filter is laid over every icon after the Glide request is set
            // up.
            imageView_main.setColorFilter(Color.parseColor("#eaeaea"));

            if (res.getName() != null) {
                name.setText(res.getName());
            } else {
                name.setVisibility(View.GONE);
            }

            // Needs a non-empty list: the first bind with nothing selected takes
            // resList.get(defaultSelectPos), which is 0.
            if (selectedRes == null) {
                selectedRes = resList.get(defaultSelectPos); //默认选中位置
            }

            // Only the selected tile shows the marker; INVISIBLE keeps its space, so the tile
            // layout does not shift.
            if (res == selectedRes) {
                ly_selected.setVisibility(View.VISIBLE);
            } else {
                ly_selected.setVisibility(View.INVISIBLE);
            }

        }

    }

    public void setOnBlurShapeItemClickListener(OnShapeClickListener listener) {
        this.mListener = listener;
    }

    public void setSelectedPos(BlurShapeItem item) {
        selectedRes = item;
        // Redraws every row, since the row of the previous selection is not looked up here.
        notifyDataSetChanged();
    }

}
