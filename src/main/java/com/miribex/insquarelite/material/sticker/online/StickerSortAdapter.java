/*
 * Backs the drag-sortable list of downloaded sticker groups. canSwap and delete change the shared
 * items and names lists in place, set changed, write the order through saveOrder and refresh the
 * list. canSwap also passes the two groups to StickerManager, and delete also drops the group's
 * cache and resets it to online. The lists come from the caller, so the caller sees each change.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miribex.instasquare.R;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;

import java.util.Collections;
import java.util.List;

/**
 * The sticker library's settings list: the downloaded groups in the user's order, each with a
 * handle to drag it elsewhere and a button to delete it. items and names (the groups' uniqids)
 * stay aligned by index; each change saves the order as ";a;b;".
 */
public class StickerSortAdapter extends BaseAdapter {

    private final Context context;
    private final List<GroupRes> items;
    private final List<String> names;
    /**
     * Starts false when the adapter is built; isChanged lets the caller tell whether any swap or
     * delete happened since then.
     */
    private boolean changed = false;

    public StickerSortAdapter(Context context, List<GroupRes> items, List<String> names) {
        this.context = context;
        this.items = items;
        this.names = names;
    }

    /** True once a group was moved or deleted. */
    public boolean isChanged() {
        return changed;
    }

    /** Moves the group at start to end and saves the order; false when either is out of range. */
    public boolean canSwap(int start, int end) {
        if (start < 0 || end < 0 || start >= items.size() || end >= items.size()) {
            return false;
        }
        // Trades the two entries rather than shifting the ones between them: swapping 0 and 2 in
        // [A, B, C] gives [C, B, A]. StickerManager gets the two groups before the local lists
        // change.
        StickerManager.getInstance(context).swapGroups(items.get(start), items.get(end));
        Collections.swap(items, start, end);
        // When names is shorter than items, only items is swapped, and the saved order keeps the
        // old names order.
        if (start < names.size() && end < names.size()) {
            Collections.swap(names, start, end);
        }
        changed = true;
        saveOrder();
        notifyDataSetChanged();
        return true;
    }

    private void saveOrder() {
        // Every uniqid is wrapped in separators: names [a, b] give ";a;b;", and an empty list
        // gives ";".
        StringBuilder order = new StringBuilder(";");
        for (String name : names) {
            order.append(name).append(';');
        }
        StickerManager.getInstance(context).saveSortOrder(order.toString());
    }

    private void delete(GroupRes group) {
        int position = items.indexOf(group);
        // A group already gone from items is ignored, so a second confirm for the same group
        // deletes nothing.
        if (position < 0) {
            return;
        }
        items.remove(position);
        // items loses its entry by index, while names loses its entry by value, the group's
        // uniqid.
        names.remove(group.getUniqid());
        changed = true;
        saveOrder();
        StickerManager manager = StickerManager.getInstance(context);
        manager.deleteGroupCache(group.getUniqid());
        manager.resetToOnline(group);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GroupRes getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_setting_item, parent, false);
        }
        final GroupRes group = getItem(position);
        String name = group.getIconPath();
        ((TextView) convertView.findViewById(R.id.stickerName)).setText(
                name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase() + name.substring(1));
        Glide.with(context).load(group.getCategory())
                .placeholder(R.drawable.stickers_liblist_item_icon_default)
                .into((ImageView) convertView.findViewById(R.id.stickerIcon));
        // The listener is set again on every getView call, so a recycled row deletes the group it
        // shows now, and only after the Yes in its dialog.
        convertView.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage("Are you sure to delete this sticker?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(group);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        return convertView;
    }
}
