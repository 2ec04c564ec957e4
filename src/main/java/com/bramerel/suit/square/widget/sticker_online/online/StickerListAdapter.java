/*
 * Lists installed sticker groups so the user can reorder or delete them. The groups list and the
 * uniqIds list are kept parallel by index, and every change to the ids is saved through
 * StickerOnlineManager as a string such as ";a;b;". moveItem swaps both lists and tells the
 * manager. Delete is confirmed by a dialog and then removes the group from both lists and from
 * disk. The modified flag lets a caller know whether anything changed.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.Collections;
import java.util.List;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;

public class StickerListAdapter extends BaseAdapter {

    private Context context;
    private List<SquareStickerGroupRes> groups;
    /**
     * Assumed parallel to groups: the id at index i belongs to the group at index i. Every edit
     * here must touch both lists identically.
     */
    private List<String> uniqIds;
    private StickerOnlineManager manager;

    /**
     * Set as soon as a move or delete is attempted, even if that attempt then fails.
     */
    private boolean modified=false;

    public StickerListAdapter(Context context, List<SquareStickerGroupRes> groups, List<String> finalGroups)
    {
        this.context = context;
        this.groups = groups;
        this.uniqIds=finalGroups;
        manager = StickerOnlineManager.getInstance(context);
    }

    /**
     * Out-of-range positions are ignored. Any exception during removal or saving is swallowed.
     */
    public void removeIdAt(int position)
    {
        if(uniqIds==null||position>=uniqIds.size())
        {
            return;
        }
        try {
            uniqIds.remove(position);
            if (uniqIds.size() > 0) {
                // For example, ids [a, b] produce ";a;b;", with a leading and trailing separator.
                // An empty list saves "".
                StringBuffer sb = new StringBuffer();
                sb.append(";");
                for (String uniqid : uniqIds) {
                    sb.append(uniqid);
                    sb.append(";");
                }

                manager.saveSortOrder(sb.toString());
            } else {

                manager.saveSortOrder("");
            }
        }catch (Exception e){}
    }

    /**
     * getItem returns null past the end, and indexOf(null) then gives -1 unless the list holds
     * null, so out-of-range moves return false. Because getItem reads groups by position, index1
     * and index2 normally equal the positions, except that indexOf returns the first match for
     * duplicate groups.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        try {
            modified = true;
            boolean b = true;
            SquareStickerGroupRes group1 = getItem(fromPosition);
            SquareStickerGroupRes group2 = getItem(toPosition);
            int index1 = groups.indexOf(group1);
            int index2 = groups.indexOf(group2);
            if (index1 != -1 && index2 != -1) {
                // Swaps the same pair in the view list, in the manager, and in the ids, keeping
                // all three aligned.
                Collections.swap(groups, index1, index2);
                manager.swapGroups(group1, group2);
                swapIdsAt(index1, index2);
            } else {
                b = false;
            }

            if (b) {
                notifyDataSetChanged();
            }
            return b;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Out-of-range indices are skipped. Negative ones make Collections.swap throw, and the catch
     * absorbs it.
     */
    public void swapIdsAt(int index1, int index2)
    {
        if(uniqIds==null||index1>=uniqIds.size()||index2>=uniqIds.size())
        {
            return;
        }
        try {
            Collections.swap(uniqIds, index1, index2);
            StringBuffer sb = new StringBuffer();
            sb.append(";");
            for (String uniqid : uniqIds) {
                sb.append(uniqid);
                sb.append(";");
            }

            manager.saveSortOrder(sb.toString());
        }catch (Exception e){}
    }

    @Override
    public int getCount() {
        return groups!=null?groups.size():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{

        ImageView image;
        TextView title;
        FrameLayout container;
        FrameLayout deleteLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if(convertView!=null){

            holder=(ViewHolder)convertView.getTag();
        }else{

            convertView=LayoutInflater.from(context).inflate(LayoutRes.stickerListItem,null,false);
            holder=new ViewHolder();
            holder.image=(ImageView)convertView.findViewById(IdRes.stickerImage);
            holder.title = (TextView) convertView.findViewById(IdRes.stickerTitle);
            holder.container = (FrameLayout) convertView.findViewById(IdRes.itemContainer);
            holder.deleteLayout = (FrameLayout) convertView.findViewById(IdRes.deleteButton);
            convertView.setTag(holder);
        }

        SquareStickerGroupRes group = getItem(position);
        if (group != null) {

            String title = group.getFolder();
            // Capitalizes the first letter of the folder name, which must be non-empty.
            holder.title.setText(title.substring(0, 1).toUpperCase() + title.substring(1));
            final SquareStickerGroupRes finalGroup = group;
            // The listener is re-attached on every bind so that a recycled row deletes the group
            // it currently shows.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(context).setTitle("Tips").setMessage("Are you sure to delete this sticker?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            modified = true;
                            // The index is looked up at confirm time, because earlier moves or
                            // deletes may have shifted it since the row was bound.
                            int index = groups.indexOf(finalGroup);
                            if (index == -1) {
                                return;
                            }
                            groups.remove(index);
                            removeIdAt(index);

                            // Removes the group's files first, then resets and refocuses it in the
                            // manager.
                            manager.deleteGroupDir(finalGroup.getUniqid());
                            manager.resetGroup(finalGroup);
                            manager.focusGroup(finalGroup);

                            notifyDataSetChanged();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            });
            String url = group.getDesc();
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            BaseRequestOptions<RequestOptions> a = new RequestOptions();
            a.dontAnimate();
            a.placeholder(DrawableRes2.placeholderGroup);
            requestBuilder.load(url).apply(a).into(holder.image);
        }

        return convertView;
    }

    @Override
    public SquareStickerGroupRes getItem(int position) {
        // Returns null for positions past the end. A negative position would throw from
        // groups.get.
        return position < getCount() ? groups.get(position) : null;
    }

    public boolean isModified() {
        return modified;
    }
}
