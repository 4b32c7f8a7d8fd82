/*
 * Draws an inline image span whose drawable is centred on the middle of the text rather than
 * resting on the baseline. getSize also rewrites the line's font metrics around that same centre,
 * so the line height fits the drawable.
 */
package photoeditor.filterra.squareimage.view.snap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable b = getDrawable();
        canvas.save();
        // font metrics of the text being replaced
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int fontHeight = fm.descent - fm.ascent;
        // The text's centre is the baseline plus descent minus half the font height, and
        // subtracting half the drawable height gives the image's top. Example: ascent -30, descent
        // 10, y 100, drawable 20 high gives 10 + 100 - 20 - 10 = 80, so the image spans 80 to 100
        // with its centre at 90, matching the text's centre.
        int transY = fm.descent + y - fontHeight / 2
                - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect bounds = b.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = bounds.bottom - bounds.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The width comes from bounds.right, which equals the drawable width when its bounds start
        // at 0.
        return bounds.right;
    }
}
