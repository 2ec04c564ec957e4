package resources;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes2 {
    public static final int square_sticker_group_item = R.layout.square_sticker_group_item;
    public static final int square_sticker_grid_item = R.layout.square_sticker_grid_item;
    public static final int activity_material_setting = R.layout.activity_material_setting;
    public static final int activity_materials = R.layout.activity_materials;
}
