/*
 * Checks that NOFILTER and BLEND_SCREEN build single filters and that every other type builds a
 * filter group ending in a vignette pass exactly when its vignette value is above zero, with
 * INKWELL as a two-pass example.
 */
package org.obvivex.instafilter.filter.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.instafilter.filter.gpu.normal.GPUImageNoFilter;
import org.obvivex.instafilter.filter.gpu.vignette.GPUImageVignetteFilter;
import org.obvivex.lib.filter.gpu.blend.GPUImageScreenBlendFilter;

import java.util.List;

/** Which GPU passes each filter type is built from. */
public class GPUFilterFactoryTest {

    @Test
    public void typesBuildTheirPasses() {
        // A null context is enough to build filters here.
        assertTrue(GPUFilterFactory.createFilterForType(null, GPUFilterType.NOFILTER) instanceof GPUImageNoFilter);
        assertTrue(GPUFilterFactory.createFilterForType(null, GPUFilterType.BLEND_SCREEN) instanceof GPUImageScreenBlendFilter);

        // Looping over values() puts any type added to the enum under the same check.
        for (GPUFilterType type : GPUFilterType.values()) {
            if (type == GPUFilterType.NOFILTER || type == GPUFilterType.BLEND_SCREEN) {
                continue;
            }
            // The cast fails the test if a type other than the two skipped ones returns a single
            // filter.
            List<GPUImageFilter> passes = ((GPUImageFilterGroup) GPUFilterFactory.createFilterForType(null, type)).getFilters();
            // get(size - 1) throws if a group has no passes.
            boolean vignetteLast = passes.get(passes.size() - 1) instanceof GPUImageVignetteFilter;
            // The type's name is the assert message, so a failure says which type broke the rule.
            assertEquals(type.name(), type.vignette > 0f, vignetteLast);
        }
        // A plain tone type has only contrast and saturation.
        List<GPUImageFilter> inkwell = ((GPUImageFilterGroup) GPUFilterFactory.createFilterForType(null, GPUFilterType.INKWELL)).getFilters();
        assertEquals(2, inkwell.size());
        // With two passes, the second not being a vignette means no vignette was added.
        assertFalse(inkwell.get(1) instanceof GPUImageVignetteFilter);
    }
}
