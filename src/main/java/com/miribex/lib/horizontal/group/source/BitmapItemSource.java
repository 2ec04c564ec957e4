package com.miribex.lib.horizontal.group.source;

import android.content.Context;

import com.miribex.insquarelite.manager.resource.mg.image.BgImageManager;

/** The texture backgrounds' group. */
public class BitmapItemSource extends HorItemSource {
    /** The tag under which the size screen's background panel asks BgImageManager for textures. */
    private static final int TEXTURES = 0xFF00 + 6;

    public BitmapItemSource(Context context) {
        super(context, "bg/total/texture.png", "Texture", new BgImageManager(context, TEXTURES));
    }
}
