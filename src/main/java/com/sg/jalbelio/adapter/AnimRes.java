package com.sg.jalbelio.adapter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import resitem.AssetItem;

/**
 * One entry of the fit panel's background bar: a single item (blur, swatch, white, black) or a
 * group of backgrounds (colours, gradients, bundled images, or an online group whose zip unpacks
 * into bg/name_data/).
 */
public class AnimRes {
    /** 0 blur, 2 colour, 3 gradient, 4 image group. */
    public int type;
    public String name;
    public String uniqueId;
    public int sortNum;
    public boolean isGroup;
    public boolean isOnline;
    public int iconResId;
    /** The colour of a plain colour item. */
    public int color;
    public String iconUrl;
    public String dataZipUrl;
    /** The group's backgrounds; null for single items and online groups not yet downloaded. */
    public List<WBRes> resList;
    public boolean downloaded;

    private File dataDir(Context context) {
        return new File(context.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + name + "_data");
    }

    /** True once the group's zip has been unpacked, in this run or before. */
    public boolean isDownloaded(Context context) {
        return downloaded || (name != null && dataDir(context).isDirectory());
    }

    /** Fills resList with the unpacked ".data" images, each serving as icon and image. */
    public void loadDownloaded(Context context) {
        List<WBRes> list = new ArrayList<>();
        File[] files = dataDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".data")) {
                    AssetItem item = new AssetItem();
                    item.setName(file.getName());
                    item.setIconFileName(file.getAbsolutePath());
                    item.setImageFileName(file.getAbsolutePath());
                    item.setFitType(WBImageRes.FitType.SCALE);
                    item.setImageType(WBRes.LocationType.ONLINE);
                    list.add(item);
                }
            }
        }
        resList = list;
        downloaded = true;
    }
}
