package com.miribex.insquarelite.manager.resource.imgaebg;

import android.content.Context;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour backgrounds (type 2, the background picker's colour type) made from the given colours,
 * such as those taken from the photo; no colours give an empty list.
 */
public class BackgroundResourceList implements ResManager {
    private final List<WBRes> resList = new ArrayList<>();

    public BackgroundResourceList(Context context, int type, int[] colors) {
        if (colors == null) {
            return;
        }
        for (int i = 0; i < colors.length; i++) {
            ColorBgRes res = new ColorBgRes();
            res.setContext(context);
            res.setName("P" + (i + 1));
            res.setColor(colors[i]);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }
}
