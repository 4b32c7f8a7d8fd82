package photoeditor.filterra.squareimage.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that knows its neutral point (the step) and marks it with a small tick when it is not
 * at the start.
 */
public class CustomSeekbar extends SeekBar {
    private int step = 0;
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the neutral progress, for example 50 on a two-sided 0..100 bar or 0 on a one-sided one.
     */
    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    /**
     * synchronized matches the signature of ProgressBar's own onDraw.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The tick goes under the track and thumb, so the thumb covers it at the neutral point.
        if (step > 0 && step < getMax()) {
            // The tick follows the track inside the padding. Width 400, padding 20 each side, max
            // 100 and step 50 give x = 20 + 360 * 0.5 = 200.
            int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float x = getPaddingLeft() + trackWidth * (float) step / getMax();
            // The tick spans the middle half of the view's height.
            float half = getHeight() / 4f;
            canvas.drawLine(x, getHeight() / 2f - half, x, getHeight() / 2f + half, tickPaint);
        }
        super.onDraw(canvas);
    }
}
