package com.miribex.lib.horizontal.group.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

/**
 * One group of a HorGroupView: the icon and title of its header tile and the resources of its
 * inner row, taken from a resource manager.
 */
public abstract class HorItemSource {

    private final Bitmap icon;
    private final String title;
    private final List<WBRes> items = new ArrayList<>();

    /** iconAsset: the header's icon among the assets; manager: the resources, in its order. */
    protected HorItemSource(Context context, String iconAsset, String title, ResManager manager) {
        this.icon = decodeAsset(context, iconAsset);
        this.title = title;
        for (int i = 0; i < manager.getCount(); i++) {
            items.add(manager.getRes(i));
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public List<WBRes> getItems() {
        return items;
    }

    private static Bitmap decodeAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
