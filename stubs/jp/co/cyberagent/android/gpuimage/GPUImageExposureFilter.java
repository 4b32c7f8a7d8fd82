// Small working replacement for GPUImage's exposure filter, run on the CPU: multiplies each channel
// by 2^exposure (exposure -10..10 in stops, 0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float k = (float) Math.pow(2, exposure);
        applyMatrix(pixels, new float[]{k, 0, 0, 0, 0, k, 0, 0, 0, 0, k, 0});
    }
}
