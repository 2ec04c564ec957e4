/*
 * Builds absolute paths for the sticker material folders under the app's external files directory,
 * and creates a folder on demand. The getters only build strings, so createDir has to be called
 * before anything is written there.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;

import java.io.File;

public class StickerPaths {

    public StickerPaths() {
    }

    /**
     * Unlike the other getters, this one adds the package name as an extra folder level:
     * <external>/<package>/Material/StickersGroup.
     */
    public static String getStickersGroupDir(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        return context.getExternalFilesDir((String) null).getAbsolutePath() + "/" + packageName + "/Material/StickersGroup";
    }

    public static String getStickersHomeGroupDir(Context context) {
        return context.getExternalFilesDir((String) null).getAbsolutePath() + "/Material/StickersHomeGroup";
    }

    public static String getStickersDir(Context context) {
        return context.getExternalFilesDir((String) null).getAbsolutePath() + "/Material/Stickers";
    }

    public static String getStickersBannerDir(Context context) {
        return context.getExternalFilesDir((String) null).getAbsolutePath() + "/Material/StickersBanner";
    }

    public static String getStickersImageDir(Context context) {
        return context.getExternalFilesDir((String) null).getAbsolutePath() + "/Material/StickersImage";
    }

    /**
     * mkdirs also creates missing parent folders. Its boolean result is not checked, so a failed
     * creation goes unreported.
     */
    public static void createDir(String s) {
        File file = new File(s);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
