/*
 * Adapter for the reorder-and-delete list of downloaded sticker groups. items and names are the
 * fragment's lists, kept index-aligned so item i matches name i, and each swap or delete rewrites
 * the saved sort order as ";name1;name2;" through BgResManager, the form the fragment parses. The
 * modified flag tells the fragment, when its view is destroyed, that the manager's selection needs
 * resetting. Each row shows a capitalised folder name, a Glide-loaded icon, a drag handle and a
 * delete button.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.widget.sticker_online.BgResManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import java.util.Collections;
import java.util.List;

public class StickerDeleteAdapter extends BaseAdapter {
    private Context context;
    private List<CollageStickerGroupRes> items;
    private List<String> names;
    /**
     * Set on any exchange attempt or confirmed delete and never cleared.
     */
    private boolean modified = false;
    private BgResManager manager;

    public StickerDeleteAdapter(Context context, List<CollageStickerGroupRes> items, List<String> names) {
        this.context = context;
        this.items = items;
        this.names = names;
        manager = BgResManager.getInstance(context);
    }

    /**
     * Removes the name at the index and saves the rest, e.g. [a, b, c] minus index 1 saves
     * ";a;c;"; an emptied list saves "". An index past the end is ignored.
     */
    public void removeName(int position) {
        if (names != null && position < names.size()) {
            try {
                names.remove(position);
                if (names.size() > 0) {
                    StringBuffer sb=new StringBuffer();
                    sb.append(";");
                    for (String name : names) {
                        sb.append(name);
                        sb.append(";");
                    }
                    manager.saveSortOrder(sb.toString());
                }else {
                    manager.saveSortOrder("");
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Called by the drag listener; true accepts the move. The rows are turned into objects and
     * found again with indexOf, then the list, the manager's copy and the names are swapped at the
     * same indexes, keeping all three aligned. Any exception returns false, though modified is
     * already set.
     */
    public boolean exchangeItems(int index1, int index2) {
        try {
            modified = true;
            CollageStickerGroupRes item1 = getItem(index1);
            CollageStickerGroupRes item2 = getItem(index2);
            int idx1 = items.indexOf(item1);
            int idx2 = items.indexOf(item2);
            if (idx1 == -1 || idx2 == -1) {
                return false;
            }
            Collections.swap(items, idx1, idx2);

            manager.swapItems(item1, item2);
            swapNames(idx1,idx2);


            try {
                notifyDataSetChanged();
            } catch (Exception e) {

            }


            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Swaps two names and saves the whole order, e.g. swapping 0 and 2 in [a, b, c] saves
     * ";c;b;a;". An index out of range skips both swap and save.
     */
    public void swapNames(int idx1,int idx2) {
        if (names != null && idx1 < names.size() && idx2 <names.size()) {
            try {
                Collections.swap(names, idx1, idx2);
                StringBuffer sb=new StringBuffer();
                sb.append(";");
                for (String name : names) {
                    sb.append(name);
                    sb.append(";");
                }
                manager.saveSortOrder(sb.toString());
            } catch (Exception e) {
            }
        }

    }


    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        return 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows keep their holder in the tag, so findViewById runs only when a row is
        // inflated.
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(LayoutIds.stickerSettingItem, null, false);
            holder = new ItemHolder();
            holder.icon = (ImageView) convertView.findViewById(ViewIds.stickerIcon);
            holder.name = (TextView) convertView.findViewById(ViewIds.stickerName);
            holder.dragHandle = (FrameLayout) convertView.findViewById(ViewIds.dragHandle);
            holder.deleteButton = (FrameLayout) convertView.findViewById(ViewIds.deleteButton);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        CollageStickerGroupRes item = getItem(position);
        if (item != null) {
            String folderName = item.getFolderName();
            // Capitalises the first letter, "animal" becoming "Animal"; the folder name must not
            // be empty.
            String folderString = folderName.substring(0, 1).toUpperCase() + folderName.substring(1);
            holder.name.setText(folderString);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setTitle("Tips")
                            .setMessage("Are you sure to delete this sticker?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    modified = true;
                                    // Found again at confirm time because the row may have moved,
                                    // or other items been deleted, since it was bound.
                                    int position = items.indexOf(item);
                                    if (position == -1) {
                                        return;
                                    }
                                    // Item and name are removed at the same index so the lists
                                    // stay aligned before the saved order is rewritten.
                                    items.remove(position);
                                    removeName(position);
                                    manager.deleteCacheDir(item.getUniqid());
                                    manager.resetGroup(item);
                                    manager.selectGroupPosition(item);
                                    notifyDataSetChanged();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {//添加返回按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//响应事件
                        }
                    }).show();
                }
            });
            // Loads the group's category value as the icon, showing a default drawable meanwhile
            // and no fade-in.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap();
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.dontAnimate();
            options.placeholder(DrawableIds.groupIconDefault);
            requestBuilder.load(item.getCategory())
                    .apply(options)
                    .into(holder.icon);
        }

        return convertView;
    }


    @Override
    public CollageStickerGroupRes getItem(int position) {
        // Positions at or past the end give null, which getView skips.
        if (position < getCount())
            return items.get(position);
        return null;
    }

    public boolean isModified() {
        return modified;
    }

    class ItemHolder {
        FrameLayout dragHandle;
        ImageView icon;
        TextView name;
        FrameLayout deleteButton;
    }
}
