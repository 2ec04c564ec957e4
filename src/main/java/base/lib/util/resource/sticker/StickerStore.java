package base.lib.util.resource.sticker;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The sticker groups that the style editor's sticker menu offers: the bundled ones
 * (sticker/res/&lt;group&gt;/ in the assets, icon sticker/icon/&lt;group&gt;.png) and, once the
 * user has picked pictures of their own, the group "mine" (MINE_DIR in the app's files). Each
 * group is a WBImageRes whose image names its folder. The groups count as new until the menu that
 * showed them is released.
 */
public class StickerStore {

    public static final String ASSET_DIR = "sticker/res";
    public static final String ICON_DIR = "sticker/icon";
    public static final String MINE_DIR = "sticker/mine";
    static final String PREFS = "stylefx_sticker";
    static final String KEY_SEEN = "seen_groups";

    private static Context appContext;
    private static List<WBImageRes> config;

    /** Reads the groups as they stand now. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        List<WBImageRes> groups = new ArrayList<>();
        try {
            for (String name : listAssets(appContext, ASSET_DIR)) {
                groups.add(group(name, ICON_DIR + "/" + name + ".png", WBRes.LocationType.ASSERT,
                        ASSET_DIR + "/" + name, WBRes.LocationType.ASSERT));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] mine = mineDir(appContext).list();
        if (mine != null && mine.length > 0) {
            Arrays.sort(mine);
            File dir = mineDir(appContext);
            groups.add(group("mine", new File(dir, mine[0]).getPath(), WBRes.LocationType.CACHE,
                    dir.getPath(), WBRes.LocationType.CACHE));
        }
        config = groups;
    }

    private static WBImageRes group(String name, String icon, WBRes.LocationType iconType, String dir,
                                    WBRes.LocationType dirType) {
        WBImageRes res = new WBImageRes();
        res.setContext(appContext);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(iconType);
        res.setImageFileName(dir);
        res.setImageType(dirType);
        return res;
    }

    /**
     * The names directly in an assets folder, in name order; an asset manager that lists the
     * files below it as "child/file" gives each child once.
     */
    public static List<String> listAssets(Context context, String dir) throws IOException {
        List<String> names = new ArrayList<>();
        for (String path : context.getAssets().list(dir)) {
            String name = path.indexOf('/') < 0 ? path : path.substring(0, path.indexOf('/'));
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        Collections.sort(names);
        return names;
    }

    /** The folder of the user's own stickers, made when missing. */
    public static File mineDir(Context context) {
        File dir = new File(context.getFilesDir(), MINE_DIR);
        dir.mkdirs();
        return dir;
    }

    /** The groups read by the last init; empty before it or after clear. */
    public static List<WBImageRes> getConfig() {
        return config == null ? new ArrayList<WBImageRes>() : config;
    }

    /** True when init found more groups than the menu had shown when it was last released. */
    public static boolean hasNew() {
        return appContext != null && getConfig().size()
                > appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_SEEN, 0);
    }

    /** The groups count as seen, and the list is dropped. */
    public static void clear() {
        if (appContext != null && config != null) {
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_SEEN, config.size()).apply();
        }
        config = null;
    }
}
