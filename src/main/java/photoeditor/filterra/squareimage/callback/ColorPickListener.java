package photoeditor.filterra.squareimage.callback;

/**
 * Receives the selected color. isShowing is true for the pick made as the straw is shown and
 * false for every pick made by dragging it.
 */
public interface ColorPickListener {
    void onColorPicked(int color, boolean isShowing);
}
