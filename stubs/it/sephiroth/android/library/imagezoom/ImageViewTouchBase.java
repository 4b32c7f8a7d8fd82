// Small working replacement for the ImageViewTouch fork's base view: an ImageView (ScaleType.MATRIX)
// that shows its bitmap through a base matrix for the display type, times a user matrix holding
// the rotations and mirrors, and can draw an overlay glow over the picture. No touch zoom.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** Fits the whole bitmap inside the view, centred. */
        FIT_TO_SCREEN,
        /** Fits the bitmap inside the view only if it is bigger; a smaller one is centred at 1:1. */
        FIT_IF_BIGGER,
        /** Covers the whole view, centred; the overflow is cropped. */
        FILL_TO_SCREEN
    }

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Paint overlayPaint = new Paint();
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    private Bitmap bitmap;
    private boolean overlay;
    private int overlaySize;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    /** Re-applies the display type: the rotations and mirrors are reset. */
    public void e() {
        userMatrix.reset();
        updateMatrix();
    }

    /** Mirrors about the centre: 180 flips left to right, 0 flips top to bottom. */
    public void a(float degrees) {
        // A mirror across the line through the centre at degrees / 2 from the horizontal.
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        userMatrix.postRotate(-degrees / 2, cx, cy);
        userMatrix.postScale(1, -1, cx, cy);
        userMatrix.postRotate(degrees / 2, cx, cy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Rotates by degrees (±90) about the centre of the view. */
    public void d(float degrees) {
        userMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    /** The matrix that maps bitmap pixels to the view: display type, then rotations and mirrors. */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(userMatrix);
        return m;
    }

    /** Shows bitmap with the rotations and mirrors reset; null detaches the bitmap. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        userMatrix.reset();
        setImageBitmapWithStateKeep(bitmap);
    }

    /** Swaps the bitmap, keeping the rotations and mirrors; null detaches the bitmap. */
    public void setImageBitmapWithStateKeep(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            setImageDrawable(null);
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Drawn at its own pixel size, so getImageViewMatrix() maps the bitmap as it is shown.
            drawable.setTargetDensity(bitmap.getDensity());
            setImageDrawable(drawable);
        }
        updateMatrix();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** The bitmap as shown: with the overlay drawn on a copy while it is on, else the bare bitmap. */
    public Bitmap getDisplayBitmap() {
        Matrix toBitmap = new Matrix();
        if (!hasOverlay() || !getImageViewMatrix().invert(toBitmap)) {
            return bitmap;
        }
        Bitmap shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(shown);
        // The glow is worked out in view coordinates and drawn through the inverse matrix.
        canvas.concat(toBitmap);
        drawOverlay(canvas);
        return shown;
    }

    public void setIsOverlay(boolean overlay) {
        this.overlay = overlay;
        invalidate();
    }

    /** Overlay strength 0..6: 0 draws nothing. */
    public void setOverlaySize(int size) {
        overlaySize = size;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasOverlay()) {
            drawOverlay(canvas);
        }
    }

    private boolean hasOverlay() {
        return overlay && overlaySize > 0 && bitmap != null;
    }

    /** A white glow over the visible picture, in view coordinates: clear in the middle, strongest at the edges. */
    private void drawOverlay(Canvas canvas) {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        rect.intersect(0, 0, getWidth(), getHeight());
        float radius = (float) Math.hypot(rect.width(), rect.height()) / 2;
        int clear = Color.argb(0, 255, 255, 255);
        int edge = Color.argb(overlaySize * 40, 255, 255, 255);
        overlayPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius,
                new int[]{clear, clear, edge}, new float[]{0, 0.3f, 1},
                Shader.TileMode.CLAMP));
        canvas.drawRect(rect, overlayPaint);
    }

    /** Recomputes the base matrix for the display type and shows the bitmap through it. */
    private void updateMatrix() {
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            float fit = Math.min(getWidth() / w, getHeight() / h);
            float scale;
            if (displayType == DisplayType.FILL_TO_SCREEN) {
                scale = Math.max(getWidth() / w, getHeight() / h);
            } else if (displayType == DisplayType.FIT_IF_BIGGER) {
                scale = Math.min(fit, 1);
            } else {
                scale = fit;
            }
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
    }
}
