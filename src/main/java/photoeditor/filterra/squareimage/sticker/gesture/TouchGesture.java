/*
 * Base for touch gestures, run as a two-state machine. handleTouch routes each event to
 * onIdleAction or onActiveAction according to inProgress, and subclasses set inProgress from their
 * listener's answer. Subclasses own startEvent: they obtain a copy before calling updateEvents and
 * release it through reset.
 */
package photoeditor.filterra.squareimage.sticker.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGesture {
    protected final Context context;

    public TouchGesture(Context context) {
        this.context = context;
    }

    protected MotionEvent startEvent;
    protected MotionEvent lastEvent;

    protected float currentPressure;
    protected float startPressure;

    protected long elapsedTime;

    protected boolean inProgress;

    protected abstract void onIdleAction(int action, MotionEvent event);

    protected abstract void onActiveAction(int action, MotionEvent event);

    protected void reset() {
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }

        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }

        inProgress = false;
    }

    public boolean handleTouch(MotionEvent event) {
        // The mask drops the pointer index bits, so a pointer-down or pointer-up compares equal
        // whichever finger caused it. Every event is reported as consumed.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (!inProgress) onIdleAction(action, event);
        else onActiveAction(action, event);

        return true;
    }

    /**
     * Needs startEvent to be set. For a move event the action index is 0, so the pressures
     * compared are those of the first pointer.
     */
    protected void updateEvents(MotionEvent currentEvent) {
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
            this.lastEvent = null;
        }

        this.lastEvent = MotionEvent.obtain(currentEvent);
        elapsedTime = currentEvent.getEventTime() - startEvent.getEventTime();

        int currentIndex = currentEvent.getActionIndex();
        currentPressure = currentEvent.getPressure(currentIndex);

        int startIndex = startEvent.getActionIndex();
        startPressure = startEvent.getPressure(startIndex);
    }

}
