package com.miribex.doodle;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.data.DoodleStickerRes;

/**
 * Told when the doodle is laid out and ready, and when it outputs what was drawn.
 */
public interface IDoodleListener {

    void onReady(IDoodle doodle);

    /**
     * @param cb may be null
     */
    void onOutput(IDoodle doodle, DoodleStickerRes sticker, Runnable cb);
}
