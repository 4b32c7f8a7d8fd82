package photoeditor.filterra.squareimage.sticker.touch;

/**
 * Base for positioned drawables; posX and posY are public and set directly, and visible starts as
 * true.
 */
public abstract class BaseSticker {

    public float posY;
    public float posX;

    public boolean visible = true;
}
