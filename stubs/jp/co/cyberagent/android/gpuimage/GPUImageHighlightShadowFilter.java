// Small working replacement for GPUImage's highlight/shadow filter, run on the CPU: shadows (0..1,
// 0 = unchanged) lifts the dark tones, highlights (0..1, 1 = unchanged) lowers the light tones.
// Pure black and pure white stay as they are.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float shadows;
    private float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        // Each tone curve peaks at 1 (at luminance 1/3 for shadows, 2/3 for highlights), scaled to
        // at most 90 of 255 levels.
        float lift = shadows * 90 * 6.75f;
        float drop = (1 - highlights) * 90 * 6.75f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float l = (0.2126f * r + 0.7152f * g + 0.0722f * b) / 255;
            float d = lift * l * (1 - l) * (1 - l) - drop * l * l * (1 - l);
            pixels[i] = argb(p, r + d, g + d, b + d);
        }
    }
}
