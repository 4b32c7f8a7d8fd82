/*
 * Holds an optional drawable layer drawn behind a text sticker, together with an opacity, a
 * background index and integer bounds. After the text changes, the owner calls updateBounds, which
 * has the layer measure itself against its TextSticker's text bounds and copies the float result
 * in as truncated ints. Opacity is kept in a Paint, so it is held while no layer is set and is
 * pushed into any layer set later.
 */
package photoeditor.filterra.squareimage.sticker.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import photoeditor.filterra.squareimage.util.DisplayUtils;

public class StickerItem {
    /**
     * Same Rect object for the item's whole life; updateBounds overwrites it in place, and it is
     * all zero while no layer is set.
     */
    private Rect bounds = new Rect();
    private Paint paint = new Paint();
    private DrawableLayer part;
    private int backgroundIndex = 0;

    public int getBackgroundIndex() {
        return backgroundIndex;
    }

    public void setBackgroundIndex(int backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
    }

    /**
     * Any exception from the layer is printed and not rethrown, so the caller's text drawing still
     * runs.
     */
    public void draw(Canvas canvas, int x, int y) {
        if (part != null)
            try {
                part.draw(canvas, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void setPart(DrawableLayer part) {
        if (part != null) {
            this.part = part;
            // A new layer takes the opacity already chosen, as the editor preview shows it.
            part.setAlpha(paint.getAlpha());
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setOpacity(int alpha) {
        paint.setAlpha(alpha);
        if (part != null)
            part.setAlpha(alpha);
    }

    public int getOpacity() {
        return paint.getAlpha();
    }

    public void release() {
        this.part = null;
        updateBounds();
    }

    /**
     * Must run after the owning TextSticker has measured its text bounds, because the layer's
     * measure reads them; float edges are truncated, so 10.7 becomes 10.
     */
    public void updateBounds() {
        if (part == null)
            bounds.set(0, 0, 0, 0);
        else {
            part.measure();
            bounds.set(
                    (int) part.getBounds().left, (int) part.getBounds().top,
                    (int) part.getBounds().right, (int) part.getBounds().bottom);
        }
    }

    public static class DrawableLayer {
        protected RectF bounds, frame;
        protected TextSticker text;
        protected Drawable drawable;

        public DrawableLayer(TextSticker text, Drawable drawable, Rect padding) {
            this.text = text;
            this.drawable = drawable;
            this.frame = new RectF(
                    DisplayUtils.dipToPx(text.getContext(), padding.left),
                    DisplayUtils.dipToPx(text.getContext(), padding.top),
                    DisplayUtils.dipToPx(text.getContext(), padding.right),
                    DisplayUtils.dipToPx(text.getContext(), padding.bottom));
            this.bounds = new RectF();
        }

        public RectF getBounds() {
            return this.bounds;
        }

        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        /**
         * Empty text is measured to a placeholder box but never drawn; the drawable's bounds are
         * reset from the measured bounds plus the offset on every call.
         */
        public void draw(Canvas canvas, int offx, int offy) {
            if (canvas == null || drawable == null)
                return;
            if (bounds == null)
                return;
            if (text.getText().length() == 0)
                return;
            drawable.setBounds((int) bounds.left + offx, (int) bounds.top + offy,
                    (int) bounds.right + offx, (int) bounds.bottom + offy);
            drawable.draw(canvas);
        }

        public void measure() {
            if (text.getText().length() != 0) {
                // The box starts at frame.left and is text width minus frame.left plus frame.right
                // wide, so a 100 px text with a 10 px frame gives left 10, right 110.
                float dw = text.getTextBounds().width() + -frame.left + frame.right;
                float dh = text.getTextBounds().height() + -frame.top + frame.bottom;
                bounds.set(frame.left, frame.top, frame.left + dw, frame.top + dh);
            } else {
                // With no text the box is 30 dip tall, half as wide, and anchored at the origin.
                int size = DisplayUtils.dipToPx(text.getContext(), 30);
                bounds.set(0, 0, size / 2, size);
            }
        }
    }
}
