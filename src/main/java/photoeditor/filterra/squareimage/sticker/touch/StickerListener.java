package photoeditor.filterra.squareimage.sticker.touch;

import photoeditor.filterra.squareimage.sticker.core.BitmapSticker;

/**
 * Receives touch events from a {@link StickerView}.
 */
public interface StickerListener {

    /**
     * Called when a touch goes down on a visible sticker.
     */
    void onStickerPressed(BitmapSticker sticker);

    /**
     * Called when a touch goes down on the selection's control button.
     */
    void onControlTouched();

    /**
     * Called when a touch misses every sticker, and for each event the view handles while no
     * sticker is selected.
     */
    void onBackgroundTouched();

    /**
     * Called when a visible sticker is tapped.
     */
    void onStickerTapped(BitmapSticker sticker);

    /**
     * Called on any double tap, whether or not a sticker is under it; no sticker is passed.
     */
    void onStickerDoubleTapped();

}
