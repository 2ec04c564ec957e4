/*
 * Holds the app's generated view ids in fields named as the views of this package use them. Each
 * field just copies the id of the same name, so code here finds views through these fields.
 */
package org.obvivex.photoselector;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class PhotoSelectorIds {
    /**
     * Renaming or removing an id in a layout means changing its field here as well.
     */
    public static final int gridViewId = R.id.gridViewId;
    public static final int txMiddle = R.id.txMiddle;
    public static final int albumPreview = R.id.albumPreview;
    public static final int topTitleLayout = R.id.topTitleLayout;
    public static final int atTop = R.id.atTop;
    public static final int containerList = R.id.containerList;
    public static final int listView = R.id.listView;
    /**
     * btRemove and btRemove2 are separate ids, so findViewById with one never finds the view
     * carrying the other.
     */
    public static final int btRemove = R.id.btRemove;
    public static final int btRemove2 = R.id.btRemove2;
    /**
     * btOk1, btOk2 and btOk3 are three separate ids, each found only on the view that carries it.
     */
    public static final int btOk1 = R.id.btOk1;
    public static final int btOk2 = R.id.btOk2;
    public static final int btOk3 = R.id.btOk3;
    public static final int txTitle = R.id.txTitle;
    public static final int ivTitle = R.id.ivTitle;
    public static final int btBack = R.id.btBack;
    public static final int chooseBarView = R.id.chooseBarView;
    public static final int gridContainer = R.id.gridContainer;
    public static final int selectorArea = R.id.selectorArea;
    public static final int selectorPanel = R.id.selectorPanel;
    public static final int selectorFrame = R.id.selectorFrame;
    public static final int selectMark = R.id.selectMark;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int dirToggle = R.id.dirToggle;
    /**
     * gridView and gridViewId are separate ids; a layout must use the one its code looks up.
     */
    public static final int gridView = R.id.gridView;
    public static final int titleView = R.id.titleView;
    public static final int backButton = R.id.backButton;
    public static final int selectDirIcon = R.id.selectDirIcon;
    public static final int photoImage = R.id.photoImage;
    public static final int cameraImage = R.id.cameraImage;
    public static final int selectIcon = R.id.selectIcon;
    public static final int selectedCount = R.id.selectedCount;
    public static final int checkBox = R.id.checkBox;
    public static final int selectView = R.id.selectView;
}
