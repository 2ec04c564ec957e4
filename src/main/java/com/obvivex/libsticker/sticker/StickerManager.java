/*
 * Reads the file names of one numbered asset folder once, in the constructor, and wraps each file
 * in a WBImageRes whose icon and image are the same asset. Lookups afterwards only index that
 * fixed list.
 */
package com.obvivex.libsticker.sticker;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The bundled stickers of one group: the images in the assets folder sticker/emoji1 to
 * sticker/emoji6, in name order, each its own icon.
 */
public class StickerManager {

    /**
     * StickerModeManager picks a constant here by its own enum's ordinal, so both enums must keep
     * the same order; the constant with ordinal n maps to the folder emoji(n+1).
     */
    public enum EStickerType {
        STICKER1, STICKER2, STICKER3, STICKER4, STICKER5, STICKER6
    }

    private final List<WBImageRes> resList = new ArrayList<>();

    public StickerManager(Context context, EStickerType type) {
        // For example, STICKER3 has ordinal 2, so dir is "sticker/emoji3".
        String dir = "sticker/emoji" + (type.ordinal() + 1);
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null) {
                return;
            }
            // Sorting is plain string order, so "10.png" comes before "2.png".
            Arrays.sort(names);
            for (String name : names) {
                WBImageRes res = new WBImageRes();
                res.setContext(context);
                res.setName(name);
                res.setIconFileName(dir + "/" + name);
                res.setIconType(WBRes.LocationType.ASSERT);
                res.setImageFileName(dir + "/" + name);
                res.setImageType(WBRes.LocationType.ASSERT);
                resList.add(res);
            }
        } catch (IOException e) {
            // The read fails before the loop starts, so the list stays empty and getCount returns
            // 0; nothing is rethrown.
            e.printStackTrace();
        }
    }

    public int getCount() {
        return resList.size();
    }

    /**
     * An index out of range gives null instead of throwing, which StickerGroupAdapter checks for
     * with an empty group.
     */
    public WBImageRes getRes(int index) {
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
