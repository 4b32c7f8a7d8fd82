package photoeditor.filterra.squareimage.sticker.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import photoeditor.filterra.squareimage.sticker.core.StickerItem;
import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * Frames the selected sticker with a delete button on its top-left corner and a rotate/scale
 * handle on its bottom-right corner, and moves, rotates and scales it by touch.
 */
public class StickerTouchHandler {
    /**
     * The gesture mode is fixed on the down and kept until up or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_TRANSFORM = 2;

    /**
     * Shows the frame and buttons and lets the buttons be hit.
     */
    public boolean visible;

    private Context context;
    private StickerItem selectedItem;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float buttonRadius;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerTouchHandler(Context context) {
        this.context = context;
        buttonRadius = DisplayUtils.dpToPx(context, 12.0f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1.5f));
        framePaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0f));
        markPaint.setColor(Color.WHITE);
    }

    public Context getContext() {
        return context;
    }

    public StickerItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(StickerItem item) {
        selectedItem = item;
    }

    /**
     * The selected item's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] getCorners() {
        // The local box from (0,0) to (width,height) mapped through the full matrix, as x,y pairs.
        float[] pts = new float[]{0, 0, selectedItem.width, 0, selectedItem.width, selectedItem.height,
                0, selectedItem.height};
        selectedItem.getMatrix().mapPoints(pts);
        return pts;
    }

    private float[] getCenter() {
        float[] pts = new float[]{selectedItem.width / 2.0f, selectedItem.height / 2.0f};
        selectedItem.getMatrix().mapPoints(pts);
        return pts;
    }

    private boolean isOnCorner(int corner, int x, int y) {
        if (!visible || selectedItem == null) {
            return false;
        }
        float[] pts = getCorners();
        float dx = x - pts[corner * 2];
        float dy = y - pts[corner * 2 + 1];
        // A hit is within buttonRadius (12dp) of the corner; comparing squared distances avoids a
        // square root.
        return dx * dx + dy * dy <= buttonRadius * buttonRadius;
    }

    /**
     * The rotate/scale handle, on the bottom-right corner.
     */
    public boolean isOnTransformHandle(int x, int y) {
        return isOnCorner(2, x, y);
    }

    /**
     * The delete button, on the top-left corner.
     */
    public boolean isOnControlButton(int x, int y) {
        return isOnCorner(0, x, y);
    }

    /**
     * A down on the handle starts rotating and scaling, a down on the selected body starts moving;
     * anything else is a miss and returns false.
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                // The handle is tested before the body, so a down on both transforms rather than
                // moves.
                if (isOnTransformHandle((int) x, (int) y)) {
                    mode = MODE_TRANSFORM;
                } else if (selectedItem != null && selectedItem.containsPoint(x, y)) {
                    mode = MODE_MOVE;
                }
                // Stored even on a miss, so the next move measures from this point.
                lastX = x;
                lastY = y;
                return mode != MODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (selectedItem == null) {
                    mode = MODE_NONE;
                } else if (mode == MODE_MOVE) {
                    Matrix translate = new Matrix();
                    translate.setTranslate(x - lastX, y - lastY);
                    // Goes into the base matrix, so the item moves on screen while its rotation
                    // and scale stay as they are.
                    selectedItem.postConcatBase(translate);
                } else if (mode == MODE_TRANSFORM) {
                    transform(x, y);
                }
                lastX = x;
                // Updated on every move, so each step applies only the change since the last
                // event.
                lastY = y;
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this gesture was handled here, so an up after a missed down
                // returns false.
                boolean dragging = mode != MODE_NONE;
                mode = MODE_NONE;
                return dragging;
            default:
                // Other actions, such as a second pointer, are claimed only during a gesture.
                return mode != MODE_NONE;
        }
    }

    /**
     * Turns and scales the item about its centre so the handle follows the finger. The local
     * rotation and scale are applied about the item's centre, which the base matrix maps to the
     * screen centre.
     */
    private void transform(float x, float y) {
        // The centre is read once, so both vectors and the rotation share one pivot.
        float[] center = getCenter();
        Vector2D current = new Vector2D(x - center[0], y - center[1]);
        Vector2D previous = new Vector2D(lastX - center[0], lastY - center[1]);

        Matrix rotation = new Matrix();
        // Turns the item by the angle swept by the finger around the centre since the last event.
        rotation.setRotate((float) Math.toDegrees(current.angleDifference(previous)));
        selectedItem.postConcatRotation(rotation);

        double currentLength = Math.hypot(current.getX(), current.getY());
        double previousLength = Math.hypot(previous.getX(), previous.getY());
        // Skipped when the finger is on the centre, where the ratio would divide by zero or scale
        // to 0. For example, a move from 100 to 120px away scales by 1.2.
        if (currentLength > 0 && previousLength > 0) {
            float factor = (float) (currentLength / previousLength);
            Matrix scale = new Matrix();
            scale.setScale(factor, factor);
            selectedItem.postConcatScale(scale);
        }
    }

    /**
     * Draws the frame and the two buttons as plain shapes while visible.
     */
    public void draw(Canvas canvas) {
        // The same visibility test as the hit checks, so hidden buttons are neither drawn nor hit.
        if (!visible || selectedItem == null) {
            return;
        }
        float[] pts = getCorners();
        Path frame = new Path();
        frame.moveTo(pts[0], pts[1]);
        frame.lineTo(pts[2], pts[3]);
        frame.lineTo(pts[4], pts[5]);
        frame.lineTo(pts[6], pts[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);

        // delete button: a red circle with a white cross
        float cross = buttonRadius * 0.45f;
        fillPaint.setColor(Color.parseColor("#E53935"));
        // Corner 0, the same point isOnControlButton tests.
        canvas.drawCircle(pts[0], pts[1], buttonRadius, fillPaint);
        canvas.drawLine(pts[0] - cross, pts[1] - cross, pts[0] + cross, pts[1] + cross, markPaint);
        canvas.drawLine(pts[0] - cross, pts[1] + cross, pts[0] + cross, pts[1] - cross, markPaint);

        // rotate/scale handle: a blue circle with a white ring
        fillPaint.setColor(Color.parseColor("#1E88E5"));
        // Corner 2 (pts[4], pts[5]), the same point isOnTransformHandle tests.
        canvas.drawCircle(pts[4], pts[5], buttonRadius, fillPaint);
        canvas.drawCircle(pts[4], pts[5], buttonRadius * 0.5f, markPaint);
    }
}
