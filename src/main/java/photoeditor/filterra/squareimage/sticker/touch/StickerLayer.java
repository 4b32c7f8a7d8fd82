/*
 * Keeps an ordered list of stickers over a background surface, draws them, routes touches to
 * select and move them, and renders the whole layer into a bitmap. List order is drawing order, so
 * the last item is on top and every hit test walks from the end. Touch handling relies on the
 * StickerTouchHandler passed to attachView, which also builds the gesture detector, and capture
 * relies on the surface from setBackLayer. The selection lives in the touch handler and is
 * mirrored in selectedItem, while events are reported through the StickerListener.
 */
package photoeditor.filterra.squareimage.sticker.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

import photoeditor.filterra.squareimage.sticker.StickerSurface;
import photoeditor.filterra.squareimage.sticker.core.BitmapSticker;
import photoeditor.filterra.squareimage.sticker.core.StickerItem;

public class StickerLayer extends StickerView {
   private List<StickerItem> items = new LinkedList<StickerItem>();
    private StickerSurface surface;
    private StickerTouchHandler touchHandler;
    private GestureDetector gestureDetector;
    private StickerListener listener;
    StickerItem selectedItem;
    /**
     * False until enableDrawing is called. While it is false, draw paints nothing and capture
     * returns a blank bitmap.
     */
    private boolean visible;
    private BitmapDrawable background;

    @Override
    public void enableDrawing() {
        visible = true;
    }

    @Override
    public void deleteSelected() {
        // Reads the selection from the touch handler and clears it both there and in selectedItem,
        // so the two agree after removal. With nothing selected this does nothing.
        StickerItem s = touchHandler.getSelectedItem();
        if (s != null) {
            items.remove(s);
            touchHandler.setSelectedItem(null);
            selectedItem = null;
        }
    }

    @Override
    public void disableDrawing() {
        visible = false;
    }

    @Override
    public void setBackLayer(StickerSurface surface) {
        this.surface = surface;
    }

