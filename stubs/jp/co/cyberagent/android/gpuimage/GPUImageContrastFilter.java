// Small working replacement for GPUImage's contrast filter, run on the CPU: scales each channel
// about mid grey by contrast (0..4, 1 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float k = contrast;
        float o = 127.5f * (1 - k);
        applyMatrix(pixels, new float[]{k, 0, 0, o, 0, k, 0, o, 0, 0, k, o});
    }
}
