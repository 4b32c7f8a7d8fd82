/*
 * Robolectric tests open the editor on a four-colour photo, then drive the snap caption, the
 * sticker grid, the text sticker editor and the colour straw with touch events sent to the
 * activity's window, and they check the results by counting and locating coloured pixels in drawn
 * bitmaps. open sets the shared activity and square, so each UI test calls it first; the find,
 * touch and merged helpers all read from them. touch, drag, press and doubleTap build gestures
 * whose events share downTime, and settle advances the main looper's clock so delayed callbacks
 * run. Three tests build sticker and gesture classes directly, with no activity, and feed them
 * events in their own coordinates.
 */
package photoeditor.filterra.squareimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.filterra.squareimage.EditorSupport.drawn;
import static photoeditor.filterra.squareimage.EditorSupport.idle;
import static photoeditor.filterra.squareimage.EditorSupport.tapBottom;
import static photoeditor.filterra.squareimage.EditorSupport.tapItem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import photoeditor.filterra.squareimage.activity.EditActivity;
import photoeditor.filterra.squareimage.sticker.core.BitmapSticker;
import photoeditor.filterra.squareimage.sticker.core.StickerItem;
import photoeditor.filterra.squareimage.sticker.core.TextBitmapSticker;
import photoeditor.filterra.squareimage.sticker.gesture.RotateGesture;
import photoeditor.filterra.squareimage.sticker.text.TextStickerView;
import photoeditor.filterra.squareimage.sticker.text.style.TextSticker;
import photoeditor.filterra.squareimage.sticker.text.resource.FontManager;
import photoeditor.filterra.squareimage.sticker.touch.StickerLayer;
import photoeditor.filterra.squareimage.sticker.touch.StickerListener;
import photoeditor.filterra.squareimage.sticker.touch.StickerTouchHandler;
import photoeditor.filterra.squareimage.sticker.touch.StickerView;
import photoeditor.filterra.squareimage.sticker.touch.Vector2D;
import photoeditor.filterra.squareimage.view.SquareView;
import photoeditor.filterra.squareimage.view.snap.MoveSnapView;

