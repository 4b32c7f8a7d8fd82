// Small working replacement for GPUImage's one-float vibrance-style filter (obfuscated name ax),
// run on the CPU: strengthens (positive) or mutes (negative) colour, most on the muted pixels and
// least on the already vivid ones. 0 leaves the picture unchanged; about -1..1 is a useful range.
package jp.co.cyberagent.android.gpuimage;

public class ax extends GPUImageFilter {
    private float vibrance;

    public ax(float vibrance) {
        this.vibrance = vibrance;
    }

    public void b(float vibrance) {
        this.vibrance = vibrance;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float avg = (r + g + b) / 3f;
            float spread = (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b))) / 255f;
            float k = 1 + vibrance * (1 - spread);
            pixels[i] = argb(p, avg + (r - avg) * k, avg + (g - avg) * k, avg + (b - avg) * k);
        }
    }
}
