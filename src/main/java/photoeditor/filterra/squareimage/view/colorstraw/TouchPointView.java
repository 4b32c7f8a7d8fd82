/*
 * Draws a colour-picker pointer over other views and turns touches into point positions for a
 * listener. The caller sets pointerVisible, then passes the picked position and colour back
 * through setPointerPosition and setPointerColor, and onDraw reads them. Only setPointerColor
 * invalidates, so a new position or icon alone appears on the next redraw.
 */
package photoeditor.filterra.squareimage.view.colorstraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * The colour straw's pointer. While pointerVisible it draws the straw icon with its bottom-left
 * corner on the picked point and a swatch of the picked colour above the icon, and reports every
 * down and move to the listener.
 */
public class TouchPointView extends View {

    public interface PointMoveListener {
        void onPointMove(float x, float y);
    }

    /**
     * Public and read on every draw and touch; setting it does not invalidate, and while it is
     * false, touches go to the normal View handling.
     */
    public boolean pointerVisible;

    private PointMoveListener listener;
    private float pointerX, pointerY;
    private int pointerColor = Color.TRANSPARENT;
    private Bitmap pointerIcon;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float swatchRadius;
    private float ringWidth;

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both sizes are converted from dp so they look the same on any density; at density 2 the
        // radius is 28 px and the ring 4 px.
        swatchRadius = DisplayUtils.dpToPx(context, 14.0f);
        ringWidth = DisplayUtils.dpToPx(context, 2.0f);
    }

    public void setListener(PointMoveListener listener) {
        this.listener = listener;
    }

    public void setPointerPosition(float x, float y) {
        pointerX = x;
        pointerY = y;
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setPointerIcon(Bitmap icon) {
        pointerIcon = icon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pointerVisible) {
            return;
        }
        // Without a usable icon both sizes stay 0, so the swatch is centred one radius straight
        // above the point.
        float iconWidth = 0;
        float iconHeight = 0;
        if (pointerIcon != null && !pointerIcon.isRecycled()) {
            iconWidth = pointerIcon.getWidth();
            iconHeight = pointerIcon.getHeight();
            canvas.drawBitmap(pointerIcon, pointerX, pointerY - iconHeight, null);
        }
        // The swatch centre sits above the icon's top-right corner: a 40x40 icon at (100, 300)
        // with radius 28 puts it at (140, 232).
        float swatchX = pointerX + iconWidth;
        float swatchY = pointerY - iconHeight - swatchRadius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerColor);
        canvas.drawCircle(swatchX, swatchY, swatchRadius, paint);
        // The same circle is drawn again as a white stroke centred on its edge, outlining the
        // filled swatch.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(swatchX, swatchY, swatchRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pointerVisible) {
            int action = event.getActionMasked();
            // Up and cancel are not passed on; the listener hears only the positions of down and
            // move events.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (listener != null) {
                    listener.onPointMove(event.getX(), event.getY());
                }
            }
            // Returning true while visible consumes the whole gesture, so later moves keep
            // arriving here.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
