/*
 * Builds a fixed list of background gradient presets once per instance and hands it out through
 * getGradients. The constructor stores the context and then calls createGradient for each preset.
 * createGradient resolves two color resources through that context, turns a Direction into a
 * number with directionIndex, and wraps the result in a GradientItem with a shape. Nothing in this
 * class changes the list after construction, so its order and contents are set entirely by the
 * sequence of add calls.
 */
package photoeditor.filterra.squareimage.gradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.GradientItem;

public class GradientDrawer {
    private Context context;
    /**
     * Holds the presets in insertion order; it is created with the object, so it is never null.
     */
    private List<GradientItem> gradients = new ArrayList<GradientItem>();

    /**
     * Returns the list itself rather than a copy, so a change one caller makes is seen by every
     * later caller of this instance.
     */
    public List<GradientItem> getGradients() {
        return gradients;
    }

    /**
     * The constants step around the compass, and each one's opposite lies four places later: TR_BL
     * and BL_TR, TOP_BOTTOM and BOTTOM_TOP.
     */
    public enum Direction {
        TR_BL, TOP_BOTTOM, TL_BR, LEFT_RIGHT, BL_TR, BOTTOM_TOP, BR_TL, RIGHT_LEFT
    }

    /**
     * Maps each constant to 0 through 7 by explicit comparison. The numbers match declaration
     * order, but they do not depend on it, so reordering the enum leaves the stored indices
     * unchanged. Only a null direction misses every branch, and it falls back to 0, the same value
     * as TR_BL. Example: LEFT_RIGHT gives 3, and its opposite RIGHT_LEFT gives 7, four more.
     */
    private int directionIndex(Direction direction) {
        int index = 0;
        if (direction == Direction.TR_BL) {
            index = 0;
        } else if (direction == Direction.TOP_BOTTOM) {
            index = 1;
        } else if (direction == Direction.TL_BR) {
            index = 2;
        } else if (direction == Direction.LEFT_RIGHT) {
            index = 3;
        } else if (direction == Direction.BL_TR) {
            index = 4;
        } else if (direction == Direction.BOTTOM_TOP) {
            index = 5;
        } else if (direction == Direction.BR_TL) {
            index = 6;
        } else if (direction == Direction.RIGHT_LEFT) {
            index = 7;
        }
        return index;
    }

    /**
     * color1 and color2 are color resource ids, resolved to ARGB values here through the context's
     * resources, so an id that is not a color resource throws Resources.NotFoundException at this
     * call. The start and end direction both receive the same index. Each call builds a fresh
     * GradientItem, so no two presets share an item.
     */
    private GradientItem createGradient(int color1, int color2, Direction direction, int shape) {
        int[] colors = new int[2];
        colors[0] = context.getResources().getColor(color1);
        colors[1] = context.getResources().getColor(color2);
        GradientItem item = new GradientItem(context);
        item.setColors(colors);
        item.setStartDirection(directionIndex(direction));
        item.setEndDirection(directionIndex(direction));
        item.setShape(shape);
        return item;
    }

    /**
     * The context is assigned first because createGradient reads it. The order of the add calls is
     * the order of the presets in the list. Every preset is a rectangle. The resource numbers are
     * deliberately not sequential, so adding a preset does not mean appending the next number.
     */
    public GradientDrawer(Context con) {
        this.context = con;
        gradients.clear();
        // This first preset is index 0 in the list: pair 2 drawn left to right, so its stored
        // direction is 3.
        gradients.add(createGradient(R.color.bg_gradient_2_1, R.color.bg_gradient_2_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_26_1, R.color.bg_gradient_26_2, Direction.TR_BL, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_17_1, R.color.bg_gradient_17_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        // A worked example of the mapping: pair 28 with TL_BR is stored at list index 3 with
        // direction 2.
        gradients.add(createGradient(R.color.bg_gradient_28_1, R.color.bg_gradient_28_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_1_1, R.color.bg_gradient_1_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_3_1, R.color.bg_gradient_3_2, Direction.TR_BL, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_4_1, R.color.bg_gradient_4_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_5_1, R.color.bg_gradient_5_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_6_1, R.color.bg_gradient_6_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_7_1, R.color.bg_gradient_7_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_8_1, R.color.bg_gradient_8_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_9_1, R.color.bg_gradient_9_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_10_1, R.color.bg_gradient_10_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_11_1, R.color.bg_gradient_11_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_12_1, R.color.bg_gradient_12_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_13_1, R.color.bg_gradient_13_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_14_1, R.color.bg_gradient_14_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_15_1, R.color.bg_gradient_15_2, Direction.TR_BL, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_16_1, R.color.bg_gradient_16_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_18_1, R.color.bg_gradient_18_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_19_1, R.color.bg_gradient_19_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_20_1, R.color.bg_gradient_20_2, Direction.TR_BL, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_21_1, R.color.bg_gradient_21_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_22_1, R.color.bg_gradient_22_2, Direction.TL_BR, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_23_1, R.color.bg_gradient_23_2, Direction.TR_BL, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_24_1, R.color.bg_gradient_24_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_25_1, R.color.bg_gradient_25_2, Direction.TR_BL, GradientDrawable.RECTANGLE));

        gradients.add(createGradient(R.color.bg_gradient_27_1, R.color.bg_gradient_27_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
        gradients.add(createGradient(R.color.bg_gradient_29_1, R.color.bg_gradient_29_2, Direction.LEFT_RIGHT, GradientDrawable.RECTANGLE));
        // After this add the list holds 30 presets, one for each pair numbered 1 to 30, so code
        // that picks a preset by position must use indices 0 to 29.
        gradients.add(createGradient(R.color.bg_gradient_30_1, R.color.bg_gradient_30_2, Direction.TOP_BOTTOM, GradientDrawable.RECTANGLE));
    }

}
