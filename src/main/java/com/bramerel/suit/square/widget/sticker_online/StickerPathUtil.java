/*
 * Gives the external-storage folder where downloaded stickers are kept.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;

public class StickerPathUtil {

    public static String getStickersDir(Context ctx) {
        return ctx.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
    }
}
