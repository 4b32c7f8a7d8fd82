/*
 * Draws a text sticker. renderText renders the text once into its own bitmap, padded around the
 * renderer's clip bounds. draw paints that bitmap with the same matrix and alpha as the base
 * bitmap, which super draws first when one is present and the sticker is not locked. The reported
 * size is the text bitmap's, so it is 0 until renderText runs and again after releaseBitmap.
 */
package photoeditor.filterra.squareimage.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import photoeditor.filterra.squareimage.util.DisplayUtils;

public class TextBitmapSticker extends BitmapSticker {
    private photoeditor.filterra.squareimage.sticker.text.style.TextSticker renderer;
    private Bitmap textBitmap;
    private int padding = 50;

    public TextBitmapSticker(photoeditor.filterra.squareimage.sticker.text.style.TextSticker renderer, int maxSize) {
        super(maxSize);
        this.renderer = renderer;
        // The padding is 10 dp converted to pixels, added on every side of the text canvas.
        padding = DisplayUtils.dpToPx(renderer.getContext(), 10.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (textBitmap != null) {
            if (bitmap != null) {
                float xScale = (float) bitmap.getWidth() / textBitmap.getWidth();
                float yScale = (float) bitmap.getHeight() / textBitmap.getHeight();
                // The smaller ratio fits the text bitmap inside the base bitmap. A 400x200 base
                // with 800x200 text gives 0.5 and 1, so the text is drawn at half size.
                float trueScale = (xScale < yScale) ? xScale : yScale;
                // The scale applies in the sticker's own space, before its move on screen. preScale
                // changes the shared matrix in place, so each draw call adds another scale to the
                // sticker's matrix until the matrix is assigned again.
                matrix.preScale(trueScale, trueScale);
            }
            Paint p = new Paint();
            p.setAlpha(alpha);
            p.setAntiAlias(true);
            canvas.drawBitmap(textBitmap, matrix, p);
        }
    }

    @Override
    public int getHeight() {
        return (textBitmap != null) ? textBitmap.getHeight() : 0;
    }

    @Override
    public int getWidth() {
        return (textBitmap != null) ? textBitmap.getWidth() : 0;
    }

    public photoeditor.filterra.squareimage.sticker.text.style.TextSticker getRenderer() {
        return renderer;
    }

    public void releaseBitmap() {
        if(renderer != null) {
            renderer.release();
            if (textBitmap != null) {
                if(!textBitmap.isRecycled()) textBitmap.recycle();}
            textBitmap = null;
        }
    }

    public void renderText() {
        int clipW = renderer.getClipBounds().width();
        int clipH = renderer.getClipBounds().height();
        int w = renderer.getTextBounds().width();
        int h = renderer.getTextBounds().height();
        // Text is centred in the padded canvas. A 300x80 clip with padding 30 makes a 360x140
        // canvas, and 280x60 text is placed at (40, 40).
        int canvasW = clipW + padding * 2;
        int canvasH = clipH + padding * 2;
        int dx = (canvasW - w) / 2;
        int dy = (canvasH - h) / 2;
        if (canvasW > 0 && canvasH > 0) {
            textBitmap = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(textBitmap);
            // Clears no flags and turns on anti-aliasing and bitmap filtering for everything the
            // renderer draws on this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            renderer.draw(canvas, dx, dy);
        }
    }
}
