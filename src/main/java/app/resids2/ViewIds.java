/*
 * Holds copies of R.id entries under the same names, so the views of this package can look up
 * their child views through ViewIds instead of R.id. The class has no state or behavior beyond
 * these constants.
 */
package app.resids2;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    /**
     * Each field is set from the generated R class, so an id that is removed or renamed in the
     * resources fails compilation here, not in the view that reads it.
     */
    public static final int img_main = R.id.img_main;
    public static final int ly_selected = R.id.ly_selected;
    public static final int txt_name = R.id.txt_name;
    public static final int colorView = R.id.colorView;
    public static final int colorNoneView = R.id.colorNoneView;
    public static final int border = R.id.border;
    public static final int root = R.id.root;
    public static final int name = R.id.name;
    public static final int image = R.id.image;
    public static final int redPoint = R.id.redPoint;
    public static final int recyclerView = R.id.recyclerView;
    public static final int seek_bar = R.id.seek_bar;
    public static final int shape_list = R.id.shape_list;
    public static final int title = R.id.title;
    public static final int toggle = R.id.toggle;
    public static final int color_list = R.id.color_list;
}
