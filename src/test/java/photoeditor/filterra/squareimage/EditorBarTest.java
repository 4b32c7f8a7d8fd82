/*
 * Robolectric tests that open the editor on generated photos, tap bottom-strip items and tool
 * panels, and check pixels both on screen and in getResultBitmap. Helpers from EditorSupport open
 * the editor, tap items and draw views. settle and slide advance the main looper so that
 * animations and deferred work finish before pixels are sampled. Colour checks use a tolerance per
 * channel, not exact equality, because scaling and filtering shift edge pixels slightly.
 */
package photoeditor.filterra.squareimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.filterra.squareimage.EditorSupport.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import photoeditor.filterra.squareimage.activity.EditActivity;
import photoeditor.filterra.squareimage.view.BackgroundBarView;
import photoeditor.filterra.squareimage.view.CommonBarView;
import photoeditor.filterra.squareimage.view.EditBarView;
import photoeditor.filterra.squareimage.view.SquareView;

/**
 * The bottom tool strip and the edit, background, overlay, blur, glow and mosaic tools.
 * A 400x200 photo fits the 320 px square as a band from y 80 to 240 (red TL, green TR, blue BL,
 * yellow BR), so the background shows above and below it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorBarTest {
    /**
     * All are opaque ARGB values, so comparisons include an alpha of 255.
     */
    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE,
            YELLOW = Color.YELLOW, WHITE = Color.WHITE, BLACK = Color.BLACK;

    private EditActivity activity;
    private SquareView square;

    private void open(File photo) {
        // square is looked up once per open, and the helpers below reuse it.
        activity = openEditor(photo, false);
        square = (SquareView) activity.findViewById(R.id.squareView);
    }

    private ViewGroup tools() { return (ViewGroup) activity.findViewById(R.id.toolLayout); }

    private SeekBar seekBar() { return (SeekBar) activity.findViewById(R.id.seekBar); }

    /** Lets the 800 ms background fades and colour animations end, as on a device. */
    private void settle() {
        // idleFor runs every task due within one simulated second, which is past the 800 ms fades.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Removes any animation still set on the background image, so drawing is not changed by
        // it.
        square.findViewById(R.id.ivBg).clearAnimation();
    }

    /** Moves a slider to value and ends the drag there, as a finger would. */
    private void slide(SeekBar bar, int value) {
        // setProgress alone fires only onProgressChanged; the start and stop calls make code that
        // acts when a drag ends run too.
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
    }

    private void edit(RecyclerView bar, int labelRes) { tapItem(bar, activity.getString(labelRes)); }

    private static void tap(RecyclerView list, int position, int clickId) {
        // Clicks the child clickId inside the item at adapter position, then idles so the click's
        // posted work runs.
        itemAt(list, position).findViewById(clickId).performClick();
        idle();
    }

    /** What the square shows, and the saved result. */
    private Bitmap[] both() {
        settle();
        // drawn renders the square as shown; getResultBitmap is the saved output, and every check
        // runs on both so the display and the save must agree.
        return new Bitmap[]{drawn(square), square.getResultBitmap()};
    }

    private void assertBoth(int x, int y, int expected) {
        // A tolerance of 40 per channel still separates the pure test colours, which differ by 255
        // on at least one channel.
        for (Bitmap b : both()) assertNear(expected, b.getPixel(x, y), 40);
    }

    /** The largest difference of one channel. */
    private static int distance(int a, int b) {
        int d = 0;
        // Shifts 0, 8, 16 and 24 cover blue, green, red and alpha: 0xFFFF0000 against 0xFFC80A00
        // gives max(0, 10, 55, 0) = 55.
        for (int shift = 0; shift < 32; shift += 8) {
            d = Math.max(d, Math.abs((a >>> shift & 255) - (b >>> shift & 255)));
        }
        return d;
    }

    private static void assertNear(int want, int got, int tolerance) {
        assertTrue(Integer.toHexString(want) + " != " + Integer.toHexString(got), distance(want, got) <= tolerance);
    }

    /** Glow: the edge is a grey shadow, not the red photo. */
    private static boolean glow(int p) {
        // Red under 200 and red near green means a dark or grey pixel, which the pure red photo
        // (255, 0, 0) never is.
        return Color.red(p) < 200 && Math.abs(Color.red(p) - Color.green(p)) < 30;
    }

    private static int longestRun(Bitmap b, int y) {
        // Counts equal neighbours along row y, so a row filled with one colour across 320 px
        // returns 320 and a row where no neighbours match returns 1.
        int best = 1, run = 1;
        for (int x = 1; x < b.getWidth(); x++) {
            run = b.getPixel(x, y) == b.getPixel(x - 1, y) ? run + 1 : 1;
            best = Math.max(best, run);
        }
        return best;
    }

    /** A photo whose neighbouring pixels all differ, so any pixelation shows as runs. */
    private static File noisePhoto(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Green is (x * 37 XOR y * 59) mod 256, and stepping x or y by 1 always changes
                // it, so every two neighbours differ and longestRun stays at 1 until something
                // pixelates.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / w, (x * 37 ^ y * 59) & 255, y * 255 / h));
            }
        }
        // PNG is lossless, so the pattern reaches the editor exactly as built.
        File file = File.createTempFile("noise", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private RecyclerView bottomList() {
        // Looked up inside bottomBar because tool panels use recyclers with the same id.
        return (RecyclerView) activity.findViewById(R.id.bottomBar).findViewById(R.id.recyclerView);
    }

    /** Lit: the bottom item shows its "on" icon and a theme-coloured label; else "off" and white. */
    private void assertLit(int labelRes, int iconRes, boolean lit) {
        // Finds the item by its label text, then compares the centre pixel of the shown icon with
        // that of the expected drawable and the label colour with the theme or white colour.
        for (int i = 0; i < bottomList().getAdapter().getItemCount(); i++) {
            View item = itemAt(bottomList(), i);
            TextView label = (TextView) item.findViewById(R.id.tv);
            if (activity.getString(labelRes).contentEquals(label.getText())) {
                Bitmap shown = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.img)).getDrawable()).getBitmap();
                Bitmap want = BitmapFactory.decodeResource(activity.getResources(), iconRes);
                assertEquals(want.getPixel(want.getWidth() / 2, want.getHeight() / 2),
                        shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
                assertEquals(activity.getResources().getColor(lit ? R.color.theme : R.color.white),
                        label.getCurrentTextColor());
                return;
            }
        }
        throw new AssertionError("no bottom item " + activity.getString(labelRes));
    }

    @Test
    public void tappedItemLightsAndSecondTapClosesItsPanel() throws Exception {
        open(photo(400, 200));
        assertEquals(14, bottomList().getAdapter().getItemCount());
        // The editor opens on the edit bar, its item lit.
        assertTrue(tools().getChildAt(0) instanceof EditBarView);
        assertLit(R.string.bottom_edit, R.mipmap.ic_bottom_edit_on, true);

        // Opening another tool swaps the panel: exactly one child, and the edit item goes dark.
        tapBottom(activity, R.string.bottom_bg);
        assertEquals(1, tools().getChildCount());
        assertTrue(tools().getChildAt(0) instanceof BackgroundBarView);
        assertLit(R.string.bottom_bg, R.mipmap.ic_bottom_background_on, true);
        assertLit(R.string.bottom_edit, R.mipmap.ic_bottom_edit, false);

        tapBottom(activity, R.string.bottom_bg);
        assertEquals(0, tools().getChildCount());
        assertLit(R.string.bottom_bg, R.mipmap.ic_bottom_background, false);

        tapBottom(activity, R.string.bottom_common);
        assertTrue(tools().getChildAt(0) instanceof CommonBarView);
        assertLit(R.string.bottom_common, R.mipmap.ic_bottom_common_on, true);

        // Overlay has no panel; it shows the shared slider instead, and the common item goes dark.
        tapBottom(activity, R.string.bottom_overlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarLayout).getVisibility());
        assertEquals(0, tools().getChildCount());
        assertLit(R.string.bottom_overlay, R.mipmap.ic_bottom_overlay_on, true);
        assertLit(R.string.bottom_common, R.mipmap.ic_bottom_common, false);
        tapBottom(activity, R.string.bottom_overlay);
        assertEquals(View.GONE, activity.findViewById(R.id.seekbarLayout).getVisibility());
        assertLit(R.string.bottom_overlay, R.mipmap.ic_bottom_overlay, false);
    }

    @Test
    public void editBarTurnsMirrorsAndFillsThePhoto() throws Exception {
        open(photo(400, 200));
        RecyclerView bar = (RecyclerView) ((EditBarView) tools().getChildAt(0)).findViewById(R.id.recyclerView);
        // (80, 40) lies above the band from y 80 to 240, so it is white background; (80, 120) is
        // inside the red top-left quarter.
        assertBoth(80, 40, WHITE);
        assertBoth(80, 120, RED);

        // Fill scales 200 px up to 320, so the photo becomes 640x320 cropped at x 160; (80, 40)
        // maps to source (150, 25), which is red, and (240, 280) maps to (250, 175), which is
        // yellow.
        edit(bar, R.string.edit_fill);
        assertBoth(80, 40, RED);
        assertBoth(240, 280, YELLOW);
        edit(bar, R.string.edit_inside);
        assertBoth(80, 40, WHITE);

        // Turning right makes the photo 160x320 at x 80..240, with the former top-left red at the
        // top right (200, 60) and the former bottom-left blue at the top left (120, 60).
        edit(bar, R.string.edit_right);
        assertBoth(200, 60, RED);
        assertBoth(120, 60, BLUE);
        edit(bar, R.string.edit_revert);
        assertBoth(200, 60, WHITE);
        assertBoth(80, 120, RED);

        // Turning left puts the former top-right green at the top left.
        edit(bar, R.string.edit_left);
        assertBoth(120, 60, GREEN);
        edit(bar, R.string.edit_revert);
        // A horizontal mirror brings green to the top-left quarter, and a vertical one (after
        // revert) brings blue there.
        edit(bar, R.string.edit_fliph);
        assertBoth(80, 120, GREEN);
        edit(bar, R.string.edit_revert);
        edit(bar, R.string.edit_flipV);
        assertBoth(80, 120, BLUE);
    }

    @Test
    public void backgroundColourPatternHueAndResetAreShownAndSaved() throws Exception {
        open(photo(400, 200));
        tapBottom(activity, R.string.bottom_bg);
        View bar = tools().getChildAt(0);
        RecyclerView tiles = (RecyclerView) bar.findViewById(R.id.recyclerView);
        ViewGroup panel = (ViewGroup) bar.findViewById(R.id.frameLayout);

        // Tapping tile 1 twice must not stack a second copy of its panel in frameLayout.
        tap(tiles, 1, R.id.iv);
        tap(tiles, 1, R.id.iv);                            // a second tap keeps one panel
        assertEquals(1, panel.getChildCount());
        View colours = panel.getChildAt(0);
        // Palette entry 1 turns the background at (160, 40), above the photo, black.
        tap((RecyclerView) colours.findViewById(R.id.recyclerView), 1, R.id.view);
        assertBoth(160, 40, BLACK);
        // The back button removes the panel again.
        colours.findViewById(R.id.backLayout).performClick();
        assertEquals(0, panel.getChildCount());

        tap(tiles, 4, R.id.iv);
        tap(tiles, 3, R.id.iv);                            // another group replaces the open one
        assertEquals(1, panel.getChildCount());
        View child = panel.getChildAt(0);
        tap((RecyclerView) child.findViewById(R.id.recyclerView), 0, R.id.iv);
        // The pattern is tiled from the square's origin, so pixel (160, 40) takes the tile pixel
        // at (160 mod width, 40 mod height).
        Bitmap tile = BitmapFactory.decodeStream(activity.getAssets().open("bg/1/1.png"));
        int plain = tile.getPixel(160 % tile.getWidth(), 40 % tile.getHeight());
        assertBoth(160, 40, plain);
        SeekBar hue = (SeekBar) child.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, hue.getVisibility());
        // The value is written as 120 above 180; the check only needs the background pixel to move
        // by more than 60 on some channel.
        slide(hue, 180 + 120);
        for (Bitmap b : both()) assertTrue("hue turned", distance(plain, b.getPixel(160, 40)) > 60);
        child.findViewById(R.id.backLayout).performClick();
        assertEquals(0, panel.getChildCount());

        // Tile 0 returns to the white background and leaves the photo as it was.
        tap(tiles, 0, R.id.iv);
        assertBoth(160, 40, WHITE);
        assertBoth(80, 120, RED);
    }

    @Test
    public void overlayFollowsTheSlider() throws Exception {
        // A square photo fills all 320 px, so (4, 4) is the photo's corner and (100, 100), source
        // (125, 125), is red.
        open(photo(400, 400));
        tapBottom(activity, R.string.bottom_overlay);
        SeekBar bar = seekBar();
        assertEquals(6, bar.getMax());
        assertEquals(2, bar.getProgress());
        settle();
        // The photo's top-left quarter has no green, so any green at the corner comes from the
        // overlay.
        int size2 = Color.green(drawn(square).getPixel(4, 4));
        assertTrue("overlay at 2: " + size2, size2 > 30);
        assertNear(RED, drawn(square).getPixel(100, 100), 10);

        slide(bar, 6);
        Bitmap screen = drawn(square);
        int size6 = Color.green(screen.getPixel(4, 4));
        assertTrue("overlay 6 (" + size6 + ") over 2 (" + size2 + ")", size6 > size2 + 60);
        // Save writes the glow at the photo's edge and leaves its centre as it was.
        Bitmap saved = square.getResultBitmap();
        assertNear(screen.getPixel(4, 4), saved.getPixel(4, 4), 10);
        // Ten pixels up and left of the centre stays inside the red top-left quarter.
        int nearCentre = saved.getWidth() / 2 - 10;
        assertNear(RED, saved.getPixel(nearCentre, nearCentre), 5);

        // At 0 the corner shows the plain red photo again.
        slide(bar, 0);
        assertNear(RED, drawn(square).getPixel(4, 4), 5);
    }

    @Test
    public void blurredPhotoBehindTheSquare() throws Exception {
        open(photo(400, 200));
        tapBottom(activity, R.string.bottom_blur);
        SeekBar bar = seekBar();
        assertEquals(100, bar.getMax());

        // (140, 40), above the band near the split between red and green, mixes both halves at
        // full blur, while photo pixel (80, 120) stays sharp red.
        slide(bar, 100);
        for (Bitmap b : both()) {
            int p = b.getPixel(140, 40);
            assertTrue("blurred #" + Integer.toHexString(p), Color.green(p) > 40 && Color.red(p) < 230);
            assertNear(RED, b.getPixel(80, 120), 5);
        }
        // At 0 the photo-filled background is unblurred: (140, 40) maps to source x 187, which is
        // red, and (180, 40) to x 212, which is green.
        slide(bar, 0);
        for (Bitmap b : both()) {
            assertNear(RED, b.getPixel(140, 40), 5);
            assertNear(GREEN, b.getPixel(180, 40), 5);
        }
    }

    @Test
    public void glowOnThenOff() throws Exception {
        open(photo(400, 200));
        // (4, 120) is the photo's left edge, pure red before the glow.
        assertBoth(4, 120, RED);
        tapBottom(activity, R.string.common_shadow);
        for (Bitmap b : both()) {
            assertTrue("glow", glow(b.getPixel(4, 120)));
            assertNear(RED, b.getPixel(80, 120), 10);
        }
        // The glow item shows its pressed icon while its label stays white.
        assertLit(R.string.common_shadow, R.mipmap.ic_common_shadow_pressed, false);
        // After the size changes with the glow on, the glow still covers x 12.
        square.setShadow(20);                              // a new size while the glow is on
        for (Bitmap b : both()) assertTrue("glow", glow(b.getPixel(12, 120)));
        tapBottom(activity, R.string.common_shadow);
        assertBoth(4, 120, RED);
    }

    @Test
    public void glowKeepsATallPhotosShape() throws Exception {
        open(photo(100, 400));                             // shown 80 x 320 at x 120..200
        tapBottom(activity, R.string.common_shadow);
        // x 140 and 180 fall in the left and right halves of the 80 px column, and y 100 and 220
        // in its upper and lower halves, so the colours show the shape kept.
        assertBoth(140, 100, RED);
        assertBoth(180, 100, GREEN);
        assertBoth(140, 220, BLUE);
    }

    @Test
    public void mosaicPixelatesPhotoAndBackground() throws Exception {
        open(noisePhoto(400, 200));
        // Before mosaic, no row-120 run in either bitmap reaches 5 equal pixels.
        for (Bitmap b : both()) assertTrue(longestRun(b, 120) < 5);
        tapBottom(activity, R.string.bottom_mosaic);
        SeekBar bar = seekBar();
        assertEquals(10, bar.getMax());

        // At 10, runs on the photo row pass 25 px and on the background row pass 12 px, so both
        // are pixelated.
        slide(bar, 10);
        for (Bitmap b : both()) {
            assertTrue("photo " + longestRun(b, 120), longestRun(b, 120) > 25);
            assertTrue("background " + longestRun(b, 40), longestRun(b, 40) > 12);
        }
        slide(bar, 0);
        // At 0 the background loses its blocks again.
        for (Bitmap b : both()) assertTrue("background " + longestRun(b, 40), longestRun(b, 40) < 5);
    }

    @Test
    public void glowAndMosaicKeepTheTurnAndMosaicClearsTheGlow() throws Exception {
        open(photo(400, 200));
        // Turns the photo right first, so the glow and mosaic must both work on the turned image.
        tapItem((RecyclerView) tools().getChildAt(0).findViewById(R.id.recyclerView), activity.getString(R.string.edit_right));
        tapBottom(activity, R.string.common_shadow);
        for (Bitmap b : both()) {
            assertNear(RED, b.getPixel(200, 60), 10);
            assertNear(BLUE, b.getPixel(120, 60), 10);
            // (200, 4) is the top edge of the turned photo, which spans y 0..320.
            assertTrue("glow on the turned edge", glow(b.getPixel(200, 4)));
        }
        tapBottom(activity, R.string.bottom_mosaic);
        for (Bitmap b : both()) {
            assertNear(RED, b.getPixel(200, 60), 10);
            assertNear(BLUE, b.getPixel(120, 60), 10);
            // Mosaic clears the glow: the top edge is red again, and the turn remains.
            assertNear(RED, b.getPixel(200, 4), 10);
        }
    }

    @Test
    public void backgroundResetUndoesBlurAndMosaicAndTheirSliders() throws Exception {
        open(photo(400, 200));
        tapBottom(activity, R.string.bottom_blur);
        slide(seekBar(), 100);
        tapBottom(activity, R.string.bottom_mosaic);
        // (168, 120) is just past x 160, in the green half, yet reads red while blur and mosaic
        // are on.
        assertBoth(168, 120, RED);
        tapBottom(activity, R.string.bottom_bg);
        tap((RecyclerView) tools().getChildAt(0).findViewById(R.id.recyclerView), 0, R.id.iv);
        // The reset clears the mosaic, so the same point reads green again and the background is
        // white.
        assertBoth(168, 120, GREEN);
        assertBoth(160, 40, WHITE);
        tapBottom(activity, R.string.bottom_blur);
        // Blur reopens at 20, not at the 100 left before the reset.
        assertEquals(20, seekBar().getProgress());
    }
}
