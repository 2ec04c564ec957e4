/*
 * Builds the sticker storage path, Material/Stickers under the app's external files directory.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;

public class StickerPathUtil {

    public static String getStickerDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
    }
}
