package app.fontloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.imageres.FontResource2;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.data.bean.TextItemRes;

/**
 * The fonts to choose from: the bundled ones first, then those of the material server's font
 * list (TypefaceDataManager's online list), which are downloaded into the cache when first
 * chosen.
 */
public class OnlineFontLoader {
    private final List<FontResource2> fontList = new ArrayList<>();

    public OnlineFontLoader(Context context) {
        initFontList(context);
    }

    public void initFontList(Context context) {
        fontList.clear();
        for (String path : LocalFontLoader.assetFonts(context)) {
            FontResource2 res = new FontResource2();
            res.setName(path.substring(LocalFontLoader.FONT_DIR.length() + 1));
            res.setFontFileName(path);
            res.setLocationType(WBRes.LocationType.ASSERT);
            fontList.add(res);
        }
        for (TextItemRes item : TypefaceDataManager.getInstance(context).getOnlineGroupData()) {
            FontResource2 res = new FontResource2();
            res.setName(item.getName());
            res.setFontUrl(item.getTtf());
            // where FontGridAdapter downloads it: the cache's picsjoin folder, by the URL's last part
            String url = item.getTtf() == null ? "" : item.getTtf();
            res.setFontFileName(context.getCacheDir() + "/picsjoin/" + url.substring(url.lastIndexOf('/') + 1));
            res.setLocationType(WBRes.LocationType.ONLINE);
            fontList.add(res);
        }
    }

    public List<FontResource2> getFontList() {
        return fontList;
    }

    public int getCount() {
        return fontList.size();
    }

    public FontResource2 getRes(int index) {
        return index >= 0 && index < fontList.size() ? fontList.get(index) : null;
    }
}
