// Small working replacement for GPUImage's RGB filter, run on the CPU: multiplies the red, green
// and blue channels by their factors (1 = unchanged).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    private float red;
    private float green;
    private float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        applyMatrix(pixels, new float[]{red, 0, 0, 0, 0, green, 0, 0, 0, 0, blue, 0});
    }
}
