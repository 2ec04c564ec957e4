/*
 * Gives the frame bar the bundled frames as a ResManager, taken once from a FrameDataManager built
 * without online frames.
 */
package com.miribex.insquarelite.manager.resource.mg;

import android.content.Context;

import com.miribex.insquarelite.material.frame.FrameDataManager;
import com.miribex.lib.border.BorderResource;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

import java.util.List;

/**
 * The frame bar's frames: the bundled ones, as the frame panel's "Local" category lists them.
 */
public class FrameResManager implements ResManager {
    private final List<BorderResource> frames;

    public FrameResManager(Context context) {
        // With false, FrameDataManager adds only Local, always first, so category 0 is it.
        frames = new FrameDataManager(context, false).getCategories().get(0).getFrames();
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public WBRes getRes(int index) {
        // There is no range check: an index outside 0..getCount()-1 throws from the list.
        return frames.get(index);
    }
}
