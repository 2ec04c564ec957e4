package com.miribex.blurimage.selfgpu;

/**
 * What the shape-blur renderer draws: NONE nothing yet, ALL the whole picture through the filter
 * group, PART2 the part view, which shows the blurred picture as it is.
 */
public enum BlurRenderType {
    NONE, ALL, PART2
}
