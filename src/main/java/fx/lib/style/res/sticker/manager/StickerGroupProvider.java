package fx.lib.style.res.sticker.manager;

import android.content.Context;

import java.util.List;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/** The group strip of the sticker menu: the groups of the config from index first on. */
public class StickerGroupProvider implements ResManager {

    private final List<WBImageRes> groups;

    public StickerGroupProvider(Context context, int first, List<WBImageRes> config) {
        groups = config.subList(Math.min(Math.max(first, 0), config.size()), config.size());
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public WBRes getRes(int index) {
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }
}
