/*
 * Builds the group row once, in the constructor, copying most ResManagers into plain lists so that
 * each GroupItem holds ready backgrounds. Cells reuse ContentAdapter's layout and Holder: fixed
 * entries and the colour and gradient groups show their drawable, while groups with icon 0 show
 * their first background through ContentAdapter.showIcon. A tap marks the cell, redraws the old
 * and new ones, then passes the position to the listener, which can look the entry up with
 * getItem.
 */
package com.miribex.insquarelite.material.groupbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.insquarelite.manager.resource.mg.ColorBgManager;
import com.miribex.insquarelite.manager.resource.mg.GradientManager;
import com.miribex.insquarelite.manager.resource.mg.image.BgImageManager;
import com.miribex.instasquare.R;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The background panel's group row: none, white and black at positions 0 to 2, then the colour
 * group, the gradient group and the sets of bundled pictures that hold any. Every tap is reported,
 * the fixed entries' too: the panel decides what each does.
 */
public class GroupBgAdapter extends RecyclerView.Adapter<ContentAdapter.Holder> {

    public interface OnGroupItemClickListener {
        void onItemClick(int position);

        void onBackToGroups();

        void onCloseContent();
    }

    /** The picture sets of BgImageManager. */
    private static final int IMAGE_SETS = 6;

    private final Context context;
    private final List<GroupItem> items = new ArrayList<>();
    private OnGroupItemClickListener listener;
    private int selectedPosition = -1;

    public GroupBgAdapter(Context context) {
        this.context = context;
        items.add(new GroupItem("none", R.drawable.bg_none, null));
        items.add(new GroupItem("white", R.drawable.icon_white, null));
        items.add(new GroupItem("black", R.drawable.icon_black, null));
        items.add(new GroupItem("color", R.drawable.icon_color_group, list(new ColorBgManager(context))));
        // The gradient group gets the manager's own list, while the other groups get the copies
        // that list() makes.
        items.add(new GroupItem("gradient", R.drawable.icon_gradient_group, new GradientManager(context).getResList()));
        // Each set is a separate scan of the assets, and empty sets are left out, so a group's
        // position need not follow from its set number.
        for (int set = 1; set <= IMAGE_SETS; set++) {
            BgImageManager images = new BgImageManager(context, set);
            if (images.getCount() > 0) {
                // Icon id 0 makes onBindViewHolder draw this set's first picture; the count check
                // above ensures there is one.
                items.add(new GroupItem("image" + set, 0, list(images)));
            }
        }
    }

    /**
     * Copies entries 0..getCount()-1 in index order.
     */
    private static List<WBRes> list(ResManager manager) {
        List<WBRes> list = new ArrayList<>();
        for (int i = 0; i < manager.getCount(); i++) {
            list.add(manager.getRes(i));
        }
        return list;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        this.listener = listener;
    }

    public GroupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ContentAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_square_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentAdapter.Holder holder, int position) {
        GroupItem item = items.get(position);
        ImageView icon = holder.icon;
        // Only the image groups use 0, and they are added only when not empty, so get(0) always
        // finds an entry.
        if (item.iconResId != 0) {
            icon.setImageResource(item.iconResId);
        } else {
            ContentAdapter.showIcon(icon, item.resList.get(0));
        }
        holder.selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int position1 = holder.getAdapterPosition();
            int previous = selectedPosition;
            // The old selection is kept so that both the unmarked cell and the newly marked one
            // are redrawn, even when they are the same cell.
            selectedPosition = position1;
            notifyItemChanged(previous);
            notifyItemChanged(position1);
            if (listener != null) {
                listener.onItemClick(position1);
            }
        });
    }
}
