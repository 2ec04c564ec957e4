/*
 * Shows the background materials held by a BgManager, one row each with the material's icon file
 * loaded by Glide and its name. Rows are built once, then reused for other positions with their
 * picture, text and click handler replaced. Until a manager is set the list is empty.
 */
package org.obvivex.onlinestore.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import manager.BgManager;
import material.BgMaterial;
import util.ScreenUtils;

/**
 * A list of background materials, one row each with its first picture and its name; a tap on a
 * row hands its material to the listener.
 */
public class BgListAdapter extends BaseAdapter {

    /** LOCAL lists materials already on the device. */
    public enum BgAdapterType {
        LOCAL
    }

    public interface OnMaterialSelectedListener {
        void onSelected(BgMaterial material);
    }

    private final Context context;
    private BgManager manager;
    /**
     * Starts as LOCAL, the only value the enum has.
     */
    private BgAdapterType adapterType = BgAdapterType.LOCAL;
    private OnMaterialSelectedListener listener;

    public BgListAdapter(Context context) {
        this.context = context;
    }

    public void setManager(BgManager manager) {
        this.manager = manager;
    }

    public void setAdapterType(BgAdapterType adapterType) {
        this.adapterType = adapterType;
    }

    public void setOnSelectedListener(OnMaterialSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With no manager the list is empty; getItem needs a manager and only runs for positions
        // below this count.
        return manager == null ? 0 : manager.getCount();
    }

    @Override
    public BgMaterial getItem(int position) {
        return manager.getMaterial(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the manager's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is one this method built earlier: child 0 is the image and child 1 the
        // name, which the casts below rely on.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int size = ScreenUtils.dip2px(context, 64);
            int padding = ScreenUtils.dip2px(context, 8);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#FF202020"));
            name.setPadding(padding * 2, 0, 0, 0);
            row.addView(name);
        }
        final BgMaterial material = getItem(position);
        // Glide replaces any picture a reused row still shows from its earlier position.
        Glide.with(context).load(material.getIconFile()).into((ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(material.getName());
        // Set again on each bind, so a reused row hands over the material of its current position;
        // the listener is read at tap time.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(material);
                }
            }
        });
        return row;
    }
}
