// Small working replacement for GPUImage's one-float vignette filter (obfuscated name aw), run on
// the CPU. The float is the radius of the clear centre, as a fraction of the distance from the
// centre to a corner: outside it the picture darkens smoothly, reaching black half a unit further
// out. A radius of 1 or more leaves the picture unchanged; smaller radii darken more.
package jp.co.cyberagent.android.gpuimage;

public class aw extends GPUImageFilter {
    private float radius;

    public aw(float radius) {
        this.radius = radius;
    }

    public void b(float radius) {
        this.radius = radius;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float cx = width / 2f, cy = height / 2f;
        float corner = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                float t = ((float) Math.sqrt(dx * dx + dy * dy) / corner - radius) * 2;
                if (t <= 0) continue;
                float k = t >= 1 ? 0 : 1 - t * t * (3 - 2 * t);
                int i = y * width + x;
                int p = pixels[i];
                pixels[i] = argb(p, ((p >> 16) & 0xff) * k, ((p >> 8) & 0xff) * k, (p & 0xff) * k);
            }
        }
    }
}
