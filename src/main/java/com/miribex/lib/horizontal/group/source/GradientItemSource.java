/*
 * Fills a HorItemSource group from GradientManager, with gradient.png as its header icon and
 * "Gradient" as its title.
 */
package com.miribex.lib.horizontal.group.source;

import android.content.Context;

import com.miribex.insquarelite.manager.resource.mg.GradientManager;

/** The gradient backgrounds' group. */
public class GradientItemSource extends HorItemSource {
    public GradientItemSource(Context context) {
        super(context, "bg/total/gradient.png", "Gradient", new GradientManager(context));
    }
}
