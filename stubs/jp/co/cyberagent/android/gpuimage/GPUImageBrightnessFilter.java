// Small working replacement for GPUImage's brightness filter, run on the CPU: adds brightness
// (-1..1, 0 = unchanged) of full scale to each channel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float o = brightness * 255;
        applyMatrix(pixels, new float[]{1, 0, 0, o, 0, 1, 0, o, 0, 0, 1, o});
    }
}
