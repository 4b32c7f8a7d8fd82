package photoeditor.filterra.squareimage.sticker.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import photoeditor.filterra.squareimage.sticker.StickerSurface;
import photoeditor.filterra.squareimage.sticker.touch.StickerListener;
import photoeditor.filterra.squareimage.sticker.touch.StickerTouchHandler;
import photoeditor.filterra.squareimage.sticker.touch.StickerView;

/**
 * Shows a StickerView on screen. It draws in its own software layer, so the clear that
 * StickerView.draw starts with clears only the stickers, not the photo below.
 */
public class CanvasView extends View {
    private StickerView stickerView;
    private StickerSurface surface;
    private StickerTouchHandler touchHandler;
    private boolean touchResult;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Must be called before the first layout, touch or draw.
     */
    public void initCanvas() {
        // Every field is replaced, so calling this again drops all existing stickers and the
        // selection.
        stickerView = new StickerView();
        surface = new StickerSurface(null);
        stickerView.setBackLayer(surface);
        touchHandler = new StickerTouchHandler(getContext());
        stickerView.attachView(touchHandler);
    }

    public void setStickerCallBack(StickerListener listener) {
        stickerView.setListener(listener);
    }

    /**
     * trans becomes the base (screen) matrix, matrix the rotation and scale the scale; the new
     * sticker is selected with its frame shown.
     */
    public void addSticker(BitmapSticker sticker, Matrix matrix, Matrix trans, Matrix scale) {
        StickerItem item = new StickerItem(sticker);
        // The three matrices go into separate parts of the item: base, rotation and scale.
        item.postConcatBase(trans);
        item.postConcatRotation(matrix);
        item.postConcatScale(scale);
        stickerView.addSticker(item);
        touchHandler.setSelectedItem(item);
        // Shows the frame and buttons at once, so the new sticker can be deleted or turned
        // straight away.
        touchHandler.visible = true;
    }

    /**
     * Sets the selected sticker's local size (StickerItem width/height).
     */
    public void updateStickerSize(int width, int height) {
        stickerView.setSelectedSize(width, height);
    }

    public void startDrawing() {
        stickerView.enableDrawing();
        invalidate();
    }

    public void stopDrawing() {
        stickerView.disableDrawing();
        invalidate();
    }

    /**
     * The content of the selected sticker, which releaseRemovedSticker then deletes.
     */
    public BitmapSticker getCurRemoveSticker() {
        return stickerView.getSelectedContent();
    }

    public void releaseRemovedSticker() {
        stickerView.deleteSelected();
        // Redraws so the deleted sticker leaves the screen.
        invalidate();
    }

    public Bitmap getResultBitmap() {
        return stickerView.capture();
    }

    public int getStickersCount() {
        return stickerView.getStickerCount();
    }

    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needs initCanvas first, because surface is null before it.
        surface.setWidth(w);
        surface.setHeight(h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        stickerView.draw(canvas);
    }

    /**
     * A down that hits no sticker or handle returns false, so the touch goes to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = stickerView.handleTouch(event);
        // Redraws on every event, hit or miss, so frame and position changes show at once.
        invalidate();
        return handled;
    }
}
