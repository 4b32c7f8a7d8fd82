// Small working replacement for GPUImage's filter group: runs its filters in order on the CPU.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    /**
     * Unlike the real group, which skips null, this adds it.
     */
    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    /** Releases the group: it is left empty. */
    public void destroy() {
        filters.clear();
    }

    /** The live list: removing from it removes the filter from the group. */
    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }
}
