/*
 * Tracks a drag as the movement of the centroid of all pointers. The base class's handleTouch
 * sends events to onIdleAction until the listener accepts the gesture, and to onActiveAction after
 * that. Each update compares the current centroid with the centroid in startEvent. When onMove
 * returns true, startEvent is replaced, so the next offset is measured from that event; otherwise
 * the offset keeps growing from the older start.
 */
package photoeditor.filterra.squareimage.sticker.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGesture extends TouchGesture {

    private final MoveGestureListener listener;

    public interface MoveGestureListener {
        boolean onMoveBegin(MoveGesture object);

        boolean onMove(MoveGesture object);

        void onMoveEnd(MoveGesture object);
    }

    /**
     * Accepts every gesture but returns false from onMove, so startEvent is never replaced and
     * getOffset reports the movement since the gesture began.
     */
    public static class MoveGestureSimpleListener implements MoveGestureListener {

        @Override
        public boolean onMoveBegin(MoveGesture object) {
            return true;
        }

        @Override
        public boolean onMove(MoveGesture object) {
            return false;
        }

        @Override
        public void onMoveEnd(MoveGesture object) {

        }

    }

    public MoveGesture(Context context, MoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Mean position of all pointers in the event; for example, pointers at (0,0) and (100,50) give
     * (50,25).
     */
    private PointF centroid(MotionEvent currentEvent) {
        int count = currentEvent.getPointerCount();

        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < count; i++) {
            sumX += currentEvent.getX(i);
            sumY += currentEvent.getY(i);
        }

        return new PointF(sumX / count, sumY / count);
    }

    private PointF currentCentroid;
    private PointF previousCentroid;
    private PointF totalOffset = new PointF();
    private PointF offset = new PointF();
    private final static PointF zeroOffset = new PointF();

    @Override
    protected void updateEvents(MotionEvent currentEvent) {
        super.updateEvents(currentEvent);

        MotionEvent prev = startEvent;

        currentCentroid = centroid(currentEvent);
        previousCentroid = centroid(prev);

        PointF delta = new PointF();
        delta.x = currentCentroid.x - previousCentroid.x;
        delta.y = currentCentroid.y - previousCentroid.y;

        // A change in pointer count would make the centroids incomparable
        if (prev.getPointerCount() != currentEvent.getPointerCount()) {
            delta = zeroOffset;
        }

        offset = delta;

        totalOffset.x += offset.x;
        totalOffset.y += offset.y;
    }

    public PointF getOffset() {
        return offset;
    }

    @Override
    protected void onIdleAction(int action, MotionEvent event) {
        switch (action) {
            // Starts fresh: earlier events are released, the down event is copied as the
            // reference, and the first update gives a zero offset because start and current match.
            case MotionEvent.ACTION_DOWN:
                reset();
                startEvent = MotionEvent.obtain(event);
                elapsedTime = 0;
                updateEvents(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // The gesture starts only if the listener returns true; otherwise each later move
                // asks again.
                inProgress = listener.onMoveBegin(this);
                break;
        }
    }

    @Override
    protected void onActiveAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateEvents(event);

                float pressure = currentPressure / startPressure;
                boolean updatePrevious = false;

                // Moves are reported only while pressure stays above two thirds of the start
                // pressure. Example: a start of 0.9 and a current of 0.5 give 0.56, so onMove is
                // skipped and startEvent is kept.
                if (pressure > 0.67f) {
                    if (listener.onMove(this)) {
                        updatePrevious = true;
                    }
                }

                if (updatePrevious) {
                    startEvent.recycle();
                    startEvent = MotionEvent.obtain(event);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            // Both end the gesture the same way: the listener is told first, while the events are
            // still held, and then reset releases them and returns to idle.
            case MotionEvent.ACTION_UP:
                listener.onMoveEnd(this);
                reset();

                break;
        }
    }
}
