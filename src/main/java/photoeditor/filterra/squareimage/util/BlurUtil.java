package photoeditor.filterra.squareimage.util;

import android.graphics.Bitmap;

public class BlurUtil {
    /**
     * Two box-blur passes in each direction, which come close to a Gaussian blur. Blurs src in
     * place when canReuseInBitmap is true and src is mutable, otherwise a copy. A radius below 1
     * returns src as it is.
     */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return src;
        }
        // setPixels needs a mutable bitmap, so an immutable src is copied even when reuse is
        // allowed.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two w*h int buffers are held, and temp takes the transposed rows.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each call blurs rows and transposes. The second call, with w and h swapped, therefore
        // blurs the original columns and transposes back into pixels.
        for (int pass = 0; pass < 2; pass++) {
            blurRows(pixels, temp, w, h, radius);
            blurRows(temp, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each row of in (w x h) over a sliding window of 2 * r + 1 pixels, edges repeated,
     * and writes the result transposed into out (h x w).
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // Each channel is summed on its own. For r = 2 the window is 5 pixels, and each sum is
        // divided by 5, truncating.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Indices before 0 clamp to the first pixel, so the edge pixel counts r extra
                // times.
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // The window slides by adding the pixel that enters at x + r + 1 and dropping x -
                // r, both clamped to the row.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int sub = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
