/*
 * Grid adapter showing every sticker image of one group. Each cell is sized on inflation to a
 * quarter of the screen width, and image URIs are built from the group's prefix plus a one-based
 * index, then loaded through Glide from its disk cache without its memory cache.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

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
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import org.obvivex.sysresource.resource.WBRes;

import util.ScreenUtils;

public class StickerPreviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * When null, getCount reports zero and the grid is empty.
     */
    CollageStickerGroupRes group;

    public StickerPreviewAdapter(Context context, CollageStickerGroupRes group) {
        this.context = context;
        this.group = group;
    }


    @Override
    public WBRes getItem(int position) {
        return group.getResList().get(position);
    }

    @Override
    public int getCount() {
        if (group != null)
            return group.getItemCount();
        return 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreviewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the root layout params, which
            // the sizing below writes into.
            convertView = LayoutInflater.from(context).inflate(LayoutIds.stickerPreviewItem, parent, false);
            holder = new PreviewHolder();
            holder.image = (ImageView) convertView.findViewById(ViewIds.previewImage);
            holder.border = convertView.findViewById(ViewIds.previewBorder);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // On a 1080-pixel-wide screen the cell is 270 square and the image margin 1080 / 24 =
            // 45, leaving 180 for the image; the border margin is a fixed 10 pixels. Sizing
            // happens once per view, and recycled views keep it.
            int height_Wid = screenWidth / 4;

            convertView.getLayoutParams().height = height_Wid;
            convertView.getLayoutParams().width = height_Wid;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            int b = screenWidth / 24;
            layoutParams.setMargins(b, b, b, b);
            FrameLayout.LayoutParams layoutParamsBorder = (FrameLayout.LayoutParams) holder.border.getLayoutParams();

            layoutParamsBorder.setMargins(10, 10, 10, 10);
            convertView.setTag(holder);
        } else {
            holder = (PreviewHolder) convertView.getTag();
            // Clears the old bitmap so a recycled cell does not show another sticker while its new
            // image loads.
            holder.image.setImageBitmap(null);
        }
        if (group != null) {
            int c = group.getItemCount();
            String prefix = group.getImagePrefix();
            String previewUri;
            if (position < c) {
                // Positions are zero-based and files one-based, so position 0 loads prefix +
                // "1.png".
                previewUri = prefix + String.valueOf(position + 1) + ".png";
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap();
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.dontAnimate();
                options.placeholder(DrawableIds.previewImageDefault);
                // Previews are cached on disk in every form but bypass Glide's memory cache.
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true);
                requestBuilder.load(previewUri)
                        .apply(options)
                        .into(holder.image);
            }
        }
        return convertView;
    }


    class PreviewHolder {
        ImageView image;
        View border;
    }

}
