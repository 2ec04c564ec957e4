/*
 * Builds and holds a shared list of leak effects from the app's assets. Callers set the data and
 * icon directories and then call loadResources. That method lists the subfolders of both
 * directories and pairs data and icon files by index, wrapping each pair in an effect that
 * getResource and getResList then expose.
 */
package com.bramerel.suit.square.widget.leak;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leak.LeakEffect;

import base.lib.util.resource.sticker.StickerStore;

/**
 * 管理资源类
 */
public class LeakResManager {
    private static LeakResManager instance = null;

    private List<LeakEffect> resList = new ArrayList<LeakEffect>();
    private Context appContext;
    private String dataDir = null;
    private String iconDir = null;

    public LeakResManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Lazily creates one shared instance; once it exists, the context of later calls is ignored.
     */
    public static LeakResManager getInstance(Context context) {
        if (instance == null) {
            instance = new LeakResManager(context);
        }
        return instance;
    }

    private LeakEffect createResource(Context context, String name, String iconfile, String datafile) {
        LeakEffect res = new LeakEffect();
        res.setContext(context);
        res.setName(name);
        // Only the icon path gets the asset URL prefix; the data path stays relative to the assets
        // folder.
        res.setIconFileName("file:///android_asset/" + iconfile);
        res.setDataFileName(datafile);
        return res;
    }

    public LeakEffect getResource(int index) {
        if (resList.size() == 0)
            return null;

        // Any index outside 0..size-1 yields null rather than an exception.
        if (index < 0 || index >= resList.size())
            return null;

        return resList.get(index);
    }

    public List<LeakEffect> getResList() {
        return resList;
    }

    public void loadResources() {
        // Clearing first makes a reload replace the list instead of appending to it. An exception
        // later in the loop leaves only the effects added up to that point.
        resList.clear();
        try {
            //加载特效资源
            String groups[] = StickerStore.listAssets(appContext, dataDir).toArray(new String[0]);
            String iconGroups[] = StickerStore.listAssets(appContext, iconDir).toArray(new String[0]);

            // Groups are paired by position, so differing group counts load nothing.
            if (groups.length != iconGroups.length) {
                return;
            }

            for (int i = 0; i < groups.length; i++) {
                String items[] = appContext.getAssets().list(dataDir + "/" + groups[i]);
                String iconItems[] = appContext.getAssets().list(iconDir + "/" + iconGroups[i]);

                // A group whose data and icon file counts differ is skipped. Names are group_item
                // indexes, e.g. the third item of the second group is named 1_2.
                if (items.length != iconItems.length) continue;

                for (int j = 0; j < items.length; j++) {
                    String dataPath = dataDir + "/" + groups[i] + "/" + items[j];
                    String iconPath = iconDir + "/" + iconGroups[i] + "/" + iconItems[j];
                    LeakEffect res = createResource(appContext, i + "_" + j, iconPath, dataPath);
                    resList.add(res);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setIconDir(String dir) {
        this.iconDir = dir;
    }

    public void setDataDir(String dir) {
        this.dataDir = dir;
    }
}
