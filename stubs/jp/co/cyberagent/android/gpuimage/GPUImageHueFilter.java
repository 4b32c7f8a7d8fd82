// Small working replacement for GPUImage's hue filter, run on the CPU: rotates the colours about
// the grey axis by hue degrees (0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        double t = Math.toRadians(hue);
        float cos = (float) Math.cos(t);
        float sin = (float) (Math.sin(t) / Math.sqrt(3));
        float a = cos + (1 - cos) / 3;
        float b = (1 - cos) / 3 - sin;
        float c = (1 - cos) / 3 + sin;
        applyMatrix(pixels, new float[]{a, b, c, 0, c, a, b, 0, b, c, a, 0});
    }
}
