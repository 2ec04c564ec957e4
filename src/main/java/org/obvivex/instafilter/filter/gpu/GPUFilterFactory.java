package org.obvivex.instafilter.filter.gpu;

import android.content.Context;
import android.graphics.PointF;

import org.obvivex.instafilter.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageRGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.GPUImageSaturationFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.instafilter.filter.gpu.vignette.GPUImageVignetteFilter;
import org.obvivex.lib.filter.gpu.blend.GPUImageScreenBlendFilter;

import java.util.ArrayList;
import java.util.List;

/** Builds the GPU filter of a GPUFilterType. */
public class GPUFilterFactory {

    /**
     * NOFILTER gives the identity filter and BLEND_SCREEN a screen blend still waiting for its
     * second image; every other type gives a group of contrast, saturation, brightness and RGB
     * passes, with a black vignette last when the type has one.
     */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        if (type == null || type == GPUFilterType.NOFILTER) {
            return new GPUImageNoFilter();
        }
        if (type == GPUFilterType.BLEND_SCREEN) {
            return new GPUImageScreenBlendFilter();
        }
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
        filters.add(new GPUImageContrastFilter(type.contrast));
        filters.add(new GPUImageSaturationFilter(type.saturation));
        if (type.brightness != 0f) {
            filters.add(new GPUImageBrightnessFilter(type.brightness));
        }
        if (type.red != 1f || type.green != 1f || type.blue != 1f) {
            filters.add(new GPUImageRGBFilter(type.red, type.green, type.blue));
        }
        if (type.vignette > 0f) {
            // Stronger vignettes start nearer the centre: 0.5 starts at 0.425 and ends at 0.825.
            float start = 0.6f - 0.35f * type.vignette;
            filters.add(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f},
                    start, start + 0.4f));
        }
        return new GPUImageFilterGroup(filters);
    }
}
