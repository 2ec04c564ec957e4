/*
 * Lists the font files in the assets' fonts folder. assetFonts is also used by OnlineFontLoader,
 * and initFontList turns each path into a FontResource marked as an asset. getFontList and getRes
 * read the list from the last initFontList call, which is empty before the first one.
 */
package app.fontloader;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.imageres.FontResource;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The fonts bundled in the assets' fonts folder, in name order.
 */
public class LocalFontLoader {
    static final String FONT_DIR = "fonts";
    private final List<FontResource> fontList = new ArrayList<>();

    /**
     * Asset paths of the bundled .ttf and .otf files.
     */
    static List<String> assetFonts(Context context) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(FONT_DIR);
            if (names != null) {
                // Sorting gives a stable name order.
                java.util.Arrays.sort(names);
                for (String name : names) {
                    // Lower-casing matches extensions in any case, so Title.TTF counts.
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                        paths.add(FONT_DIR + "/" + name);
                    }
                }
            }
        } catch (IOException e) {
            // If the folder can't be listed, nothing has been added yet, so an empty list comes
            // back.
            e.printStackTrace();
        }
        return paths;
    }

    public void initFontList(Context context) {
        // Clearing first makes repeated calls rebuild the list rather than append to it.
        fontList.clear();
        for (String path : assetFonts(context)) {
            FontResource res = new FontResource();
            // Drops the "fonts/" prefix, so fonts/Sans.ttf is named Sans.ttf.
            res.setName(path.substring(FONT_DIR.length() + 1));
            res.setFontFileName(path);
            res.setLocationType(WBRes.LocationType.ASSERT);
            fontList.add(res);
        }
    }

    public List<FontResource> getFontList() {
        return fontList;
    }

    public FontResource getRes(int index) {
        return index >= 0 && index < fontList.size() ? fontList.get(index) : null;
    }
}