/**
 * Snap caption, stickers, text sticker, colour straw; touches go through the
 * window, save in the tests that drive a sticker part alone.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class StickerTest {

    private EditActivity activity;
    private SquareView square;
    /**
     * The down time of the gesture in progress, stamped on every one of its events; drag and press
     * set it, and the quick drag in snapCaption sets it directly.
     */
    private long downTime;

    private void open(int w, int h) throws Exception {
        // Opens the editor on a generated photo of the given size as a normal pick, not a snap
        // pick.
        activity = EditorSupport.openEditor(EditorSupport.photo(w, h), false);
        square = find(activity.getWindow().getDecorView(), R.id.squareView);
    }

    private static <T extends View> T find(View root, int id) {
        // An unchecked cast: a view of the wrong type fails only where the caller assigns or uses
        // the result.
        return (T) root.findViewById(id);
    }

    private <T extends View> T find(int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    /** One touch event at (x, y) of the view, dispatched to the window. */
    private void touch(View view, int action, float x, float y, long at) {
        int[] origin = new int[2];
        // The activity routes events by window position, so view-local points are shifted by the
        // view's window origin; a view at (0, 80) turns (5, 16) into (5, 96).
        view.getLocationInWindow(origin);
        // Meta state is 0; the event is recycled once the dispatch has returned.
        MotionEvent event = MotionEvent.obtain(downTime, at, action, origin[0] + x, origin[1] + y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void settle() {
        // Advancing the clock one second lets delayed messages due within that second run, such as
        // gesture timeouts and posted layout work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A drag in ten steps (a tap when both points are the same). */
    private void drag(View view, float x0, float y0, float x1, float y1) {
        downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x0, y0, downTime);
        for (int i = 1; i <= 10; i++) {
            // The moves are 10 ms apart and evenly spaced; from (5, 16) to (5, 200) the fifth move
            // lands at y = 108.
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, downTime + 10 * i);
        }
        // The up event comes at +110 ms, 10 ms after the last move.
        touch(view, MotionEvent.ACTION_UP, x1, y1, downTime + 110);
        settle();
    }

    private void press(View view, float x, float y, long down, long up) {
        downTime = down;
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        // A negative up time means hold: the clock is advanced first and the up is stamped with
        // the time after that.
        if (up < 0) {
            settle();                                      // held past the long-press timeout
            up = SystemClock.uptimeMillis();
        }
        touch(view, MotionEvent.ACTION_UP, x, y, up);
    }

    private void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps whose downs are 150 ms apart fall within the platform's double-tap
        // window, so the second down is seen as a double tap.
        press(view, x, y, t, t + 50);
        press(view, x, y, t + 150, t + 200);
        settle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void near(int expected, int actual, int tol) {
        // Compares all four bytes including alpha, each within tol; the unsigned shift keeps the
        // alpha byte from being sign-extended.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertEquals(String.format("%08x", actual), (expected >>> shift) & 0xFF, (actual >>> shift) & 0xFF, tol);
        }
    }

    /** Opaque pixels within tol of a colour in rows y0..y1: {count, centre x, centre y}. */
    private static float[] pixels(Bitmap b, int colour, int tol, int y0, int y1) {
        float n = 0, sx = 0, sy = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // d becomes the largest per-channel difference over blue, green and red; a pixel
                // counts only if it is nearly opaque (alpha over 250) and d is strictly below tol.
                int c = b.getPixel(x, y), d = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    d = Math.max(d, Math.abs(((c >>> shift) & 0xFF) - ((colour >>> shift) & 0xFF)));
                }
                if (Color.alpha(c) > 250 && d < tol) {
                    n++;
                    sx += x;
                    sy += y;
                }
            }
        }
        // Math.max(n, 1) avoids a division by zero, so a region with no match returns {0, 0, 0}.
        return new float[]{n, sx / Math.max(n, 1), sy / Math.max(n, 1)};
    }

    /** The red (F23030) of the sticker art; the delete button's red (E53935) stays out. */
    private static float[] stickerPixels(Bitmap b) {
        // With a tolerance of 5, the button's E53935 differs from F23030 by 13 in red, so it never
        // counts.
        return pixels(b, 0xFFF23030, 5, 0, b.getHeight());
    }

    private static float[] textPixels(Bitmap b, int y0, int y1) {
        // The wider tolerance of 12 admits the text colour #F44336 along the glyphs' edges.
        return pixels(b, 0xFFF44336, 12, y0, y1);
    }

    /** The sticker grid on screen: the pager page at the pager's scroll position. */
    private GridView shownGrid() {
        ViewPager pager = find(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // with pages w wide and item 3 current, that is the child at left 3w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (GridView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private void pickSticker() {
        GridView grid = shownGrid();
        // Picking item 0 of the shown grid adds that grid's first sticker to the layer.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }

    /** What EditActivity.getMergedBitmap saves: the square's result with the sticker layer stretched over it. */
    private Bitmap merged() {
        Bitmap result = square.getResultBitmap();
        Bitmap layer = ((TextStickerView) find(R.id.stickerView)).getResultBitmap();
        if (layer != null) {
            // A null source rectangle takes the whole layer, which is scaled to cover the result;
            // the result bitmap is drawn on directly.
            new Canvas(result).drawBitmap(layer, null, new RectF(0, 0, result.getWidth(), result.getHeight()), null);
        }
        return result;
    }

    @Test
    public void snapCaption() throws Exception {
        open(400, 400);
        tapBottom(activity, R.string.bottom_sticker);      // a selected sticker on the layer above the captions
        pickSticker();
        tapBottom(activity, R.string.bottom_snap);
        // Opening the snap tool must also raise the soft keyboard.
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ViewGroup snapLayout = find(R.id.snapLayout);
        View bar = snapLayout.getChildAt(0);
        EditText input = find(R.id.snapEditText);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("Hi");
        click(find(bar, R.id.llEmoji));
        GridView emoji = find(bar, R.id.emojiGirdView);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        click(find(bar, R.id.llTypeface));
        GridView fonts = find(bar, R.id.fontGirdView);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.GONE, emoji.getVisibility());
        // The fourth font cell is chosen; the assertion below expects the same Typeface instance
        // at index 3 of the FontManager list.
        click(find(fonts.getChildAt(3), R.id.tvTypeface));
        click(find(bar, R.id.llOK));
        settle();
        // Confirming empties the snap layout and places the caption as the first child of the
        // square's snap view.
        assertEquals(0, snapLayout.getChildCount());
        MoveSnapView snap = square.getSnapView();
        TextView strip = (TextView) snap.getChildAt(0);
        // The chosen emoji is appended to the caption as the text "[smile]".
        assertEquals("Hi[smile]", strip.getText().toString());
        assertSame(FontManager.getInstance().getFonts().get(3), strip.getTypeface());
        Bitmap result = square.getResultBitmap();
        near(0xFF760000, result.getPixel(5, 16), 8);       // red under the 54% black strip
        near(0xFFF23030, result.getPixel(160, 16), 8);     // the emoji in the middle of the strip
        near(Color.BLUE, result.getPixel(5, 200), 8);

        drag(snap, 5, 16, 5, 200);                         // the strip follows the finger down
        // The finger moved 184 (from 16 to 200), so the strip's top should land at about 184,
        // within 6.
        assertEquals(184, strip.getTop(), 6);
        result = square.getResultBitmap();
        near(Color.RED, result.getPixel(5, 16), 8);
        // Blue under the strip falls to 0x76, about 46% of 255, the part that 54% black leaves.
        near(0xFF000076, result.getPixel(5, 200), 8);

        doubleTap(snap, 5, 200);                           // edit: the caption goes back to the input
        // A double tap takes the strip off the snap view while the caption is edited again.
        assertEquals(0, snap.getChildCount());
        assertEquals("Hi[smile]", input.getText().toString());
        input.setText("Bye");
        click(find(snapLayout.getChildAt(0), R.id.llOK));
        settle();
        strip = (TextView) snap.getChildAt(0);
        assertEquals("Bye", strip.getText().toString());
        downTime = SystemClock.uptimeMillis();             // a quick drag leaves the strip's box at once
        touch(snap, MotionEvent.ACTION_DOWN, 5, 16, downTime);
        touch(snap, MotionEvent.ACTION_MOVE, 5, 200, downTime + 10);
        touch(snap, MotionEvent.ACTION_UP, 5, 200, downTime + 20);
        settle();
        // A single 184-pixel move must still carry the strip to the same place as the ten-step
        // drag.
        assertEquals(184, strip.getTop(), 6);

        press(snap, 5, strip.getTop() + 16, SystemClock.uptimeMillis(), -1);   // a long press asks, then removes
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirmation message must be the snap_remove string.
        assertEquals(activity.getString(R.string.snap_remove), ((TextView) find(dialog.getWindow().getDecorView(), R.id.msg)).getText().toString());
        click(dialog.findViewById(R.id.tvok));
        assertEquals(0, snap.getChildCount());
        // Once the strip is removed, the top-left pixel is plain red again.
        near(Color.RED, square.getResultBitmap().getPixel(5, 16), 8);
    }

    @Test
    public void stickers() throws Exception {
        open(400, 400);
        tapBottom(activity, R.string.bottom_sticker);
        ViewPager pager = find(R.id.viewPager);
        assertEquals(8, pager.getAdapter().getCount());    // six sticker grids between two blank spacers
        pager.setCurrentItem(3);                           // the third group: a red triangle, apex up
        idle();
        pickSticker();
        tapBottom(activity, R.string.bottom_sticker);      // closes the bar, which covers the photo's lower part
        View canvas = find(R.id.textSurfaceView);
        float[] added = stickerPixels(drawn(canvas));
        // The centre works out to 53.3 + 32 = 85.3 in view coordinates.
        float c = 320 / 6f + 32;                           // the sticker's centre; half its side is 53.3
        assertEquals(c, added[1], 1);
        assertEquals(c + 6.5f, added[2], 1.5f);           // a triangle's centroid lies below its centre

        // Starting on the sticker's centre moves it 50 on both axes, so the centre becomes 135.3.
        drag(canvas, c, c, c + 50, c + 50);                // moves with the finger
        c += 50;
        float[] moved = stickerPixels(drawn(canvas));
        assertEquals(added[0], moved[0], 20);
        assertEquals(c, moved[1], 1);

        // The handle's offset from the centre goes from (52, 52) to (-80, 80): its angle turns
        // from 45° to 135°, a quarter turn clockwise on screen, and its length from 73.5 to 113.1,
        // about 1.5 times.
        drag(canvas, c + 52, c + 52, c - 80, c + 80);      // handle: a quarter turn clockwise, 1.5 times larger
        float[] turned = stickerPixels(drawn(canvas));
        // Scaling by 1.5 multiplies the area, and so the pixel count, by 2.25, within a quarter of
        // the first count.
        assertEquals(added[0] * 2.25f, turned[0], added[0] * 0.25f);
        assertTrue(turned[1] < c - 8);                     // apex to the right: centroid left of the centre
        // The apex now points sideways, so the centroid's y stays on the centre.
        assertEquals(c, turned[2], 2);

        drag(canvas, c + 80, c - 80, c + 80, c - 80);      // taps the delete button, now top right
        // A drag that starts and ends at one point is a tap; after the delete, no sticker red is
        // left.
        assertEquals(0, stickerPixels(drawn(canvas))[0], 0);
        // With no sticker left, the layer produces no result bitmap at all.
        assertNull(((TextStickerView) find(R.id.stickerView)).getResultBitmap());
    }

    /** Deleting one of two copies of a sticker must not take the other copy's picture with it. */
    @Test
    public void deletingOneCopyKeepsTheOther() throws Exception {
        open(400, 400);
        tapBottom(activity, R.string.bottom_sticker);
        // The same first cell is picked twice, giving two copies of one sticker.
        pickSticker();
        pickSticker();
        tapBottom(activity, R.string.bottom_sticker);
        View canvas = find(R.id.textSurfaceView);
        float two = stickerPixels(drawn(canvas))[0];
        // A zero-length drag is a tap on the top copy's delete button at (32, 32).
        drag(canvas, 32, 32, 32, 32);                      // the top copy's delete button
        TextStickerView layer = find(R.id.stickerView);
        assertEquals(1, layer.getStickerContentView().getStickerCount());
        assertEquals(two, stickerPixels(drawn(canvas))[0], two * 0.05f);                // on screen
        // The saved layer is twice the size on each side, so it holds four times the pixels, hence
        // the division by 4.
        assertEquals(two, stickerPixels(layer.getResultBitmap())[0] / 4, two * 0.05f);  // saved, at twice the size
    }

    @Test
    public void textSticker() throws Exception {
        open(400, 400);
        tapBottom(activity, R.string.bottom_label);
        // The text editor is the first child of the first child of the sticker view.
        ViewGroup container = (ViewGroup) ((TextStickerView) find(R.id.stickerView)).getChildAt(0);
        View editor = container.getChildAt(0);
        settle();
        ((EditText) find(editor, R.id.editTextDisplay)).setText("Hi\nWorld");
        click(find(editor, R.id.llTypeface));
        GridView fonts = find(editor, R.id.fontGirdView);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // The third font cell is chosen; after reopening, the text must carry font 2 of the
        // FontManager list.
        click(find(fonts.getChildAt(2), R.id.tvTypeface));
        click(find(editor, R.id.llBasic));
        ((Gallery) find(editor, R.id.gallery)).setSelection(5);           // #F44336
        idle();
        click(find(editor, R.id.llBg));
        ((SeekBar) find(editor, R.id.bgSeekBar)).setProgress(55);         // opacity 200 of 255, then
        GridView backgrounds = find(editor, R.id.bgGirdView);
        backgrounds.performItemClick(backgrounds.getChildAt(2), 2, 2);     // black: keeps that opacity
        click(find(editor, R.id.llAlign));                                 // left -> centre
        click(find(editor, R.id.llOK));
        settle();
        // Confirming removes the editor from the container.
        assertEquals(0, container.getChildCount());
        assertTrue(textPixels(drawn(square), 0, 320)[0] > 100);            // on the photo

        Bitmap saved = merged();
        // Red behind black at alpha 200 keeps 55/255 of its value: 255 × 55 / 255 = 55 = 0x37.
        near(0xFF370000, saved.getPixel(115, 125), 10);                   // red behind 200/255 black
        // Rows are split at 160 so that each half holds one line of "Hi\nWorld".
        float[] line1 = textPixels(saved, 0, 160), line2 = textPixels(saved, 160, 320);
        assertTrue(line1[0] > 50 && line2[0] > 100);
        // The mean x of each line's pixels must match within 6 for centred text.
        assertEquals(line2[1], line1[1], 6);                               // "Hi" centred over "World"

        doubleTap(find(R.id.textSurfaceView), 160, 160);                   // reopens the editor on it
        editor = container.getChildAt(0);
        EditText text = find(editor, R.id.editTextDisplay);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("Hi\nWorld", text.getText().toString());
        assertSame(FontManager.getInstance().getFonts().get(2), text.getTypeface());
        text.setText("Bye");
        click(find(editor, R.id.llBg));
        backgrounds = find(editor, R.id.bgGirdView);
        backgrounds.performItemClick(backgrounds.getChildAt(0), 0, 0);     // "none"
        click(find(editor, R.id.llOK));
        settle();
        // Editing replaces the text on the same sticker, so the layer still holds one.
        assertEquals(1, ((TextStickerView) find(R.id.stickerView)).getStickerContentView().getStickerCount());
        saved = merged();
        // With the background set to none, the same pixel is plain red again.
        near(Color.RED, saved.getPixel(115, 125), 10);
        assertTrue(textPixels(saved, 0, 160)[0] > 100);                    // "Bye", one line,
        assertEquals(0, textPixels(saved, 160, 320)[0], 0);                // where "World" was is bare
    }

    /** Text over a picture half its size: drawn inside the sticker where it was moved to. */
    @Test
    public void textOverPictureFollowsTheSticker() {
        TextSticker text = new TextSticker(RuntimeEnvironment.getApplication(), "Hi");
        text.setTextSize(60);
        text.setColor(0xFFF44336);
        // The sticker is built with 400, the size used by this test's canvas.
        TextBitmapSticker sticker = new TextBitmapSticker(text, 400);
        sticker.renderText();
        // The picture is given half the rendered text's size on each side.
        int w = sticker.getWidth() / 2, h = sticker.getHeight() / 2;
        sticker.setBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        // The matrix moves the sticker's top left to (100, 100).
        sticker.matrix.setTranslate(100, 100);
        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(out));
        float[] drawn = textPixels(out, 0, 400);
        assertTrue(drawn[0] > 20);
        // The text's centroid must fall at the centre of the half-size picture, 100 + w/2 and 100
        // + h/2, within 8.
        assertEquals(100 + w / 2f, drawn[1], 8);
        assertEquals(100 + h / 2f, drawn[2], 8);
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down and event times are 0, and the coordinates are already in the layer's own space.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** A drag on a sticker is no background touch; a deleted sticker is no longer the selected one. */
    @Test
    public void stickerTouchesAndDelete() {
        // Both classes run through the same drag, select, delete and empty-touch checks.
        for (StickerView layer : new StickerView[]{new StickerView(), new StickerLayer()}) {
            // A one-element array lets the anonymous listener count background touches.
            final int[] background = {0};
            layer.setListener(new StickerListener() {
                public void onStickerPressed(BitmapSticker sticker) { }
                public void onControlTouched() { }
                public void onBackgroundTouched() { background[0]++; }
                public void onStickerTapped(BitmapSticker sticker) { }
                public void onStickerDoubleTapped() { }
            });
            // The handler must be attached before touches are handled.
            layer.attachView(new StickerTouchHandler(RuntimeEnvironment.getApplication()));
            BitmapSticker art = new BitmapSticker(400);
            // A 100 × 100 picture, so the touches at (50, 50) and (60, 60) land on it.
            art.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            StickerItem item = new StickerItem(art);
            layer.addSticker(item);
            layer.handleTouch(event(MotionEvent.ACTION_DOWN, 50, 50));
            layer.handleTouch(event(MotionEvent.ACTION_MOVE, 60, 60));
            layer.handleTouch(event(MotionEvent.ACTION_UP, 60, 60));
            // The whole drag fell on the sticker, so no background touch was reported.
            assertEquals(0, background[0]);
            assertSame(item, layer.getSelectedSticker());
            layer.deleteSelected();
            assertNull(layer.getSelectedSticker());
            layer.handleTouch(event(MotionEvent.ACTION_DOWN, 50, 50));     // now on the empty layer
            // After the delete nothing lies under (50, 50), so the down counts as a background
            // touch.
            assertTrue(background[0] > 0);
        }
    }

    /** Two fingers well inside the screen, in a view placed at (100, 100), start a turn; unequal vectors differ. */
    @Test
    public void touchGeometry() {
        final boolean[] begun = {false};
        RotateGesture turn = new RotateGesture(RuntimeEnvironment.getApplication(), new RotateGesture.RotateGestureSimpleListener() {
            @Override
            public boolean onRotateBegin(RotateGesture gesture) {
                begun[0] = true;
                return true;
            }
        });
        PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
        ids[1].id = 1;
        PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
        // Pointer 0 is at (150, 150) and pointer 1 at (105, 160) in screen coordinates.
        at[0].x = at[0].y = 150;                           // on the screen
        at[1].x = 105;
        at[1].y = 160;
        // The second pointer goes down: the action carries pointer index 1 shifted into its index
        // bits, and the event has two pointers and unit precision.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        // The offset leaves the view-local points at (50, 50) and (5, 60).
        down.offsetLocation(-100, -100);                   // as the view receives it
        turn.handleTouch(down);
        assertTrue(begun[0]);
        // Vectors with different components must not compare equal.
        assertFalse(new Vector2D(1, 1).equals(new Vector2D(2, 3)));
    }

    private RecyclerView commonBar() {
        tapBottom(activity, R.string.bottom_common);
        // The common tool's bar is the first child of the tool layout, and its recycler holds the
        // items.
        return find(((ViewGroup) find(R.id.toolLayout)).getChildAt(0), R.id.recyclerView);
    }

    @Test
    public void colourStraw() throws Exception {
        open(400, 200);                                    // shown 320 x 160: background bands above and below
        View pointer = find(R.id.imgPointer);
        tapItem(commonBar(), activity.getString(R.string.common_straw));
        assertEquals(View.VISIBLE, pointer.getVisibility());
        drag(pointer, 160, 160, 40, 220);                  // over the blue quarter
        // The straw sets the background colour, so the band above the photo at (160, 40) turns
        // blue.
        near(Color.BLUE, square.getResultBitmap().getPixel(160, 40), 8);
        drag(pointer, 40, 220, 280, 100);                  // over the green quarter
        near(Color.GREEN, ((ColorDrawable) find(R.id.ivBg).getBackground()).getColor(), 8);
        // The band below the photo, at (160, 300), takes the new green as well.
        near(Color.GREEN, square.getResultBitmap().getPixel(160, 300), 8);

        tapBottom(activity, R.string.bottom_edit);         // another tool turns it off ...
        assertEquals(View.INVISIBLE, pointer.getVisibility());
        RecyclerView common = commonBar();
        tapItem(common, activity.getString(R.string.common_straw));    // ... and one tap turns it on
        assertEquals(View.VISIBLE, pointer.getVisibility());
        // A second tap on the straw item turns the pointer off again.
        tapItem(common, activity.getString(R.string.common_straw));
        assertEquals(View.INVISIBLE, pointer.getVisibility());

        tapBottom(activity, R.string.bottom_effect);       // after a filter the straw picks the filtered photo
        // The filter_heibai item is tapped in the effect bar's recycler.
        tapItem(find(((ViewGroup) find(R.id.toolLayout)).getChildAt(0), R.id.recyclerView), activity.getString(R.string.filter_heibai));
        tapItem(commonBar(), activity.getString(R.string.common_straw));
        drag(pointer, 160, 160, 280, 100);
        int grey = ((ColorDrawable) find(R.id.ivBg).getBackground()).getColor();
        // A grey has equal channels, so the colour built from its red value must be within 12 of
        // it on every channel.
        near(Color.rgb(Color.red(grey), Color.red(grey), Color.red(grey)), grey, 12);
    }
}
