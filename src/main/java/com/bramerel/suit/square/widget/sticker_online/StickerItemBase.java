/*
 * Sticker subclass that adds a name and always passes 0 to its superclass.
 */
package com.bramerel.suit.square.widget.sticker_online;

public class StickerItemBase extends org.obvivex.instasticker.core.Sticker {

    public String stickerName;

    protected StickerItemBase(){
        super(0);
    }


}
