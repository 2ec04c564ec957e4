/*
 * Feeds a grid with one image per sticker of a group. getCount and getItem both branch on
 * isOnline, so the count and the image source come from the same side: the icon count and numbered
 * server names for an online group, the children list otherwise. getView loads whatever getItem
 * returns through Glide into a square cell.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miribex.instasquare.R;
import com.miribex.insquarelite.material.sticker.StickerImageRes;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;

import org.obvivex.sysresource.resource.WBRes;

import util.ScreenUtils;

/**
 * The sticker store's preview of one group: its stickers in a grid, read from the group's
 * downloaded files once it is on the device, else from the server's numbered icons
 * (remoteId + "1.png" ... up to its icon count).
 */
public class ReviewAdapter extends BaseAdapter {

    private final Context context;
    private final GroupRes group;

    public ReviewAdapter(Context context, GroupRes group) {
        this.context = context;
        this.group = group;
    }

    private boolean isOnline() {
        return group.getType() == GroupRes.GroupType.ONLINE;
    }

    @Override
    public int getCount() {
        if (isOnline()) {
            // A negative icon count gives an empty grid rather than a negative count.
            return Math.max(0, group.getIconSize());
        }
        return group.getChildren() == null ? 0 : group.getChildren().size();
    }

    @Override
    public Object getItem(int position) {
        if (isOnline()) {
            // Positions start at 0 but the server names start at 1, so position 0 loads remoteId +
            // "1.png" and position 2 loads remoteId + "3.png".
            return group.getRemoteId() + (position + 1) + ".png";
        }
        WBRes res = group.getChildren().get(position);
        return res instanceof StickerImageRes ? ((StickerImageRes) res).getImageFileName() : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            // Four cells fit across the screen: on a screen 1080 pixels wide, each cell is 270
            // pixels square.
            int size = ScreenUtils.getScreenWidth(context) / 4;
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        Glide.with(context).load(getItem(position))
                .placeholder(R.drawable.stickers_liblist_item_icon_default)
                .into(image);
        return image;
    }
}
