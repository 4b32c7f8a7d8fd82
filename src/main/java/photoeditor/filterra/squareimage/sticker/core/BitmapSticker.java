/*
 * Holds one bitmap drawn as a sticker through a public Matrix that callers set before drawing.
 * setBitmap shrinks oversized input to the square size limit from the constructor and keeps the
 * aspect ratio, unless the sticker is locked. draw skips locked stickers and missing or recycled
 * bitmaps.
 */
package photoeditor.filterra.squareimage.sticker.core;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapSticker {
    protected Bitmap bitmap;
    protected int alpha = 255;
    private boolean locked;
    protected boolean customSize;
    public int customWidth, customHeight;
    private int rotation = 0;
    BlurMaskFilter blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
    protected int maxWidth, maxHeight;
    protected Paint paint = new Paint();
    public Matrix matrix = new Matrix();

    public BitmapSticker(int maxSize) {
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        maxWidth = maxSize;
        maxHeight = maxWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap b) {
        // Null or recycled input is ignored and the current bitmap stays.
        if (b != null && !b.isRecycled()) {
            if (locked) {
                bitmap = b;
            } else {
                if (b.getWidth() < maxWidth && b.getHeight() < maxHeight) {
                    bitmap = b;
                } else {
                    // Downscale so the bitmap fits within the maximum size
                    float xScale = (float) b.getWidth() / maxWidth;
                    float yScale = (float) b.getHeight() / maxHeight;
                    // The larger ratio wins so both sides fit. For example, with maxSize 1000 a
                    // 2000x500 bitmap gives ratios 2 and 0.5, so it becomes 1000x250. The size
                    // test above is strict, so a side exactly at the limit also comes through
                    // here, with a ratio of 1.
                    float trueScale = xScale < yScale ? yScale : xScale;
                    int newW = (int) (b.getWidth() / trueScale);
                    int newH = (int) (b.getHeight() / trueScale);
                    Bitmap newBitmap = Bitmap.createScaledBitmap(b, newW, newH, false);
                    // The source is recycled after scaling, so the caller must not use it again.
                    // The check keeps it alive when createScaledBitmap hands back the same object.
                    if (b != newBitmap) {
                        b.recycle();
                    }
                    bitmap = newBitmap;
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        if (locked || bitmap == null || bitmap.isRecycled()) return;
        Paint p = new Paint();
        p.setDither(true);
        p.setFilterBitmap(true);
        p.setAntiAlias(true);
        p.setColor(Color.TRANSPARENT);
        p.setAlpha(alpha);
        p.setAntiAlias(true);
        canvas.drawBitmap(bitmap, matrix, p);
    }

    public int getHeight() {
        return customSize ? customHeight : ((bitmap != null) ? bitmap.getHeight() : 0);
    }

    public boolean isLocked() {
        return locked;
    }

    public int getWidth() {
        return customSize ? customWidth : ((bitmap != null) ? bitmap.getWidth() : 0);
    }

    public boolean isCustomSize() {
        return customSize;
    }
}
