/*
 * Keeps an ordered stack of sticker items over an optional back layer, draws them, and turns touch
 * events into selection changes and listener callbacks. handleTouch is the entry point. It checks
 * the attached touch handler's transform handle and control button first, then hit-tests the stack
 * from the top and updates the selection. It then feeds the event to a gesture detector, whose
 * press, tap and double-tap callbacks notify the listener. List order is both draw order and hit
 * priority: the last item is drawn last and found first. attachView must come before handleTouch,
 * setSelectedSize, getSelectedContent or deleteSelected, and enableDrawing must come before draw
 * renders anything.
 */
package photoeditor.filterra.squareimage.sticker.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

import photoeditor.filterra.squareimage.sticker.StickerSurface;
import photoeditor.filterra.squareimage.sticker.core.BitmapSticker;
import photoeditor.filterra.squareimage.sticker.core.StickerItem;

public class StickerView {

    /**
     * Index 0 is the bottom of the stack; this list is also the lock that addSticker,
     * removeSticker, deleteSelected and draw hold.
     */
    private List<StickerItem> stickers = new LinkedList<>();
    private StickerTouchHandler view;
    private StickerListener listener;
    private GestureDetector gestureDetector;
    private BitmapDrawable watermark;
    /**
     * Starts false, so draw only clears the canvas until enableDrawing is called.
     */
    private boolean drawingEnabled;
    private StickerSurface backLayer;
    /**
     * Set by handleTouch on each down that misses the handles, to the hit item or null;
     * setSelectedSize, getSelectedContent and deleteSelected read the handler's selection instead
     * of this field.
     */
    StickerItem selected;

    public StickerView() {
    }

    /**
     * Renders the back layer and the stickers at the back layer's output size.
     */
    public Bitmap capture() {
        // Hides the selection overlay so its frame and handles are not drawn into the captured
        // bitmap; it is shown again afterward.
        final boolean shown = view != null && view.visible;
        if (shown) {
            view.visible = false;
        }

        // A back layer must be set before capture, since its sizes are read without a null check.
        final int backWidth = backLayer.getOutputWidth();
        final int backHeight = backLayer.getOutputHeight();

        // Maps display coordinates to output pixels, e.g. a 540x540 display with 1080x1080 output
        // gives sx = sy = 2, so every sticker is drawn at twice its on-screen position and size.
        final float sx = (float)backWidth / (float)backLayer.getDisplayWidth();
        final float sy = (float)backHeight / (float)backLayer.getDisplayHeight();

        final Bitmap result = Bitmap.createBitmap(backWidth, backHeight, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(result);
        c.scale(sx, sy);
        // If drawing is disabled, the returned bitmap is fully transparent.
        draw(c);
        if (shown) {
            view.visible = true;
        }

        return result;
    }

    /**
     * Walks from the last item down so the topmost visible item containing the point wins; hidden
     * items are skipped, and an empty stack gives null.
     */
    public StickerItem findStickerAt(float x, float y) {
        final int lastIndex = getStickerCount()-1;
        if (lastIndex >= 0) {
            for (int i = lastIndex; i >= 0; --i) {
                final StickerItem stickerItem = stickers.get(i);
                if (!stickerItem.visible) {
                    continue;
                }
                if (stickerItem.containsPoint(x, y)) {
                    return stickerItem;
                }
            }
        }
        return null;
    }

    /**
     * Stickers with a custom size keep their size and ignore this call.
     */
    public void setSelectedSize(final int width, final int height) {
        // Reads the touch handler's selection, so a view must already be attached.
        final StickerItem selected = view.getSelectedItem();
        if (selected != null) {
            if (!selected.getSticker().isCustomSize()) {
                selected.width = width;
                selected.height = height;
            }
        }
    }

    public void draw(Canvas canvas) {
        // Clears to transparent first so nothing from a previous frame shows through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (drawingEnabled) {
            if (backLayer != null) {
                backLayer.draw(canvas);
            }
            // Inside the lock the order is stickers bottom to top, then the selection overlay,
            // then the watermark, so both overlays sit above every sticker.
            synchronized (stickers) {
                if (stickers != null) {
                    for (int i = 0; i < stickers.size(); i++) {
                        StickerItem sticker = stickers.get(i);
                        sticker.draw(canvas);
                    }
                    if (view != null) {
                        view.draw(canvas);
                    }
                    if (watermark != null) {
                        watermark.draw(canvas);
                    }
                }
            }
        }
    }

    public void setBackLayer(StickerSurface backLayer) {
        this.backLayer = backLayer;
    }

    public void attachView(StickerTouchHandler view) {
        this.view = view;

        // The detector is built once with the first view's context; later calls replace the view
        // but keep this detector.
        if (gestureDetector == null) {
            gestureDetector =
                    new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            return false;
                        }

                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Runs on every down: onStickerPressed for the topmost visible hit,
                            // otherwise onBackgroundTouched.
                            final StickerItem stickerItem = StickerView.this.findStickerAt(e.getX(), e.getY());
                            if (stickerItem != null) {
                                if (listener != null) {
                                    listener.onStickerPressed(stickerItem.getSticker());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onBackgroundTouched();
                                }
                            }

                            return false;
                        }

