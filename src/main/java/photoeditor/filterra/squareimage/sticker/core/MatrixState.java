/*
 * Groups the six separate matrices that StickerItem combines into one sticker transform, so each
 * part can be changed on its own.
 */
package photoeditor.filterra.squareimage.sticker.core;

import android.graphics.Matrix;

public class MatrixState implements Cloneable {
    public Matrix base;
    public Matrix rotation;
    public Matrix scale;
    public Matrix offset;
    public Matrix skew;
    public Matrix flip;

    public MatrixState() {
        base = new Matrix();
        rotation = new Matrix();
        scale = new Matrix();
        offset = new Matrix();
        skew = new Matrix();
        flip = new Matrix();
    }

    /**
     * super.clone shares the Matrix objects, so each field is replaced with a new copy and edits
     * to the copy leave the original untouched.
     */
    public MatrixState copy() throws CloneNotSupportedException {
        MatrixState state = (MatrixState) super.clone();
        state.flip = new Matrix(flip);
        state.scale = new Matrix(scale);
        state.offset = new Matrix(offset);
        state.base = new Matrix(base);
        state.skew = new Matrix(skew);
        state.rotation = new Matrix(rotation);
        return state;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
