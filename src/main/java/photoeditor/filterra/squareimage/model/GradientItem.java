package photoeditor.filterra.squareimage.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A two-colour gradient preset. The directions are indexes in GradientDrawer.Direction order.
 */
public class GradientItem {
    /**
     * GradientDrawer.Direction order: TR_BL, TOP_BOTTOM, TL_BR, LEFT_RIGHT, BL_TR, BOTTOM_TOP,
     * BR_TL, RIGHT_LEFT.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.TL_BR, GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.BL_TR, GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.RIGHT_LEFT};

    private Context context;
    /**
     * The array is kept as passed, not copied, and goes straight to GradientDrawable.
     */
    private int[] colors;
    private int shape;
    private int startDirection;
    private int endDirection;
    private GradientDrawable gradientDrawable;

    public GradientItem(Context context) {
        this.context = context;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setStartDirection(int startDirection) {
        this.startDirection = startDirection;
    }

    public void setEndDirection(int endDirection) {
        this.endDirection = endDirection;
    }

    /**
     * The thumbnail drawable, created once and shared.
     */
    public GradientDrawable getGradientDrawable() {
        // Built on the first call; setters called after that do not change the cached drawable.
        if (gradientDrawable == null) {
            gradientDrawable = createDrawable();
        }
        return gradientDrawable;
    }

    /**
     * A new drawable on every call, so the square background can set its own bounds and filter.
     */
    public Drawable getDrawable() {
        return createDrawable();
    }

    private GradientDrawable createDrawable() {
        // Only startDirection picks the orientation; an index outside 0..7 throws.
        GradientDrawable drawable = new GradientDrawable(ORIENTATIONS[startDirection], colors);
        // shape takes GradientDrawable's shape constants, such as RECTANGLE or OVAL.
        drawable.setShape(shape);
        return drawable;
    }
}
