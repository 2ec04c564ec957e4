package app.support.lib.store.res;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import material.BgMaterial;
import material.BgMaterialLoader;

/**
 * The online materials downloaded to this device, by type (the folder they are unpacked into):
 * load reads them, and notes which of them no earlier load had seen (hasNew).
 */
public class OnlineResManager {
    private static final String PREFS = "online_res";

    private static final Map<String, List<BgMaterial>> resLists = new HashMap<>();
    private static final Map<String, Boolean> newFlags = new HashMap<>();

    public static void load(Context context, String type) {
        List<BgMaterial> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (BgMaterial material : BgMaterialLoader.loadMaterials(context, null, type)) {
            if (material.isContentExist()) {
                list.add(material);
                names.add(material.getName());
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> seen = prefs.getStringSet(type, new HashSet<String>());
        newFlags.put(type, !seen.containsAll(names));
        prefs.edit().putStringSet(type, names).apply();
        resLists.put(type, list);
    }

    /** The materials of the last load of this type; empty before any. */
    public static List<BgMaterial> getResList(String type) {
        List<BgMaterial> list = resLists.get(type);
        return list != null ? list : new ArrayList<BgMaterial>();
    }

    public static boolean hasNew(String type) {
        return Boolean.TRUE.equals(newFlags.get(type));
    }
}
