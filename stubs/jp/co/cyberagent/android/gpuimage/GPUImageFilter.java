// Small working replacement for GPUImage's filter base class: filters run on the CPU over an int[]
// of ARGB pixels (no OpenGL). This base filter passes the pixels through unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /**
     * Filters the ARGB pixels of a width x height image in place. Subclasses override it; alpha is
     * always kept.
     */
    void apply(int[] pixels, int width, int height) {
    }

    /**
     * Applies a colour matrix to every pixel. m holds 3 rows of 4: the red, green and blue
     * coefficients and an offset on the 0..255 scale.
     */
    static void applyMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = argb(p, m[0] * r + m[1] * g + m[2] * b + m[3],
                    m[4] * r + m[5] * g + m[6] * b + m[7],
                    m[8] * r + m[9] * g + m[10] * b + m[11]);
        }
    }

    /** Keeps the alpha of pixel and packs the rounded, clamped channels. */
    static int argb(int pixel, float r, float g, float b) {
        return (pixel & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : (int) (v + 0.5f);
    }
}
