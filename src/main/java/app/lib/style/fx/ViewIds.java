/*
 * Copies R.id values into constants so this package's code can use them under these names. There
 * are eleven text ids and eleven image ids, each numbered 0 to 10 in its name, plus one id for
 * hided_seekbar and one cell id.
 */
package app.lib.style.fx;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    /**
     * Text ids numbered 0 to 10 in their names; code that picks one by number has these eleven to
     * choose from.
     */
    public static final int textview_progress0 = R.id.textview_progress0;
    public static final int textview_progress1 = R.id.textview_progress1;
    public static final int textview_progress2 = R.id.textview_progress2;
    public static final int textview_progress3 = R.id.textview_progress3;
    public static final int textview_progress4 = R.id.textview_progress4;
    public static final int textview_progress5 = R.id.textview_progress5;
    public static final int textview_progress6 = R.id.textview_progress6;
    public static final int textview_progress7 = R.id.textview_progress7;
    public static final int textview_progress8 = R.id.textview_progress8;
    public static final int textview_progress9 = R.id.textview_progress9;
    public static final int textview_progress10 = R.id.textview_progress10;
    /**
     * Image ids with the same 0 to 10 numbering as the text ids above.
     */
    public static final int imageview_progress0 = R.id.imageview_progress0;
    public static final int imageview_progress1 = R.id.imageview_progress1;
    public static final int imageview_progress2 = R.id.imageview_progress2;
    public static final int imageview_progress3 = R.id.imageview_progress3;
    public static final int imageview_progress4 = R.id.imageview_progress4;
    public static final int imageview_progress5 = R.id.imageview_progress5;
    public static final int imageview_progress6 = R.id.imageview_progress6;
    public static final int imageview_progress7 = R.id.imageview_progress7;
    public static final int imageview_progress8 = R.id.imageview_progress8;
    public static final int imageview_progress9 = R.id.imageview_progress9;
    public static final int imageview_progress10 = R.id.imageview_progress10;
    /**
     * The name keeps the resource's own spelling, hided_seekbar.
     */
    public static final int hided_seekbar = R.id.hided_seekbar;
    /**
     * Only cell 0 has an id here, unlike the eleven-long text and image series.
     */
    public static final int cell_progress0 = R.id.cell_progress0;
}
