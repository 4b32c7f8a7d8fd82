package photoeditor.filterra.squareimage.callback;

/**
 * Receives the selected color together with a finish flag.
 */
public interface ColorPickListener {
    void onColorPicked(int color, boolean finish);
}
