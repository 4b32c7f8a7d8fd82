/*
 * Measures a two-finger rotation. The gesture is armed when a second finger lands, and it begins
 * once neither finger is within the edge slop and the listener agrees. It then reports the angle
 * between the finger-to-finger vector at startEvent and the vector now, with beginDeferred holding
 * the wait for fingers to leave the edge.
 */
package photoeditor.filterra.squareimage.sticker.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGesture extends MultiTouchGesture {
    private boolean beginDeferred;
    private final RotateGestureListener listener;

    public interface RotateGestureListener {
        boolean onRotateBegin(RotateGesture object);

        boolean onRotate(RotateGesture object);

        void onRotateEnd(RotateGesture object);
    }

    public static class RotateGestureSimpleListener implements RotateGestureListener {

        @Override
        public boolean onRotateBegin(RotateGesture object) {
            return true;
        }

        @Override
        public boolean onRotate(RotateGesture object) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGesture object) {

        }
    }

    public RotateGesture(Context context, RotateGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void reset() {
        super.reset();
        beginDeferred = false;
    }

    /**
     * The angle of the start vector minus the angle of the current one, in degrees, within -360 to
     * 360. Example: a start of (100,0) and a current of (0,100) give 0 - 90 = -90.
     */
    public float getRotation() {
        return (float) ((Math.atan2(startDeltaY, startDeltaX) - Math.atan2(deltaY, deltaX)) * 180.0 / Math.PI);
    }

    @Override
    protected void onIdleAction(int action, MotionEvent event) {
        switch (action) {
            // A second finger landing restarts the gesture from this event, which holds the two
            // pointers that updateEvents needs.
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                startEvent = MotionEvent.obtain(event);
                elapsedTime = 0;
                updateEvents(event);

                beginDeferred = hasEdgeTouch(event);

                if (!beginDeferred) {
                    inProgress = listener.onRotateBegin(this);
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (!beginDeferred) {
                }

                break;

            // Begin is retried on each move while deferred, and startEvent is not refreshed, so
            // the angle is still measured from the pointer-down event. If the listener then
            // declines, no retry happens until the next pointer-down, because beginDeferred is
            // already false.
            case MotionEvent.ACTION_MOVE:
                if (beginDeferred) {
                    beginDeferred = hasEdgeTouch(event);
                    if (!beginDeferred) {
                        inProgress = listener.onRotateBegin(this);
                    }
                }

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

                if (pressure > 0.67f) {
                    if (listener.onRotate(this)) {
                        updatePrevious = true;
                    }
                }

                if (updatePrevious) {
                    startEvent.recycle();
                    startEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // With no break, this falls through, so lifting a finger takes one last update and
                // then ends the gesture exactly as a cancel does.
                updateEvents(event);

            case MotionEvent.ACTION_CANCEL:
                if (!beginDeferred) {
                    listener.onRotateEnd(this);
                }
                reset();
                break;
        }
    }
}
