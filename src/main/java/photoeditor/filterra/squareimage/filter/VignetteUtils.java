package photoeditor.filterra.squareimage.filter;

/**
 * Converts slider progress (0..100) into filter values. Each converter returns the filter's
 * neutral value at the progress that SquareView.resetAll gives its field.
 */
public class VignetteUtils {

    /** Brightness -0.5..0.5, 0 at 50. */
    public static float toBrightness(int progress) {
        // For example, 30 gives -0.2 and 100 gives 0.5.
        return (progress - 50) / 100f;
    }

    /** Contrast 0.5..1.5, 1 at 50. */
    public static float toContrast(int progress) {
        // For example, 80 gives 1.3.
        return 0.5f + progress / 100f;
    }

    /** Saturation 0..2, 1 at 50. */
    public static float toSaturation(int progress) {
        // For example, 75 gives 1.5 and 0 gives grey.
        return progress / 50f;
    }

    /** Exposure 0..1 stop, 0 at 0. */
    public static float toExposure(int progress) {
        return progress / 100f;
    }

    /** Shadow lift 0..1, 0 at 0. */
    public static float toShadows(int progress) {
        return progress / 100f;
    }

    /** Highlights 1..0, 1 (unchanged) at 0. */
    public static float toHighlights(int progress) {
        return 1f - progress / 100f;
    }

    /** Vibrance -1..1, 0 at 50. */
    public static float toVibrance(int progress) {
        // For example, 0 gives -1 and 75 gives 0.5.
        return (progress - 50) / 50f;
    }

    /** Hue 0..360 degrees, 0 at 0. */
    public static float toHue(int progress) {
        // For example, 25 gives 90 degrees.
        return progress * 3.6f;
    }

    /** Sharpness -2..2, 0 at 50. */
    public static float toSharpness(int progress) {
        // For example, 75 gives 1.
        return (progress - 50) / 25f;
    }

    /** Red factor 0.5..1.5, 1 at 50. */
    public static float toRed(int progress) {
        return 0.5f + progress / 100f;
    }

    /** Green factor 0.5..1.5, 1 at 50. */
    public static float toGreen(int progress) {
        return 0.5f + progress / 100f;
    }

    /** Blue factor 0.5..1.5, 1 at 50. */
    public static float toBlue(int progress) {
        return 0.5f + progress / 100f;
    }

    /** Same mapping as getRadius. */
    public static float toVignette(int progress) {
        return getRadius(progress);
    }

    /**
     * Clear-centre radius of the vignette for a level 0..100: 1 at level 0 (no vignette), falling
     * to 0.4 at 100, so the edges darken as the level grows.
     */
    public static float getRadius(int level) {
        // Progress is not clamped: level 50 gives 0.7, and 150 would give 0.1.
        return 1f - level * 0.006f;
    }
}
