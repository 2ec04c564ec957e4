/*
 * Fills a HorItemSource group from ColorBgManager, with simple.png as its header icon and "Color"
 * as its title.
 */
package com.miribex.lib.horizontal.group.source;

import android.content.Context;

import com.miribex.insquarelite.manager.resource.mg.ColorBgManager;

/** The plain colour backgrounds' group. */
public class ColorItemSource extends HorItemSource {
    public ColorItemSource(Context context) {
        super(context, "bg/total/simple.png", "Color", new ColorBgManager(context));
    }
}