    @Override
    public void addSticker(StickerItem sticker) {
        items.add(sticker);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Selection changes only on ACTION_DOWN. Move and up events keep the current selection and
        // go straight on to the gesture detector and the handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchHandler != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The transform handle and the control button are checked before sticker bodies, so a
            // handle lying over another sticker still takes the drag.
            if (touchHandler.isOnTransformHandle(x, y)) {
                return touchHandler.onTouch(event);
            } else if (touchHandler.isOnControlButton(x, y)) {
                if (listener != null) {
                    listener.onControlTouched();
                }
                return touchHandler.onTouch(event);
            } else {
                // A down on an empty spot leaves no selection, while a down on a sticker selects
                // the topmost one and makes the handler visible.
                StickerItem hit = findStickerAt(event.getX(), event.getY());
                if (hit == null) {
                    touchHandler.setSelectedItem(null);
                    selectedItem = null;
                }
                touchHandler.visible = true;
                selectedItem = hit;
                touchHandler.setSelectedItem(hit);
            }
        }
        // Only events while no sticker is selected reach onBackgroundTouched, so a touch that
        // landed on a sticker or a handle does not.
        if (listener != null && (touchHandler == null || touchHandler.getSelectedItem() == null)) {
            listener.onBackgroundTouched();
        }
        // Every event, including the down that just changed the selection, also goes through the
        // gesture detector and then the touch handler. The superclass sees events only when no
        // handler is attached.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (touchHandler != null) {
            return touchHandler.onTouch(event);
        }
        return super.handleTouch(event);
    }

    @Override
    public void attachView(StickerTouchHandler handler) {
        touchHandler = handler;
        // The detector is built only once, with the context of the first handler passed in.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(touchHandler.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            return false;
                        }

                        @Override
                        public boolean onScroll(
                                MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            return false;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // findStickerAndNotify reports onStickerTapped for the topmost visible
                            // sticker under the tap. A tap on an empty spot notifies nothing and
                            // moves nothing.
                            StickerItem s = findStickerAndNotify(e.getX(), e.getY());
                            if (s != null) {
                                // Move the tapped sticker to the top of the stack
                                removeSticker(s);
                                addSticker(s);
                            }
                            return true;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if (listener != null) {
                                listener.onStickerDoubleTapped();
                            }
                            return false;
                        }

                        @Override
                        public void onShowPress(MotionEvent e) {
                            super.onShowPress(e);
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {

                            super.onLongPress(e);
                        }

                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Each down reports either the pressed sticker's content or a
                            // background touch. On an empty spot the listener can therefore hear
                            // onBackgroundTouched from both here and handleTouch.
                            StickerItem s = findStickerAt(e.getX(), e.getY());
                            if (s != null) {
                                if (listener != null) {
                                    listener.onStickerPressed(s.getSticker());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onBackgroundTouched();
                                }
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (visible) {
            // The order is the surface, then each sticker followed by the touch handler's drawing,
            // then the background drawable last, so the background lands over the stickers.
            if (surface != null) {
                surface.draw(canvas);
            }
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).draw(canvas);
                    if (touchHandler != null) touchHandler.draw(canvas);
                }
            }
            if (background != null) {
                background.draw(canvas);
            }
        }
    }

    @Override
    public void removeSticker(StickerItem sticker) {
        items.remove(sticker);
    }

    @Override
    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public StickerItem getSelectedSticker() {
        return selectedItem;
    }

    @Override
    public Bitmap capture() {
        // Hide the selection frame before rendering, and show it again after
        boolean shown = touchHandler != null && touchHandler.visible;
        if (shown) {
            touchHandler.visible = false;
        }
        // Needs setBackLayer(StickerSurface) to have been called first, because surface is read
        // without a null check.
        int width = surface.getOutputWidth();
        int height = surface.getOutputHeight();
        // Draws at display coordinates and scales up to the surface's output size; for example, a
        // 1080 wide output with a display width of 540 gives a scale of 2.
        float scaleW = (float) width / surface.getDisplayWidth();
        float scaleH = (float) height / surface.getDisplayHeight();
        Bitmap b = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.scale(scaleW, scaleH);
        draw(canvas);
        if (shown) touchHandler.visible = true;
        return b;
    }

    @Override
    public BitmapSticker getSelectedContent() {
        // Needs attachView first, since the touch handler is read without a null check.
        StickerItem si = touchHandler.getSelectedItem();
        if (si != null) return si.getSticker();
        return null;
    }

    @Override
    public StickerItem findStickerAndNotify(float x, float y) {
        // Walks from the last item down and stops at the first visible sticker containing the
        // point, reporting it through onStickerTapped. findStickerAt makes the same search without
        // the callback.
        int size = getStickerCount() - 1;
        StickerItem item;
        if (size >= 0) {
            StickerItem res = null;
            do {
                if (size < 0) break;
                item = items.get(size);
                if (item.visible && item.containsPoint(x, y)) {
                    res = item;
                    if (listener != null) {
                        listener.onStickerTapped(res.getSticker());
                    }
                    return res;
                }
                size--;
            } while (true);
        }
        return null;
    }

    @Override
    public void setBackLayerOffset(int x, int y) {
        // Before setBackLayer there is no surface, and the offset is dropped.
        if (surface != null) {
            surface.setOffsetX(x);
            surface.setOffsetY(y);
        }
    }

    @Override
    public StickerItem findStickerAt(float x, float y) {
        int size = getStickerCount() - 1;
        if (size >= 0) {
            StickerItem res = null;
            StickerItem item;
            // Search from the topmost sticker down
            for (int i = size; i >= 0; i--) {
                item = items.get(i);
                if (item.visible && item.containsPoint(x, y)) {
                    res = item;
                    break;
                }
            }
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    @Override
    public void setSelectedSize(int width, int height) {
        StickerItem si = touchHandler.getSelectedItem();
        if (si != null) {
            // Stickers with a custom size keep their old width and height.
            if (!si.getSticker().isCustomSize()) {
                // These become the local bounds that StickerItem uses for its pivot and hit test,
                // so a new size moves the centre that rotation and scale turn around.
                si.width = width;
                si.height = height;
            }
        }
    }

    @Override
    public List<StickerItem> getStickers() {
        // Returns the live list, so changes made through it alter the drawing and hit-test order.
        return items;
    }

    @Override
    public int getStickerCount() {
        return items.size();
    }

    @Override
    public int countLockedStickers() {
        // Counts items whose BitmapSticker is locked, the state in which BitmapSticker.draw paints
        // no bitmap.
        int res = 0;
        int i;
        if (items != null) {
            for (i = 0; i < items.size(); i++) {
                StickerItem si = items.get(i);
                BitmapSticker bs = si.getSticker();
                if (bs.isLocked()) {
                    res++;
                }
            }
        }
        return res;
    }
}
