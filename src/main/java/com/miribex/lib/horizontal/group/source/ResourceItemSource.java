package com.miribex.lib.horizontal.group.source;

import android.content.Context;

import com.miribex.insquarelite.manager.resource.mg.image.BgImageManager;

/** The dot pattern backgrounds' group. */
public class ResourceItemSource extends HorItemSource {
    /** The tag under which the size screen's background panel asks BgImageManager for dots. */
    private static final int DOTS = 0xFF00 + 2;

    public ResourceItemSource(Context context) {
        super(context, "bg/total/dot.png", "Pattern", new BgImageManager(context, DOTS));
    }
}
