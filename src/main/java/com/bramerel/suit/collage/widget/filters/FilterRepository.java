/*
 * Builds the fixed catalogue of filter groups once, in the constructor, and serves it by index.
 * Each group gets a name, one asset image path shared by all of its items, and one background
 * colour. createFilter turns each entry into a fully configured FilterItem and loads its bitmap
 * right away. The group order, and the order within each group, set the tab order and the flat
 * filter positions that the filter bar uses.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.sysresource.resource.WBRes;

import bitmaputil.BitmapLoader;
import app.resids.ColorIds;

public class FilterRepository {

    /**
     * Initialised at declaration, so it is already an empty list when the constructor body starts
     * adding groups.
     */
    private List<FilterGroup> groups = new ArrayList<>();
    private Context context;


    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    /**
     * Backed by ArrayList.get, so an index outside 0 to getGroupCount() - 1 throws
     * IndexOutOfBoundsException; the filter bar's callers wrap these lookups in try blocks.
     */
    public FilterGroup getGroup(int pos) {
        return groups.get(pos);
    }

    /**
     * context must be assigned first, because every createFilter call reads resources through it.
     * Building the groups calls BitmapLoader.loadBitmap once per filter on the calling thread,
     * which is 39 calls (6 + 6 + 8 + 7 + 6 + 6).
     */
    public FilterRepository(Context context) {
        this.context = context;
        groups.clear();
        FilterGroup group = new FilterGroup();
        group.setName("Classic");
        List<FilterItem> filterList = new ArrayList<>();
        // The whole group shares strength 100 and one colour; each item stores its own int copy,
        // so changing a group's colour means editing every entry.
        filterList.add(createFilter("C1", "filter/image/mode5.jpg", GPUFilterType.FILM_LUST, 100, 0xFF000000));
        filterList.add(createFilter("C2", "filter/image/mode5.jpg", GPUFilterType.FILM_CP_12, 100, 0xFF000000));
        filterList.add(createFilter("C3", "filter/image/mode5.jpg", GPUFilterType.BRANNAN, 100, 0xFF000000));
        filterList.add(createFilter("C4", "filter/image/mode5.jpg", GPUFilterType.WALDEN, 100, 0xFF000000));
        filterList.add(createFilter("C5", "filter/image/mode5.jpg", GPUFilterType.HEFE, 100, 0xFF000000));
        filterList.add(createFilter("C6", "filter/image/mode5.jpg", GPUFilterType.KELVIN, 100, 0xFF000000));
        group.setFilters(filterList);
        groups.add(group);

        FilterGroup group1 = new FilterGroup();
        group1.setName("Story");
        filterList = new ArrayList<>();
        filterList.add(createFilter("M1", "filter/image/mode2.jpg", GPUFilterType.FILM_16, 100, 0xFFE87300));
        filterList.add(createFilter("M2", "filter/image/mode2.jpg", GPUFilterType.FILM_3, 100, 0xFFE87300));
        filterList.add(createFilter("M3", "filter/image/mode2.jpg", GPUFilterType.FILM_CARINA, 100, 0xFFE87300));
        filterList.add(createFilter("M4", "filter/image/mode2.jpg", GPUFilterType.FILM_COOL_BREEZE, 100, 0xFFE87300));
        filterList.add(createFilter("M5", "filter/image/mode2.jpg", GPUFilterType.FILM_FREE_SPIRIT, 100, 0xFFE87300));
        filterList.add(createFilter("M6", "filter/image/mode2.jpg", GPUFilterType.FILM_PAPRIKA, 100, 0xFFE87300));
        group1.setFilters(filterList);
        groups.add(group1);

        FilterGroup group2 = new FilterGroup();
        group2.setName("B&W");
        filterList = new ArrayList<>();
        filterList.add(createFilter("B1", "filter/image/mode7.jpg", GPUFilterType.GINGHAM, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B2", "filter/image/mode7.jpg", GPUFilterType.CHARMES, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B3", "filter/image/mode7.jpg", GPUFilterType.WILLOW, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B4", "filter/image/mode7.jpg", GPUFilterType.ASHBY, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B5", "filter/image/mode7.jpg", GPUFilterType.BWRetro, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B6", "filter/image/mode7.jpg", GPUFilterType.CLARENDON, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B7", "filter/image/mode7.jpg", GPUFilterType.INKWELL, 100, 0xFFAB8FA6));
        filterList.add(createFilter("B8", "filter/image/mode7.jpg", GPUFilterType.DOGPATCH, 100, 0xFFAB8FA6));
        group2.setFilters(filterList);
        groups.add(group2);

        FilterGroup group3 = new FilterGroup();
        group3.setName("Food");
        filterList = new ArrayList<>();
        filterList.add(createFilter("F1", "filter/image/mode8.jpg", GPUFilterType.FOOD_ADJUST_TONE_COOL_SHADOWS, 100, 0xFFDB66B4));
        filterList.add(createFilter("F2", "filter/image/mode8.jpg", GPUFilterType.FOOD_BRIGHTEN_MIDTONES, 100, 0xFFDB66B4));
        filterList.add(createFilter("F3", "filter/image/mode8.jpg", GPUFilterType.FOOD_CONTRAST_HIGH_KEY, 100, 0xFFDB66B4));
        filterList.add(createFilter("F4", "filter/image/mode8.jpg", GPUFilterType.FOOD_DETAILS_PAINT_IN_SATURATION, 100, 0xFFDB66B4));
        filterList.add(createFilter("F5", "filter/image/mode8.jpg", GPUFilterType.FOOD_FIRST_CLASS, 100, 0xFFDB66B4));
        filterList.add(createFilter("F6", "filter/image/mode8.jpg", GPUFilterType.FOOD_ORTON, 100, 0xFFDB66B4));
        filterList.add(createFilter("F7", "filter/image/mode8.jpg", GPUFilterType.FOOD_RESTORE_COLOR, 100, 0xFFDB66B4));
        group3.setFilters(filterList);
        groups.add(group3);

        FilterGroup group4 = new FilterGroup();
        group4.setName("Vintage");
        filterList = new ArrayList<>();
        filterList.add(createFilter("V1", "filter/image/mode11.jpg", GPUFilterType.Y1970, 100, 0xFFF8CB00));
        filterList.add(createFilter("V2", "filter/image/mode11.jpg", GPUFilterType.Y1977, 100, 0xFFF8CB00));
        filterList.add(createFilter("V3", "filter/image/mode11.jpg", GPUFilterType.LOFI, 100, 0xFFF8CB00));
        filterList.add(createFilter("V4", "filter/image/mode11.jpg", GPUFilterType.XPRO2, 100, 0xFFF8CB00));
        filterList.add(createFilter("V5", "filter/image/mode11.jpg", GPUFilterType.EARLYBIRD, 100, 0xFFF8CB00));
        filterList.add(createFilter("V6", "filter/image/mode11.jpg", GPUFilterType.SUTRO, 100, 0xFFF8CB00));
        group4.setFilters(filterList);
        groups.add(group4);

        FilterGroup group5 = new FilterGroup();
        group5.setName("Lomo");
        filterList = new ArrayList<>();
        // Unlike the other groups, Lomo entries carry individual strengths, and the filter bar
        // reports this value through onFilterValueChanged when an item is picked.
        filterList.add(createFilter("L1", "filter/image/mode4.jpg", GPUFilterType.LOMO1, 40, 0xFFAF20E0));
        filterList.add(createFilter("L2", "filter/image/mode4.jpg", GPUFilterType.LOMO6, 80, 0xFFAF20E0));
        filterList.add(createFilter("L3", "filter/image/mode4.jpg", GPUFilterType.LOMO3, 60, 0xFFAF20E0));
        filterList.add(createFilter("L4", "filter/image/mode4.jpg", GPUFilterType.LOMO11, 80, 0xFFAF20E0));
        filterList.add(createFilter("L5", "filter/image/mode4.jpg", GPUFilterType.LOMO5, 80, 0xFFAF20E0));
        filterList.add(createFilter("L6", "filter/image/mode4.jpg", GPUFilterType.LOMO27, 90, 0xFFAF20E0));
        group5.setFilters(filterList);
        groups.add(group5);


    }

    /**
     * Fills a FilterItem from the arguments: the asset path is both the source of the loaded
     * bitmap and the stored icon file name, the name doubles as the shown text, and strength
     * becomes the intensity. Because the constructor calls this protected method, a subclass
     * override runs before that subclass's own field initialisers.
     */
    protected FilterItem createFilter(String name, String assetsFileName, GPUFilterType type, int strength, int bgColor) {
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), assetsFileName);
        FilterItem filterItem = new FilterItem();
        filterItem.setContext(context);
        filterItem.setName(name);
        filterItem.setFilterType(type);
        filterItem.setIconFileName(assetsFileName);
        filterItem.setIconType(WBRes.LocationType.FILTERED);
        filterItem.setBitmapLocationType(WBRes.LocationType.ASSERT);
        filterItem.setShowText(name);
        filterItem.setIsShowText(true);
        filterItem.setTextColor(context.getResources().getColor(ColorIds.textColor));
        filterItem.setIntensity(strength);
        filterItem.setBitmap(bitmap);
        filterItem.setBgColor(bgColor);
        return filterItem;
    }
}
