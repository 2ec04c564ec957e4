/*
 * Builds one shared list of bottom-bar entries, created on the first getInstance call under a
 * class lock with a volatile field so other threads see a fully built registry. The constructor
 * fills the list through initItems, which adds one shape-blur entry made by createItem. getItems
 * hands out the list held by the registry.
 */
package com.miribex.blurimage.view;

import android.content.Context;

import java.util.ArrayList;

import app.resids2.LabelRes;
import app.resids2.OtherResIds;

public class BottomBarRegistry
{
    private static volatile BottomBarRegistry instance;
    private ArrayList<BottomBarItemRes> items;

    public static BottomBarRegistry getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (BottomBarRegistry.class)
            {
                if (instance == null)
                {
                    // Only the application context is passed, and the constructor does not keep
                    // it.
                    instance = new BottomBarRegistry(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BottomBarRegistry(Context context)
    {
        initItems();
    }

    private BottomBarItemRes createItem(int iconRes, int labelRes, BottomBarItemRes.Action action) {
        BottomBarItemRes newItem = new BottomBarItemRes();
        newItem.setIconRes(iconRes);
        newItem.setLabelRes(labelRes);
        newItem.setAction(action);
        return newItem;
    }

    public ArrayList<BottomBarItemRes> getItems()
    {
        return this.items;
    }

    protected void initItems() {
        this.items = new ArrayList<>();
        this.items.add(createItem(OtherResIds.otherResId, LabelRes.shapeBlur, BottomBarItemRes.Action.SHAPEBLUR));
    }
}
