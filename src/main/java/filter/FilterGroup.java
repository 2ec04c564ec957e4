package filter;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilterGroup;

import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Runs its filters in order, each on the previous one's output, through a GPUImageFilterGroup
 * that reads the same list. The list given to the constructor is the group's own.
 */
public class FilterGroup extends Filter {

    private final List<Filter> filters;
    private final GPUImageFilterGroup chain;

    public FilterGroup(List<Filter> filters) {
        this.filters = filters;
        this.chain = new GPUImageFilterGroup(Collections.<GPUImageFilter>unmodifiableList(filters));
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        chain.init();
    }

    @Override
    public void onDestroy() {
        chain.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        chain.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        chain.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
