// Small working replacement for GPUImage's saturation filter, run on the CPU: mixes each pixel with
// its luminance grey by saturation (0 = grey, 1 = unchanged, 2 = doubled colour).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float s = saturation;
        float r = (1 - s) * 0.2126f, g = (1 - s) * 0.7152f, b = (1 - s) * 0.0722f;
        applyMatrix(pixels, new float[]{r + s, g, b, 0, r, g + s, b, 0, r, g, b + s, 0});
    }
}
