/*
 * Exposes view ids from the app's generated R.id class as constants under the same names, so this
 * package's views look them up through k1.IdRes2. Nothing is computed: each field is bound to the
 * R.id field it names, and the class holds no state and no methods.
 */
package k1;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class IdRes2 {
    /**
     * Each name must match a view id declared in some layout, because the initializer reads R.id
     * by that name; renaming or removing the id stops this file from compiling.
     */
    public static final int w1 = R.id.w1;
    public static final int s1 = R.id.s1;
    public static final int z1 = R.id.z1;
    public static final int k1 = R.id.k1;
    public static final int y1 = R.id.y1;
    public static final int v1 = R.id.v1;
    public static final int b1 = R.id.b1;
    public static final int Z0 = R.id.Z0;
    public static final int A = R.id.A;
    public static final int u1 = R.id.u1;
    public static final int A1 = R.id.A1;
    public static final int t1 = R.id.t1;
    public static final int x1 = R.id.x1;
    public static final int q1 = R.id.q1;
    public static final int r1 = R.id.r1;
    public static final int L = R.id.L;
    public static final int i = R.id.i;
    /**
     * The named ids below follow the same rule, so adding a view id for this package means
     * declaring it in a layout and adding a line here.
     */
    public static final int scaleIcon = R.id.scaleIcon;
    public static final int scaleRecycler = R.id.scaleRecycler;
    public static final int scaleClose = R.id.scaleClose;
    public static final int stickerButton = R.id.stickerButton;
    public static final int keyButton = R.id.keyButton;
    public static final int backgroundButton = R.id.backgroundButton;
    public static final int closeButton = R.id.closeButton;
    public static final int textBgStyle1 = R.id.textBgStyle1;
    public static final int textBgStyle2 = R.id.textBgStyle2;
    public static final int textBgStyle3 = R.id.textBgStyle3;
    public static final int textBgIcon1 = R.id.textBgIcon1;
    public static final int textBgIcon2 = R.id.textBgIcon2;
    public static final int textBgIcon3 = R.id.textBgIcon3;
    public static final int keyButtonIcon = R.id.keyButtonIcon;
    public static final int stickerButtonIcon = R.id.stickerButtonIcon;
    public static final int backgroundButtonIcon = R.id.backgroundButtonIcon;
    public static final int stickerGrid = R.id.stickerGrid;
    public static final int topContainer = R.id.topContainer;
    public static final int bottomContainer = R.id.bottomContainer;
    public static final int backgroundPanel = R.id.backgroundPanel;
    public static final int L0 = R.id.L0;
    public static final int P3 = R.id.P3;
}
