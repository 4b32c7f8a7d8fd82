/*
 * A mutable 2D vector of doubles with in-place subtraction, a polar angle difference, and equality
 * by coordinates.
 */
package photoeditor.filterra.squareimage.sticker.touch;

import java.io.Serializable;

public class Vector2D implements Serializable {

    protected double x;
    protected double y;

    public Vector2D() {
        this(0.0, 0.0);
    }

    /**
     * Base constructor
     */
    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double angleDifference(Vector2D vector2D) {
        // Gives radians without wrapping: (0,1) against (1,0) gives π/2 − 0 = π/2, and results
        // span [−2π, 2π].
        return Math.atan2(y, x) - Math.atan2(vector2D.y, vector2D.x);
    }

    public double getY() {
        return y;
    }

    /**
     * Subtracts the given vector from this one in place.
     *
     * @return this vector
     */
    public Vector2D subtract(Vector2D vector2D) {
        // Changes this vector; clone it first to keep the original.
        x = x - vector2D.getX();
        y = y - vector2D.getY();
        return this;
    }

    @Override
    public Object clone() {
        // Builds a new Vector2D rather than calling super.clone, so a subclass's copy comes back
        // as a plain Vector2D.
        return new Vector2D(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vector2D) {
            // Returns true when both coordinates are equal.
            if (((Vector2D) obj).x == this.x && ((Vector2D) obj).y == this.y)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Truncates the sum, e.g. (1.5, 2.4) gives 3; equal vectors have equal sums, so this
        // agrees with equals.
        return (int) (this.x + this.y);
    }

    @Override
    public String toString() {
        return "[Vector2D x:" + this.x + " y:" + this.y + "]";
    }

}
