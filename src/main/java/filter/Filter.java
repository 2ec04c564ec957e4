package filter;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * A GL pass of the shape-blur screen's filter chain. The plain Filter draws its input unchanged;
 * the GL work is GPUImageFilter's.
 */
public class Filter extends GPUImageFilter {

    public Filter() {
        super();
    }

    public Filter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
