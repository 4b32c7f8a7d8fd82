package photoeditor.filterra.squareimage.callback;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is ready.
 */
public interface BitmapCallback {
    /**
     * Called with the finished bitmap. FilterItem calls it right away when it already has a cached
     * result.
     */
    void onBitmapReady(Bitmap bitmap);
}
