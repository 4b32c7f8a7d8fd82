/*
 * Pairs a BitmapSticker with a MatrixState and composes the parts into the one matrix used both to
 * draw the sticker and to hit-test touches. Callers change the parts through the postConcat and
 * set methods. draw and containsPoint rebuild the full matrix from them on every call, so a change
 * shows on the next call.
 */
package photoeditor.filterra.squareimage.sticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import photoeditor.filterra.squareimage.sticker.touch.BaseSticker;

/**
 * A sticker together with its local transforms. width and height are the size of the sticker's
 * local bounds.
 */
public class StickerItem extends BaseSticker implements Cloneable {
    private BitmapSticker sticker;
    private MatrixState transforms;

    public StickerItem(BitmapSticker sticker) {
        this.sticker = sticker;
        // At construction width and height are the sticker's, so getMatrix pivots
        // about the bitmap's centre.
        width = this.sticker.getWidth();
        height = this.sticker.getHeight();
        initTransforms();
    }

    /**
     * The clone shares the same BitmapSticker but gets a fresh MatrixState, so it starts with
     * identity transforms rather than the original's.
     */
    public StickerItem copy() throws CloneNotSupportedException {
        StickerItem s = (StickerItem) super.clone();
        s.transforms = new MatrixState();
        return s;
    }

    public void draw(Canvas canvas) {
        if (visible) {
            // The composed matrix is written into the shared BitmapSticker, so items sharing one
            // sticker each set it right before their own draw.
            sticker.matrix = getMatrix();
            sticker.draw(canvas);
        }
    }

    public void postConcatBase(Matrix matrix) {
        transforms.base.postConcat(matrix);
    }

    public boolean containsPoint(float pX, float pY) {
        Matrix m = new Matrix();
        boolean contains = false;
        // Maps the touch back into local space and tests it against the local bounds. For a
        // 200x100 sticker whose parts are all identity except an offset of (50, 50), the point
        // (60, 70) maps to (10, 20) and is inside. A matrix that cannot be inverted, such as one
        // scaled to zero, reports no hit.
        if (getMatrix().invert(m)) {
            float[] pts = new float[]{pX, pY};
            m.mapPoints(pts);
            RectF bounds = new RectF(0, 0, width, height);
            contains = bounds.contains(pts[0], pts[1]);
        }
        return contains;
    }

    public BitmapSticker getSticker() {
        return sticker;
    }

    public void postConcatRotation(Matrix matrix) {
        transforms.rotation.postConcat(matrix);
    }

    protected void initTransforms() {
        if (sticker != null) {
            transforms = new MatrixState();
        }
    }

    public void postConcatScale(Matrix matrix) {
        transforms.scale.postConcat(matrix);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Matrix getBaseMatrix() {
        return transforms.base;
    }

    /**
     * The given matrix is kept by reference, so later edits the caller makes to it change this
     * sticker too.
     */
    public void  setOffsetMatrix(Matrix matrix) {
        transforms.offset = matrix;
    }

    public Matrix getRotationMatrix() {
        return transforms.rotation;
    }

    public void setSkewMatrix(Matrix matrix) {
        transforms.skew = matrix;
    }

    public Matrix getScaleMatrix() {
        return transforms.scale;
    }

    public void setFlipMatrix(Matrix matrix) {
        transforms.flip = matrix;
    }

    public Matrix getMatrix() {
        // Local transforms are applied around the sticker's centre
        Matrix m = new Matrix();
        // Read from the point's side, the matrix moves the centre to the origin, then applies
        // skew, rotation, flip and scale, moves back, and then applies base and offset in screen
        // space.
        m.setTranslate(width / 2.0F, height / 2.0F);
        m.preConcat(getScaleMatrix());
        m.preConcat(getFlipMatrix());
        m.preConcat(getRotationMatrix());
        m.preConcat(getSkewMatrix());
        m.preTranslate(-width / 2.0F, -height / 2.0F);
        m.postConcat(getBaseMatrix());
        m.postConcat(getOffsetMatrix());
        return m;
    }

    public Matrix getOffsetMatrix() {
        return transforms.offset;
    }

    public Matrix getSkewMatrix() {
        return transforms.skew;
    }

    public Matrix getFlipMatrix() {
        return transforms.flip;
    }
}
