/*
 * Backs a grid with one cell per sticker in a single group, each cell a square a quarter of the
 * screen wide. Each image URL is built as the group's remark prefix, then the 1-based position,
 * then ".png". For example, position 0 with prefix ".../g/" loads ".../g/1.png". Glide fetches the
 * bitmap into the holder's ImageView, showing a placeholder until it arrives.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;

import util.ScreenUtils;

import org.obvivex.sysresource.resource.WBRes;

public class StickerItemAdapter extends BaseAdapter {

    private Context context;
    SquareStickerGroupRes group;

    public StickerItemAdapter(Context context, SquareStickerGroupRes panelObj)
    {
        this.context = context;
        this.group=panelObj;
    }

    @Override
    public WBRes getItem(int position) {
        // Indexes the group's resource list, while getCount uses the sort index, so the two must
        // agree in size.
        return group.getResources().get(position);
    }

    @Override
    public int getCount() {
        // The cell count comes from the group's sort index, not from the size of its resource
        // list.
        return group!=null?group.getSortIndex():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder{

        ImageView image;
        View border;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder=null;
        if(convertView!=null){

            holder=(ItemViewHolder)convertView.getTag();
            // Clears the recycled cell's old sticker so it does not show while the new load is
            // pending.
            holder.image.setImageBitmap(null);
        }else{

            convertView= LayoutInflater.from(context).inflate(LayoutRes.stickerGridItem,parent,false);
            holder=new ItemViewHolder();
            holder.image=(ImageView)convertView.findViewById(IdRes.itemImage);
            holder.border=convertView.findViewById(IdRes.itemBorder);

            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Sizing happens only when a cell is inflated. On a 1080 px wide screen, cells are 270
            // px and the image margin is 45 px.
            convertView.getLayoutParams().height=screenWidth/4;
            convertView.getLayoutParams().width=screenWidth/4;

            FrameLayout.LayoutParams p=(FrameLayout.LayoutParams)holder.image.getLayoutParams();
            int margin = screenWidth / 24;
            p.setMargins(margin, margin, margin, margin);

            FrameLayout.LayoutParams p1=(FrameLayout.LayoutParams)holder.border.getLayoutParams();
            // The border margins are a fixed 10 px, unlike the image margins, which scale with
            // screen width.
            p1.setMargins(10, 10, 10, 10);

            convertView.setTag(holder);
        }

        if (group != null) {

            int count = group.getSortIndex();
            String prefix = group.getRemark();
            if(position<count){
                String url = prefix+(position+1)+".png";
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                BaseRequestOptions<RequestOptions> a = new RequestOptions();
                a.dontAnimate();
                a.placeholder(DrawableRes2.placeholderSticker);
                // Caches every variant on disk but bypasses the memory cache.
                a.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                requestBuilder.load(url).apply(a).into(holder.image);
            }
        }

        return convertView;
    }
}
