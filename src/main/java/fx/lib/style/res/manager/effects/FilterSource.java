package fx.lib.style.res.manager.effects;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterRes;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The filters of the editor's filter menu: every named look of the GPU library but the blend and
 * the scene ones (the scene menu has those), "no filter" first. Each icon is the preview picture
 * run through its filter.
 */
public class FilterSource implements ResManager {

    private final List<FilterRes> resList = new ArrayList<>();

    public FilterSource(Context context) {
        for (GPUFilterType type : GPUFilterType.values()) {
            if (type == GPUFilterType.BLEND_SCREEN || type.name().startsWith("SCENE_")) {
                continue;
            }
            FilterRes res = new FilterRes();
            res.setContext(context);
            res.setName(type.name());
            res.setShowText(type == GPUFilterType.NOFILTER ? "Ori" : type.name());
            res.setIsShowText(true);
            res.setIconType(WBRes.LocationType.FILTERED);
            res.setFilterType(type);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
