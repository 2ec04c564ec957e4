package com.bramerel.suit.square.widget.border;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the border panel: "Local" for the bundled borders, or an online group with its icon.
 */
public class BorderGroup {
    private String type;
    private String iconPath;
    private List<BorderRes> borders = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public List<BorderRes> getBorders() {
        return borders;
    }

    public void setBorders(List<BorderRes> borders) {
        this.borders = borders;
    }
}
