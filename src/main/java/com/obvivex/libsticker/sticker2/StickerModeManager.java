/*
 * Keeps one StickerManager per StickerMode in a static map, created on the first request, so each
 * group's asset folder is listed once per process.
 */
package com.obvivex.libsticker.sticker2;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import com.obvivex.libsticker.sticker.StickerManager;

import org.obvivex.sysresource.resource.WBRes;

/**
 * The sticker groups of the sticker bar, one manager a group, each made once.
 */
public class StickerModeManager {

    public enum StickerMode {
        STICKER1, STICKER2, STICKER3, STICKER4, STICKER5, STICKER6
    }

    private static final Map<StickerMode, StickerModeManager> MANAGERS = new EnumMap<>(StickerMode.class);
    private final StickerManager stickers;

    private StickerModeManager(StickerManager stickers) {
        this.stickers = stickers;
    }

    /**
     * Synchronized, so two threads asking for the same mode at the same time cannot both build a
     * manager; the map is only written here.
     */
    public static synchronized StickerModeManager getManager(Context context, StickerMode mode) {
        StickerModeManager manager = MANAGERS.get(mode);
        if (manager == null) {
            // The mode's ordinal picks the StickerManager type. The application context is passed
            // because the manager stays in a static map.
            manager = new StickerModeManager(new StickerManager(context.getApplicationContext(),
                    StickerManager.EStickerType.values()[mode.ordinal()]));
            MANAGERS.put(mode, manager);
        }
        return manager;
    }

    public StickerManager getStickerManager() {
        return stickers;
    }

    public WBRes getRes(int index) {
        return stickers.getRes(index);
    }
}
