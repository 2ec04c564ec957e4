/*
 * Sticker cache whose directory is rootDir plus the package name plus /sticker/ and whose file is
 * sticker.config; the base constructor clears that directory on first run and recreates it.
 */
package app.material;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerCache extends FileCache {

    private String stickerDir;

    private boolean loaded = false;
    private boolean modified = false;

    private List<Object> stickers = new ArrayList<>();

    public StickerCache(Context context) {
        super(context, new File(rootDir + context.getPackageName() + "/sticker/"), "sticker.config");
        stickerDir = rootDir + context.getPackageName() + "/sticker/";
    }
}
