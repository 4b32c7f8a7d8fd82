package photoeditor.filterra.squareimage.sticker.text.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * Marks the centre (selected) swatch of the colour gallery with a frame and a small triangle. The
 * gallery lies along the bottom edge and the triangle above it, or, after setPointToBottom(true),
 * along the top edge with the triangle below it.
 */
public class GalleryPointView extends View {
    private int itemWidth;
    private int itemHeight;
    private boolean pointToBottom;
    private float pointerSize;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GalleryPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used both as the triangle's height and as half its base width.
        pointerSize = DisplayUtils.dpToPx(context, 8.0f);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0f));
    }

    /**
     * Both values are in dp: the swatch width and height, as ColorGalleryAdapter.setItemSize takes
     * them.
     */
    public void setItemSize(int swatchWidth, int viewHeight) {
        itemWidth = DisplayUtils.dpToPx(getContext(), swatchWidth);
        itemHeight = DisplayUtils.dpToPx(getContext(), viewHeight);
        invalidate();
    }

    public void setPointToBottom(boolean pointToBottom) {
        this.pointToBottom = pointToBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setItemSize gives a positive size.
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2.0f;
        // The frame sits against the bottom edge, or the top one with pointToBottom. For example,
        // a 100px view with a 36px item gives a top of 64.
        float top = pointToBottom ? 0 : getHeight() - itemHeight;
        float bottom = top + itemHeight;

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the rectangle's edge, so half of it falls outside the swatch.
        canvas.drawRect(centerX - itemWidth / 2.0f, top, centerX + itemWidth / 2.0f, bottom, paint);

        Path triangle = new Path();
        if (pointToBottom) {
            // The tip touches the frame and the base lies pointerSize further out, so the view
            // needs at least that much height beyond the item.
            triangle.moveTo(centerX, bottom);
            triangle.lineTo(centerX - pointerSize, bottom + pointerSize);
            triangle.lineTo(centerX + pointerSize, bottom + pointerSize);
        } else {
            triangle.moveTo(centerX, top);
            triangle.lineTo(centerX - pointerSize, top - pointerSize);
            triangle.lineTo(centerX + pointerSize, top - pointerSize);
        }
        triangle.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(triangle, paint);
    }
}
