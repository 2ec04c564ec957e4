/*
 * Builds a fixed, ordered list of plain colour backgrounds once, in the constructor, and serves it
 * through the ResManager count and index calls. White and black come first, then one entry for
 * each id in COLOR_IDS, turned into a colour through the context's resources.
 */
package com.miribex.insquarelite.manager.resource.mg;

import android.content.Context;
import android.graphics.Color;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

import resources.ResourceIds;

/**
 * The plain colour backgrounds: white and black, then the app's fresh colours.
 */
public class ColorBgManager implements ResManager {
    /**
     * The order here is the list order after white and black, so the first id lands at position 2.
     */
    private static final int[] COLOR_IDS = {
            ResourceIds.bgFresh1, ResourceIds.bgFresh2, ResourceIds.bgFresh3, ResourceIds.bgFresh4,
            ResourceIds.bgFresh5, ResourceIds.bgFresh6, ResourceIds.bgFresh7, ResourceIds.bgFresh8,
            ResourceIds.bgFresh9, ResourceIds.bgFresh10, ResourceIds.bgFresh11, ResourceIds.bgFresh12,
            ResourceIds.bgFresh13, ResourceIds.bgFresh14, ResourceIds.bgFresh15, ResourceIds.bgFresh16,
            ResourceIds.bgFresh17, ResourceIds.bgFresh18, ResourceIds.bgFresh19, ResourceIds.bgFresh20,
            ResourceIds.bgFresh21, ResourceIds.bgFresh22, ResourceIds.bgFresh23, ResourceIds.bgFresh24,
            ResourceIds.bgFresh25, ResourceIds.bgFresh27, ResourceIds.bgFresh28, ResourceIds.bgFresh29,
    };

    private final List<WBRes> resList = new ArrayList<>();

    public ColorBgManager(Context context) {
        add("white", Color.WHITE);
        add("black", Color.BLACK);
        for (int i = 0; i < COLOR_IDS.length; i++) {
            // Names count over the ids alone, so white and black don't shift them: COLOR_IDS[0]
            // becomes C1 at list position 2, and the last id becomes C28 at position 29.
            add("C" + (i + 1), context.getResources().getColor(COLOR_IDS[i]));
        }
    }

    /**
     * Appends in call order, so the order of the constructor's calls is the order getRes serves.
     */
    private void add(String name, int color) {
        ColorBgRes res = new ColorBgRes();
        res.setName(name);
        res.setColor(color);
        resList.add(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /** Null outside 0..getCount()-1. */
    @Override
    public WBRes getRes(int index) {
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
