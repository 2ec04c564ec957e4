package org.obvivex.instafilter.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** The identity filter: draws its input unchanged. Callers treat it as "no effect". */
public class GPUImageNoFilter extends GPUImageFilter {

    public GPUImageNoFilter() {
        super(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }
}
