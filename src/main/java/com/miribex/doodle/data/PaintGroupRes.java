/*
 * Holds one tab of the pen panel, filled in by the data manager's parser from one JSON group.
 */
package com.miribex.doodle.data;

import java.util.List;

/**
 * A tab of the pen panel: its paint items, and whether its page shows a row of colors.
 */
public class PaintGroupRes {

    /**
     * WITH_COLOR is chosen only when the JSON ui_type is exactly "WITH_COLOR".
     */
    public enum GroupUIType {
        WITH_COLOR, WITHOUT_COLOR
    }

    private int id;
    private String name;
    private GroupUIType ui_type;
    /**
     * Stays null until setPaintItemResList is called.
     */
    private List<PaintItemRes> paintItemResList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupUIType getUi_type() {
        return ui_type;
    }

    public void setUi_type(GroupUIType ui_type) {
        this.ui_type = ui_type;
    }

    public List<PaintItemRes> getPaintItemResList() {
        return paintItemResList;
    }

    public void setPaintItemResList(List<PaintItemRes> paintItemResList) {
        this.paintItemResList = paintItemResList;
    }
}
