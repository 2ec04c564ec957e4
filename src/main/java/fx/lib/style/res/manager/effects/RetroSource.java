/*
 * Makes one RetroRes for each of the eight film types, in the order given by TYPES, which is the
 * menu's order. The preview picture is decoded once and handed to every entry as the source its
 * icon is filtered from. The same asset file is also set as each entry's image.
 */
package fx.lib.style.res.manager.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The retro looks of the editor's retro menu, old-film filters of the GPU library, each icon the
 * preview picture (filter/mm.jpg in the assets) run through its look.
 */
public class RetroSource implements ResManager {

    /**
     * PREVIEW is read twice: decoded here for the icons, and stored as each entry's image file
     * name.
     */
    static final String PREVIEW = "filter/mm.jpg";
    private static final GPUFilterType[] TYPES = {
            GPUFilterType.Y1970, GPUFilterType.Y1977, GPUFilterType.EARLYBIRD, GPUFilterType.LOFI,
            GPUFilterType.XPRO2, GPUFilterType.SUTRO, GPUFilterType.BWRetro, GPUFilterType.INKWELL
    };

    private final List<RetroRes> resList = new ArrayList<>();

    public RetroSource(Context context) {
        // If opening or decoding fails, preview stays null and all eight entries get a null source
        // bitmap.
        Bitmap preview = null;
        try (InputStream in = context.getAssets().open(PREVIEW)) {
            preview = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (GPUFilterType type : TYPES) {
            RetroRes res = new RetroRes();
            res.setContext(context);
            res.setName(type.name());
            res.setShowText(type.name());
            res.setIsShowText(true);
            res.setIconType(WBRes.LocationType.FILTERED);
            res.setFilterType(type);
            // All eight entries share this one Bitmap object, so recycling it through one entry
            // affects them all.
            res.setSourceBitmap(preview);
            res.setImageType(WBRes.LocationType.ASSERT);
            // Each entry's image is the same preview asset; only the filter type differs between
            // entries.
            res.setImageFileName(PREVIEW);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // An index outside the list gives null.
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
