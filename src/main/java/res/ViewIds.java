/*
 * Gives this package's views short names for view ids in the app's generated R class. Each field
 * copies its R.id value when the class loads, so renaming or removing a layout id breaks
 * compilation here.
 */
package res;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class ViewIds {
    /**
     * Each name matches its R.id name exactly, so a caller can switch between this class and R
     * without renaming anything.
     */
    public static final int btnConfirmAd = R.id.btnConfirmAd;
    public static final int btnConfirm = R.id.btnConfirm;
    public static final int layoutGuide = R.id.layoutGuide;
    public static final int doodleView = R.id.doodleView;
    public static final int seekBarPaintSize = R.id.seekBarPaintSize;
    public static final int btnUndo = R.id.btnUndo;
    public static final int btnRedo = R.id.btnRedo;
    public static final int btnCompare = R.id.btnCompare;
    public static final int btnClose = R.id.btnClose;
    public static final int btnHelp = R.id.btnHelp;
    public static final int btnCloseGuide = R.id.btnCloseGuide;
    public static final int layoutConfirm = R.id.layoutConfirm;
    public static final int layoutProgressMask = R.id.layoutProgressMask;
    public static final int paintSizeView = R.id.paintSizeView;
    public static final int adIcon = R.id.adIcon;
    public static final int topBar = R.id.topBar;
}
