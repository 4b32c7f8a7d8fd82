/*
 * Base for two-finger gestures. Each update records the vector from pointer 0 to pointer 1 in both
 * the start event and the current event, for subclasses to turn into a measure such as an angle.
 * hasEdgeTouch compares screen positions of both fingers against bounds inset by the system edge
 * slop.
 */
package photoeditor.filterra.squareimage.sticker.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class MultiTouchGesture extends TouchGesture {
    protected abstract void onIdleAction(int action, MotionEvent event);

    protected abstract void onActiveAction(int action, MotionEvent event);


    protected float deltaX;
    protected float deltaY;
    protected float startDeltaX;
    protected float startDeltaY;

    /**
     * Turns a pointer's view x into a screen x by adding the offset between the raw and view x of
     * the first pointer. For example, raw 500 and view 100 give an offset of 400, so a second
     * pointer at view 250 maps to 650. An index past the pointer count gives 0.
     */
    protected static float getPointerX(MotionEvent currentEvent, int index) {
        float offset = currentEvent.getRawX() - currentEvent.getX();
        if (index < currentEvent.getPointerCount()) {
            return currentEvent.getX(index) + offset;
        }
        return 0f;
    }

    protected static float getPointerY(MotionEvent currentEvent, int index) {
        float offset = currentEvent.getRawY() - currentEvent.getY();
        if (index < currentEvent.getPointerCount()) {
            return currentEvent.getY(index) + offset;
        }
        return 0f;
    }

    /**
     * Both events must hold at least two pointers, since indices 0 and 1 are read from each.
     */
    @Override
    protected void updateEvents(MotionEvent currentEvent) {
        super.updateEvents(currentEvent);

        MotionEvent prev = startEvent;

        cachedScaleX = -1;
        cachedScaleY = -1;

        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);
        final float pvx = px1 - px0;
        final float pvy = py1 - py0;

        startDeltaX = pvx;
        startDeltaY = pvy;

        final float cx0 = currentEvent.getX(0);
        final float cy0 = currentEvent.getY(0);
        final float cx1 = currentEvent.getX(1);
        final float cy1 = currentEvent.getY(1);
        final float cvx = cx1 - cx0;
        final float cvy = cy1 - cy0;

        deltaX = cvx;
        deltaY = cvy;
    }


    private final float edgeSlop;
    private float maxX, maxY;

    public MultiTouchGesture(Context context) {
        super(context);

        // ViewConfiguration scales the slop to the display density.
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    // True when either of the first two pointers lies within the screen's edge slop
    protected boolean hasEdgeTouch(MotionEvent event) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The bounds are read again on each call, so they follow changes to the display metrics.
        maxX = metrics.widthPixels - edgeSlop;
        maxY = metrics.heightPixels - edgeSlop;

        final float minSlop = edgeSlop;
        final float maxX = this.maxX;
        final float maxY = this.maxY;

        final float x0 = event.getRawX();
        final float y0 = event.getRawY();

        // With a single pointer, the second position comes back as 0,0, which lies inside the slop
        // whenever the slop is positive, so the event counts as an edge touch.
        final float x1 = getPointerX(event, 1);
        final float y1 = getPointerY(event, 1);

        boolean p0 = x0 < minSlop || y0 < minSlop || x0 > maxX || y0 > maxY;
        boolean p1 = x1 < minSlop || y1 < minSlop || x1 > maxX || y1 > maxY;

        boolean edge = false;

        if (p0 && p1) edge = true;
        else if (p0 || p1) edge = true;

        return edge;
    }

    private float cachedScaleX, cachedScaleY;
}
