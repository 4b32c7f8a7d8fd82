/*
 * Paints a background, either a bitmap or a flat color, onto a canvas at the on-screen size, while
 * tracking a larger output size for capture. setWidth and setHeight record the display size and
 * can only raise the output size. draw then recomputes the output height from the display aspect
 * ratio and the output width, so the output size is complete only after the first draw.
 */
package photoeditor.filterra.squareimage.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class StickerSurface {

    private int width;
    private int height;

    /**
     * The output width starts at 640 and is raised by setWidth; nothing lowers it.
     */
    private int maxWidth = 640;

    private int maxHeight = 640;

    public Bitmap bitmap;
    public int backgroundColor;
    private Paint paint = new Paint();
    private boolean tiled = false;
    private int offsetX;
    private int offsetY;


    public void draw(Canvas canvas) {
        // Nothing is drawn, not even the color, until both display sizes are positive.
        if (width > 0 && height > 0) {
            // Keeps the output at the display aspect ratio. Example: a 320 by 480 display with
            // output width 640 gives an output height of 960. Before the first draw,
            // getOutputHeight reports 640 or whatever setHeight raised it to.
            maxHeight = (int) ((float) height / width * maxWidth);
            if (bitmap != null) {
                if (tiled) {
                    // Tiled mode repeats the bitmap in both directions to fill the display
                    // rectangle.
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    drawable.setDither(true);
                    Rect rect = new Rect(0, 0, width, height);
                    drawable.setBounds(rect);
                    drawable.draw(canvas);
                } else {
                    // Untiled mode copies the display-sized top-left region of the bitmap into the
                    // same region of the canvas, without scaling.
                    Rect src = new Rect(0, 0, width, height);
                    Rect dest = new Rect(0, 0, width, height);
                    canvas.drawBitmap(bitmap, src, dest, paint);
                }

            } else {
                canvas.drawColor(backgroundColor);
            }
        }
    }


    public StickerSurface(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public void setTiled(boolean tiled) {
        this.tiled = tiled;
    }


    public void setWidth(int width) {
        this.width = width;
        if (width > maxWidth) {
            maxWidth = width;
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }


    public int getMaxWidth() {
        return maxWidth;
    }

    public void setHeight(int height) {
        this.height = height;
        if (height > maxHeight) {
            maxHeight = height;
        }
    }

    public int getWidth() {
        return width;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The capture size: maxWidth by maxHeight, at least 640 wide.
     */
    public int getOutputWidth() {
        return maxWidth;
    }

    public int getOutputHeight() {
        return maxHeight;
    }

    /**
     * The on-screen size set by setWidth and setHeight.
     */
    public int getDisplayWidth() {
        return width;
    }

    public int getDisplayHeight() {
        return height;
    }

    /**
     * The offsets are only stored; draw does not use them.
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
