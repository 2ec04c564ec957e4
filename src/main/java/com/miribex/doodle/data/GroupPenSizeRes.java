package com.miribex.doodle.data;

/**
 * The pen size last chosen in a group of paints.
 */
public class GroupPenSizeRes {
    private int groupId;
    private int penSize;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }
}
