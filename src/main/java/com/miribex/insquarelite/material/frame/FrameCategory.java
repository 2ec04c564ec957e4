package com.miribex.insquarelite.material.frame;

import com.miribex.lib.border.BorderResource;

import java.util.ArrayList;
import java.util.List;

/**
 * One title of the frame panel and the frames of its page. The category named "Local" holds the
 * bundled frames and shows a bundled icon; the others show the icon at their address.
 */
public class FrameCategory {
    private final String name;
    private final String icon;
    private final List<BorderResource> frames = new ArrayList<>();

    public FrameCategory(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<BorderResource> getFrames() {
        return frames;
    }
}
