package com.miribex.insquarelite.material.groupbg;

import org.obvivex.sysresource.resource.WBRes;

import java.util.List;

/**
 * One entry of the background panel's group row: a fixed entry (none, white, black) shown by its
 * icon, or a group whose backgrounds open in the content row.
 */
public class GroupItem {
    public String name;
    /** The icon drawable; 0 for a group shown by its first background. */
    public int iconResId;
    public boolean hasContent;
    public List<WBRes> resList;

    public GroupItem(String name, int iconResId, List<WBRes> resList) {
        this.name = name;
        this.iconResId = iconResId;
        this.resList = resList;
        this.hasContent = resList != null && !resList.isEmpty();
    }
}
