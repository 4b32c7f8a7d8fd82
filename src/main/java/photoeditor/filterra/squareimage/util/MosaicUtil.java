package photoeditor.filterra.squareimage.util;

import android.graphics.Bitmap;

public class MosaicUtil {
    public interface OnMosaicListener {
        void onMosaicReady(Bitmap bitmap);
    }

    /**
     * Fills each blockSize x blockSize block with the colour at its centre. Returns src itself for
     * a null src or a block size below 1, otherwise a new bitmap; src is left as it is.
     */
    public static Bitmap mosaic(Bitmap src, int blockSize) {
        if (src == null || blockSize < 1) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // Blocks at the right and bottom edges are clipped to the bitmap and may be smaller.
        for (int top = 0; top < h; top += blockSize) {
            for (int left = 0; left < w; left += blockSize) {
                int bottom = Math.min(top + blockSize, h);
                int right = Math.min(left + blockSize, w);
                // The centre lies inside this block, which is not yet filled, so it still holds
                // the source colour. Block 10 at left 390 in a 395 wide bitmap samples x 392.
                int color = pixels[(top + bottom) / 2 * w + (left + right) / 2];
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * w + x] = color;
                    }
                }
            }
        }
        // A fresh bitmap receives the pixels, so src stays untouched even when mutable.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Same as mosaic(src, blockSize), handed to the listener. It runs on the calling thread; the
     * caller posts the result to its own handler.
     */
    public static void mosaic(Bitmap src, int blockSize, OnMosaicListener listener) {
        listener.onMosaicReady(mosaic(src, blockSize));
    }
}
