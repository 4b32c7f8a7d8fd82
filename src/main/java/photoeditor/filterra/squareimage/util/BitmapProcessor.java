package photoeditor.filterra.squareimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a frame asset over a bitmap.
 */
public class BitmapProcessor {
    private final Context context;
    private Bitmap bitmap;
    private String framePath;
    private String thumbPath;

    public BitmapProcessor(Context context) {
        this.context = context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Returns a new bitmap with the frame stretched over the whole input; the input is kept.
     * When the frame cannot be loaded, the input itself is returned.
     */
    public Bitmap process() {
        // framePath is an asset path. An unreadable asset gives null, and the input is returned
        // unframed.
        Bitmap frame = BitmapUtils.decodeAsset(context.getResources(), framePath);
        if (frame == null) {
            return bitmap;
        }
        // The mutable ARGB_8888 copy gives Canvas a target and keeps the caller's bitmap
        // unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The null source rect takes the whole frame. The destination rect stretches it to the
        // result's size without keeping its ratio.
        new Canvas(result).drawBitmap(frame, null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        // The frame is decoded on every call and owned here, so it is recycled once drawn.
        frame.recycle();
        return result;
    }
}
