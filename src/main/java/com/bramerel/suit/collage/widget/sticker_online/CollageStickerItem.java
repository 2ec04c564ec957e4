/*
 * Sticker that also carries a public file path; the layer goes to the parent.
 */
package com.bramerel.suit.collage.widget.sticker_online;

public class CollageStickerItem extends org.obvivex.instasticker.core.Sticker {

    public String filePath;

    public CollageStickerItem(int layer) {
        super(layer);
    }

}
