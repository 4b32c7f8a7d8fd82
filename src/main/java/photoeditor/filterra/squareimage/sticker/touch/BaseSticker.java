package photoeditor.filterra.squareimage.sticker.touch;

/**
 * Base for sized drawables; width and height are public and set directly, and visible starts as
 * true.
 */
public abstract class BaseSticker {

    public float height;
    public float width;

    public boolean visible = true;
}
