// Small working replacement for GPUImage's filter group: runs its filters in order on the CPU.
// l() = getFilters() (the live list), a() = addFilter(), d() = destroy().
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    public void a(GPUImageFilter filter) {
        filters.add(filter);
    }

    /** Releases the group: it is left empty. */
    public void d() {
        filters.clear();
    }

    /** The live list: removing from it removes the filter from the group. */
    public List<GPUImageFilter> l() {
        return filters;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }
}
