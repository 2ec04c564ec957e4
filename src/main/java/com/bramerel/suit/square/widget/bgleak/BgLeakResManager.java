/*
 * Builds and holds the list of light-leak resources from two parallel asset folders. A background
 * folder and an icon folder are matched by position, first at the subfolder level and then at the
 * file level. loadRes must run before getRes or getResList return anything, and it refills the
 * same list object in place.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

import base.lib.util.resource.sticker.StickerStore;

public class BgLeakResManager {
    /**
     * Lazily created singleton. Only the context passed on the first call is kept.
     */
    private static BgLeakResManager instance;
    private List<BgLeakImageRes> resList;
    private String bgDir;
    private String iconDir;

    private Context appContext;

    public BgLeakResManager(Context context) {
        resList = new ArrayList<>();
        // The light overlays are the light-leak tool's assets, paired the same way.
        bgDir = "leak/res";
        iconDir = "leak/icon";

        // Keeps the application context so that the long-lived singleton does not hold onto an
        // Activity.
        appContext = context.getApplicationContext();
    }

    public static BgLeakResManager getInstance(Context context) {
        if (instance == null) {
            instance = new BgLeakResManager(context);
        }
        return instance;
    }

    private BgLeakImageRes createRes(Context context, String iconName, String drawablePath, String assetPath) {
        BgLeakImageRes res = new BgLeakImageRes();
        res.setContext(context);
        res.setName(iconName);
        res.setIconFileName("file:///android_asset/" + drawablePath);
        res.setAssetPath(assetPath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(assetPath);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setIsShowText(false);
        return res;
    }

    /**
     * An empty list or an out-of-range position gives null rather than an exception.
     */
    public BgLeakImageRes getRes(int pos) {
        if (resList.size() == 0) {
            return null;
        }
        if (pos >= 0 && pos < resList.size()) {
            return resList.get(pos);
        }
        return null;
    }

    /**
     * Returns the live list, so an adapter holding it sees later reloads.
     */
    public List<BgLeakImageRes> getResList() {
        return resList;
    }

    public void loadRes() {
        // Clearing first means repeated loads replace entries instead of adding duplicates.
        resList.clear();
        try {
            String[] bgNames = StickerStore.listAssets(appContext, bgDir).toArray(new String[0]);
            String[] iconNames = StickerStore.listAssets(appContext, iconDir).toArray(new String[0]);

            // Background and icon entries are paired by their index in each folder
            if (bgNames.length == iconNames.length) {
                for (int i = 0; i < bgNames.length; i++) {
                    String[] bgFileNames = appContext.getAssets().list(bgDir  + "/" + bgNames[i]);
                    String[] iconFileNames = appContext.getAssets().list(iconDir + "/" + iconNames[i]);
                    // A subfolder pair whose file counts differ is skipped as a whole. Other pairs
                    // still load.
                    if (bgFileNames.length == iconFileNames.length) {
                        for (int j = 0; j < bgFileNames.length; j++) {
                            String bgFilePath = bgDir  + "/" + bgNames[i] + "/" + bgFileNames[j];
                            String iconFilePath = iconDir + "/" + iconNames[i] + "/" + iconFileNames[j];

                            // The name joins the folder index and the file index. For example, the
                            // third file in the second folder is named "1_2".
                            BgLeakImageRes res = createRes(appContext, i + "_" + j, iconFilePath, bgFilePath);
                            resList.add(res);
                        }
                    }

                }
            }


        } catch (Exception e) {
            // An exception ends loading and leaves whatever entries were already added.
            e.printStackTrace();
        }
    }


}
