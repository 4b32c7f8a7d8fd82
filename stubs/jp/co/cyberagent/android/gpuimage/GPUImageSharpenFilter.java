// Small working replacement for GPUImage's sharpen filter, run on the CPU with a 3x3 unsharp
// kernel: sharpness 0 = unchanged, 4 = the kernel 5 centre / -1 sides, negative values blur down
// to the mean of the four neighbours at -4.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    /**
     * Weaker than the real filter, whose kernel is 1 + 4 * sharpness centre, -sharpness sides.
     */
    @Override
    void apply(int[] pixels, int width, int height) {
        // out = centre + w * (centre - mean of the 4 neighbours); edges repeat the border pixel.
        float w = sharpness >= 0 ? sharpness : sharpness / 4;
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            int up = Math.max(y - 1, 0) * width;
            int down = Math.min(y + 1, height - 1) * width;
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, width - 1);
                int p = src[row + x];
                int n1 = src[up + x], n2 = src[down + x], n3 = src[row + left], n4 = src[row + right];
                pixels[row + x] = argb(p, sharpen(p, n1, n2, n3, n4, 16, w),
                        sharpen(p, n1, n2, n3, n4, 8, w), sharpen(p, n1, n2, n3, n4, 0, w));
            }
        }
    }

    private static float sharpen(int p, int n1, int n2, int n3, int n4, int shift, float w) {
        int v = (p >> shift) & 0xff;
        int sum = ((n1 >> shift) & 0xff) + ((n2 >> shift) & 0xff) + ((n3 >> shift) & 0xff) + ((n4 >> shift) & 0xff);
        return v + w * (v - sum / 4f);
    }
}
