package org.obvivex.lib.resource;

import org.obvivex.sysresource.resource.WBRes;

/** A resource that stands for one colour (a colour background or swatch). */
public class ColorRes extends WBRes {

    protected int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