                        @Override
                        public void onShowPress(MotionEvent e) {
                            super.onShowPress(e);
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // findStickerAndNotify has already sent onStickerTapped for a hit
                            // before the reorder below.
                            StickerItem stickerItem = StickerView.this.findStickerAndNotify(e.getX(), e.getY());
                            if (stickerItem != null) {
                                // move the tapped sticker to the top of the stack
                                removeSticker(stickerItem);
                                // Appending places it at the end of the list, so it is drawn last
                                // and hit-tested first from now on.
                                addSticker(stickerItem);
                            }

                            return true;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // Sent whatever lies under the touch; no sticker is looked up.
                            if (listener != null) {
                                listener.onStickerDoubleTapped();
                            }
                            return false;
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            super.onLongPress(e);
                        }

                    });
        }
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    public void addSticker(StickerItem sticker) {
        synchronized (stickers) {
            stickers.add(sticker);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Handle checks run before hit testing, so a down on the transform handle goes
            // straight to the handler and skips the gesture detector and the background callback.
            if (view.isOnTransformHandle((int)event.getX(), (int)event.getY())) {
                return view.onTouch(event);
            }

            // A down on the control button likewise bypasses hit testing and the detector, after
            // onControlTouched is sent.
            if (view.isOnControlButton((int)event.getX(), (int)event.getY())) {
                if (listener != null) {
                    listener.onControlTouched();
                }
                return view.onTouch(event);
            }

            final StickerItem stickerItem = findStickerAt(event.getX(), event.getY());
            if (stickerItem == null) {
                view.setSelectedItem(null);
                selected = null;
            }

            // Any other down shows the overlay and makes the hit item the selection, or clears the
            // selection on a miss.
            view.visible = true;
            selected = stickerItem;
            view.setSelectedItem(selected);

        }

        // Called for events while no sticker is selected, so not for a touch on a sticker or a
        // handle; after any press callback.
        if (listener != null && view.getSelectedItem() == null) {
            // On a down in empty space, both this call and the detector's onDown send
            // onBackgroundTouched.
            listener.onBackgroundTouched();
        }

        if (gestureDetector != null) {
            // Every remaining event reaches the detector, because tap and double-tap detection
            // need the full down-to-up sequence.
            gestureDetector.onTouchEvent(event);
        }

        // The caller receives the handler's onTouch result; the detector's return value is not
        // used.
        return view.onTouch(event);
    }

    public BitmapSticker getSelectedContent() {
        final StickerItem selected = view.getSelectedItem();
        if (selected != null) {
            return selected.getSticker();
        }
        return null;
    }

    /**
     * Uses the same top-down search as findStickerAt, but sends onStickerTapped for the item it
     * finds; a miss sends nothing.
     */
    public StickerItem findStickerAndNotify(float x, float y) {
        final int lastIndex = getStickerCount()-1;
        if (lastIndex >= 0) {
            for (int i = lastIndex; i >= 0; --i) {
                final StickerItem stickerItem = stickers.get(i);
                if (!stickerItem.visible) {
                    continue;
                }
                if (stickerItem.containsPoint(x, y)) {
                    if (listener != null) {
                        listener.onStickerTapped(stickerItem.getSticker());
                    }

                    return stickerItem;
                }
            }
        }
        return null;
    }

    public void setBackLayerOffset(int x, int y) {
        // Does nothing until a back layer is set.
        if (backLayer != null) {
            backLayer.setOffsetX(x);
            backLayer.setOffsetY(y);
        }
    }

    public void removeSticker(StickerItem stickerItem) {
        synchronized (stickers) {
            stickers.remove(stickerItem);
        }
    }

    public StickerItem getSelectedSticker() {
        return selected;
    }

    public List<StickerItem> getStickers() {
        // Returns the list itself, not a copy, so changes made through it skip the lock that
        // addSticker and removeSticker take.
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public int countLockedStickers() {
        int count = 0;
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                StickerItem sticker = stickers.get(i);
                // Counts items whose sticker reports locked, hidden ones included.
                if (sticker.getSticker().isLocked()) {
                    count++;
                }
            }
        }

        return count;
    }

    public void disableDrawing() {
        drawingEnabled = false;
    }

    public void enableDrawing() {
        drawingEnabled = true;
    }

    /**
     * Removes under the list lock, as removeSticker does, and clears the selected field.
     */
    public void deleteSelected() {
        // Nothing happens when the handler has no selection.
        final StickerItem selectedContent = view.getSelectedItem();
        if (selectedContent != null) {
            synchronized (stickers) {
                stickers.remove(selectedContent);
            }
            view.setSelectedItem(null);
            selected = null;
        }
    }
}
