/*
 * Lists the bundled light leaks once, when the source is built, by walking the asset folders, and
 * makes a LeakRes for each image file found. Both the icon and the full image are asset paths
 * built from the group folder and the file name. The menu then reads the list by index.
 */
package fx.lib.style.res.manager.effects;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.lib.util.resource.sticker.StickerStore;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The light leaks bundled in the assets: each image of leak/res/&lt;group&gt;/ with the icon of
 * the same name in leak/icon/&lt;group&gt;/, groups and files in name order.
 */
public class LeakSource implements ResManager {

    /**
     * RES_DIR and ICON_DIR must hold the same group and file names, since each icon path is built
     * from a leak image's folder and name.
     */
    static final String RES_DIR = "leak/res";
    static final String ICON_DIR = "leak/icon";

    private final List<LeakRes> resList = new ArrayList<>();

    public LeakSource(Context context) {
        try {
            for (String group : StickerStore.listAssets(context, RES_DIR)) {
                for (String file : StickerStore.listAssets(context, RES_DIR + "/" + group)) {
                    // Cuts the name at the last dot: "a.jpg" gives "a", "a.b.png" gives "a.b", and
                    // a name with no dot is kept whole.
                    String name = file.substring(0, file.lastIndexOf('.') < 0 ? file.length() : file.lastIndexOf('.'));
                    LeakRes res = new LeakRes();
                    res.setContext(context);
                    res.setName(group + "_" + name);
                    res.setIconType(WBRes.LocationType.ASSERT);
                    // The icon is always looked up as .png, whatever the leak image's own
                    // extension is.
                    res.setIconFileName(ICON_DIR + "/" + group + "/" + name + ".png");
                    res.setImageType(WBRes.LocationType.ASSERT);
                    res.setImageFileName(RES_DIR + "/" + group + "/" + file);
                    resList.add(res);
                }
            }
        } catch (IOException e) {
            // A listing error stops the walk, but leaks added before it stay in the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // An index outside the list gives null rather than throwing.
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
