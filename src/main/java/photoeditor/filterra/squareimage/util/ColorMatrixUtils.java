/*
 * Builds a colour filter that turns every hue around the colour wheel by an angle in degrees while
 * keeping each pixel's brightness.
 */
package photoeditor.filterra.squareimage.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorMatrixUtils {
    /**
     * Hue rotation by degrees that keeps luminance (the SVG hueRotate matrix); 0 is the identity.
     */
    public static ColorFilter createHueFilter(float degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // These weights add up to exactly 1, so each matrix row sums to 1 at any angle and a grey
        // pixel stays the same grey.
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        // Rows give the red, green, blue and alpha outputs; the last row passes alpha through
        // unchanged and no row adds an offset.
        float[] m = {
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0
        };
        return new ColorMatrixColorFilter(new ColorMatrix(m));
    }
}
