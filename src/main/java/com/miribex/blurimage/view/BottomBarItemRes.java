package com.miribex.blurimage.view;

/** One entry of the shape-blur bottom bar: its icon, its label and the action it starts. */
public class BottomBarItemRes {

    public enum Action {
        SHAPEBLUR, INVERT, EFFECT, UNBLUR
    }

    private int iconRes;
    private int labelRes;
    private Action action;

    public int getIconResId() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getNameResId() {
        return labelRes;
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
