/*
 * Builds the sticker list for one config group in the constructor. It reads the group's folder
 * either from the assets, through StickerStore, or from the file system, then makes one WBImageRes
 * per file name. Each sticker keeps the group's location type for both its icon and its image.
 * After construction, the menu only reads the list by index.
 */
package fx.lib.style.res.sticker.manager;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import base.lib.util.resource.sticker.StickerStore;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The stickers of one group of the config: each picture in the group's folder (assets or files),
 * in name order, its own icon; none for an index outside the config.
 */
public class StickerProvider implements ResManager {

    private final List<WBImageRes> resList = new ArrayList<>();

    public StickerProvider(Context context, int groupIndex, List<WBImageRes> config) {
        // An out-of-range group index leaves the list empty, so getCount returns 0.
        if (groupIndex < 0 || groupIndex >= config.size()) {
            return;
        }
        WBImageRes group = config.get(groupIndex);
        String dir = group.getImageFileName();
        WBRes.LocationType type = group.getImageType();
        List<String> names = new ArrayList<>();
        try {
            if (type == WBRes.LocationType.ASSERT) {
                names = StickerStore.listAssets(context, dir);
            } else if (new File(dir).list() != null) {
                names = new ArrayList<>(Arrays.asList(new File(dir).list()));
                // Folder names come back from File.list in no set order, so they are sorted to
                // match the name order of the asset case.
                Collections.sort(names);
            }
        } catch (IOException e) {
            // On a listing error, names keeps its empty starting value, so the group shows no
            // stickers.
            e.printStackTrace();
        }
        for (String name : names) {
            WBImageRes res = new WBImageRes();
            res.setContext(context);
            // The sticker name keeps the file's extension: group "g" and file "a.png" give
            // "g_a.png".
            res.setName(group.getName() + "_" + name);
            // The icon and the image point at the same file; no separate thumbnail is used.
            res.setIconFileName(dir + "/" + name);
            res.setIconType(type);
            res.setImageFileName(dir + "/" + name);
            res.setImageType(type);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // An index outside the list gives null.
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
