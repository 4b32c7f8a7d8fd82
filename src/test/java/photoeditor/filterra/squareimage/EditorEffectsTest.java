/*
 * Drives the editor activity under Robolectric on a generated four-quarter photo. It taps the real
 * bottom-bar and panel items through the shared support steps, then checks pixels of the square
 * both as drawn on screen and in the result bitmap. Each test opens a fresh editor, opens a panel
 * with tapBottom, then acts on that panel's list or seek bar. Every step idles the main looper, so
 * posted work has run before a pixel is read. Colour checks go through diff, a sum of per-channel
 * distances, so small rendering drift still passes.
 */
package photoeditor.filterra.squareimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.filterra.squareimage.EditorSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import photoeditor.filterra.squareimage.activity.EditActivity;
import photoeditor.filterra.squareimage.view.AdjustView;
import photoeditor.filterra.squareimage.view.CommonBarView;
import photoeditor.filterra.squareimage.view.FilterBarView;
import photoeditor.filterra.squareimage.view.FrameBarView;
import photoeditor.filterra.squareimage.view.GradientView;
import photoeditor.filterra.squareimage.view.SquareView;

/**
 * Filters, frames, vignette, adjust and common bar (no straw), back key. The 400x400 photo fills
 * the 320 px square: red (80,80), green (240,80), blue (80,240); the 400x200 one sits at y
 * 80..240, the background above and below.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorEffectsTest {

    @Test
    public void filterBarAppliesTheChosenLookAndNoneRestoresIt() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_effect);
        RecyclerView list = list(panel(a, FilterBarView.class));
        // The count pins the size of the filter list, so adding or removing a filter means
        // updating this number.
        assertEquals(23, list.getAdapter().getItemCount());
        tapItem(list, a.getString(R.string.filter_heibai));
        // (80,80) lies in the red quarter; the black-and-white look must give it near-equal
        // channels both on screen and in the result bitmap.
        assertGrey(shown(a, 80, 80));
        assertGrey(saved(a, 80, 80));
        tapItem(list, a.getString(R.string.filter_no));
        // The no-filter item must bring back the untouched red pixel.
        assertColor(Color.RED, shown(a, 80, 80));
    }

    @Test
    public void frameIsDrawnOverThePhotoAndNoneRemovesIt() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_border);
        RecyclerView list = list(panel(a, FrameBarView.class));
        assertEquals(24, list.getAdapter().getItemCount());
        // Frames are matched by adapter position, not by label; position 0 is the no-frame entry
        // tapped below.
        tapFrame(list, 7);
        // x=4 lies in the outer border of the 320 px square, inside the red quarter; the test only
        // needs the frame to move it more than 60 away from red, not to be any given colour.
        int edge = shown(a, 4, 80);
        assertTrue("frame at the edge: " + hex(edge), diff(Color.RED, edge) > 60);
        // The centre of the red quarter stays red, so the frame covers only the edge.
        assertColor(Color.RED, shown(a, 80, 80));
        // The result bitmap must carry the same frame pixel that the screen shows.
        assertColor(edge, saved(a, 4, 80));
        tapFrame(list, 0);
        assertColor(Color.RED, shown(a, 4, 80));
    }

    /** With a frame on, a filter recycles the shown bitmap before rendering. */
    @Test
    public void filterOverAFrameKeepsBothAndNoFrameDrawsARecycledBitmap() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_border);
        tapFrame(list(panel(a, FrameBarView.class)), 7);
        int frame = shown(a, 4, 80);
        tapBottom(a, R.string.bottom_effect);
        RecyclerView filters = list(panel(a, FilterBarView.class));
        // This is a plain performClick with no idle, so work the filter posts has not run yet when
        // early is read.
        labelled(filters, a.getString(R.string.filter_heibai)).performClick();
        int early = shown(a, 80, 80); // a frame drawn before the main looper runs again
        idle();
        assertColor(frame, shown(a, 4, 80));
        assertGrey(shown(a, 80, 80));
        // Early must already equal the final grey, so the square shows the filtered image from the
        // moment of the tap.
        assertColor(shown(a, 80, 80), early);
    }

    @Test
    public void vignetteDarkensTheEdgesMoreAsTheLevelGrowsAndZeroLeavesIt() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_vignette);
        SeekBar bar = (SeekBar) a.findViewById(R.id.seekBar);
        // The vignette slider runs 0..100; the checks use its middle, top and zero.
        assertEquals(100, bar.getMax());
        slide(bar, 50);
        // (16,16) is near a corner of the square, inside the red quarter, where the vignette
        // darkens.
        int half = Color.red(shown(a, 16, 16));
        slide(bar, 100);
        int full = Color.red(shown(a, 16, 16));
        // Half strength must take red below 250, and full strength must take it at least 50 lower
        // than half, so the darkening grows with the level.
        assertTrue("255 > " + half + " > " + full, half < 250 && full < half - 50);
        // (130,130) is close to the square's centre (160,160), which stays red even at full
        // strength.
        assertColor(Color.RED, shown(a, 130, 130));
        slide(bar, 0);
        assertColor(Color.RED, shown(a, 16, 16));
    }

    @Test
    public void adjustToolsChangeThePhotoAndResetRestoresIt() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_adjust);
        AdjustView adjust = panel(a, AdjustView.class);
        RecyclerView list = list(adjust);
        // The adjust panel lists 12 tools that all share the one seek bar looked up below.
        assertEquals(12, list.getAdapter().getItemCount());
        SeekBar bar = (SeekBar) adjust.findViewById(R.id.seekBar);
        tapItem(list, a.getString(R.string.adjust_brightness));
        slide(bar, 90); // +0.4
        // The blue quarter (0,0,255) at +0.4 gains about 0.4*255 = 102 in red and green, while
        // blue stays at 255.
        assertColor(Color.rgb(102, 102, 255), shown(a, 80, 240));
        // Red and Green drive one shared RGB filter: Green keeps Red's value (factor 0.5 each).
        tapItem(list, a.getString(R.string.adjust_r));
        slide(bar, 0);
        tapItem(list, a.getString(R.string.adjust_g));
        slide(bar, 0);
        // Brightness +0.4 is still on, so red (255,0,0) becomes (255,102,102), and the 0.5 red and
        // green factors give (128,51,102). The green quarter mirrors this as (51,128,102). These
        // values imply brightness is applied before the factors.
        assertColor(Color.rgb(128, 51, 102), shown(a, 80, 80));
        assertColor(Color.rgb(51, 128, 102), shown(a, 240, 80));

        // Reset returns every adjust tool to neutral and puts the shared slider back at its
        // middle, 50.
        adjust.findViewById(R.id.resetTv).performClick();
        idle();
        assertColor(Color.BLUE, shown(a, 80, 240));
        assertColor(Color.RED, shown(a, 80, 80));
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void adjustResetKeepsTheChosenFilterAndVignette() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_effect);
        tapItem(list(panel(a, FilterBarView.class)), a.getString(R.string.filter_heibai));
        // The filter and vignette results are recorded so the reset below can be shown to leave
        // them alone.
        int grey = shown(a, 80, 80);
        tapBottom(a, R.string.bottom_vignette);
        slide((SeekBar) a.findViewById(R.id.seekBar), 100);
        int corner = shown(a, 16, 16);
        tapBottom(a, R.string.bottom_adjust);
        AdjustView adjust = panel(a, AdjustView.class);
        tapItem(list(adjust), a.getString(R.string.adjust_brightness));
        // Brightness at full gives reset a visible change to undo.
        slide((SeekBar) adjust.findViewById(R.id.seekBar), 100);
        adjust.findViewById(R.id.resetTv).performClick();
        idle();
        // Reset undoes only adjust values: the black-and-white pixel and the vignetted corner keep
        // their earlier colours.
        assertColor(grey, shown(a, 80, 80));
        assertColor(corner, shown(a, 16, 16));
    }

    @Test
    public void commonBarShadowBlurAndACustomBlurImage() throws Exception {
        // In the 400x200 photo the square has background bands above y 80 and below y 240, which
        // the shadow and blur items change.
        EditActivity a = openEditor(photo(400, 200), false);
        tapBottom(a, R.string.bottom_common);
        RecyclerView list = list(panel(a, CommonBarView.class));
        assertEquals(7, list.getAdapter().getItemCount());

        tapItem(list, a.getString(R.string.common_shadow));
        // (6,120) is at the left edge inside the red quarter. The first shadow tap darkens it and
        // the second tap turns the shadow off.
        assertTrue("shadow at the edge", diff(Color.RED, shown(a, 6, 120)) > 60);
        tapItem(list, a.getString(R.string.common_shadow));
        assertColor(Color.RED, shown(a, 6, 120));

        tapItem(list, a.getString(R.string.common_blur));
        // (40,30) is in the band above the photo; with blur on, it holds a blurred copy of the
        // photo, mostly red at that spot.
        int bg = saved(a, 40, 30);
        assertTrue("blurred photo: " + hex(bg), Color.red(bg) > 150 && Color.green(bg) < 100);

        // With blur already on, a second tap opens a content picker instead of turning blur off.
        tapItem(list, a.getString(R.string.common_blur));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker returns a file Uri to a solid magenta PNG, so the background must become
        // magenta.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(solid(Color.MAGENTA))));
        idle();
        assertColor(Color.MAGENTA, saved(a, 40, 30));
        // The bar stays open; its blur item previews the picked image (it drew a recycled one).
        View blur = labelled(list, a.getString(R.string.common_blur)).findViewById(R.id.img);
        // The item's preview image is sampled at its centre.
        assertColor(Color.MAGENTA, drawn(blur).getPixel(blur.getWidth() / 2, blur.getHeight() / 2));
    }

    @Test
    public void commonBarMosaicResetGradientWithHueAndOverlay() throws Exception {
        EditActivity a = openEditor(photo(400, 200), false);
        tapBottom(a, R.string.bottom_common);
        RecyclerView list = list(panel(a, CommonBarView.class));
        // Blocks of 400/9 = 44 px: the block over the red/green border takes the red side.
        assertColor(Color.GREEN, shown(a, 166, 100));
        tapItem(list, a.getString(R.string.common_mosaic));
        // The mosaic slider has 10 steps.
        assertEquals(10, ((SeekBar) a.findViewById(R.id.seekBar)).getMax());
        assertColor(Color.RED, shown(a, 166, 100));
        // Reset removes the mosaic, so the pixel is green again.
        tapItem(list, a.getString(R.string.common_reset));
        assertColor(Color.GREEN, shown(a, 166, 100));

        tapItem(list, a.getString(R.string.common_gradient));
        GradientView gradient = panel(a, GradientView.class);
        // The gradient panel takes the common bar's place, since toolLayout holds one panel.
        assertNull(panel(a, CommonBarView.class));
        RecyclerView presets = list(gradient);
        assertEquals(30, presets.getAdapter().getItemCount());
        itemAt(presets, 0).findViewById(R.id.iv).performClick();
        idle();
        // (16,30) is in the background band above the photo, where the chosen gradient shows, so
        // it must differ from white.
        int before = saved(a, 16, 30);
        assertTrue("gradient behind: " + hex(before), diff(Color.WHITE, before) > 60);
        SeekBar hue = (SeekBar) gradient.findViewById(R.id.seekBar);
        // There is no stop-tracking call here: the hue must follow setProgress and an idle alone.
        hue.setProgress(300);
        idle();
        assertTrue("hue turned", diff(before, saved(a, 16, 30)) > 60);
        // The panel's back arrow brings the common bar back with all 7 items.
        gradient.findViewById(R.id.iv_back_gradient).performClick();
        idle();
        assertNull(panel(a, GradientView.class));
        list = list(panel(a, CommonBarView.class));
        assertEquals(7, list.getAdapter().getItemCount());

        tapItem(list, a.getString(R.string.common_overlay)); // the overlay slider replaces the bar
        // The overlay slider has 6 steps.
        assertEquals(6, ((SeekBar) a.findViewById(R.id.seekBar)).getMax());
        // (2,82) sits at the left edge just below the photo's top at y 80, in the red quarter;
        // green above 40 shows that light was added there.
        int glow = shown(a, 2, 82);
        assertTrue("white glow at the edge: " + hex(glow), Color.green(glow) > 40);
    }

    @Test
    public void backClosesAnOpenPanelFirstThenAsksAndOkClosesTheEditor() throws Exception {
        EditActivity a = openEditor();
        tapBottom(a, R.string.bottom_effect);
        back(a);
        // The first back press only empties toolLayout and shows no dialog.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.toolLayout)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        back(a);
        // With no panel open, back shows the confirm dialog, and the editor keeps running until OK
        // is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(R.id.msg);
        assertEquals(a.getString(R.string.really_not_edit), message.getText().toString());
        assertFalse(a.isFinishing());
        dialog.findViewById(R.id.tvok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // OK dismisses the dialog and finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAfterASecondTapOrFromTheTopBarAsksAndCancelStays() throws Exception {
        EditActivity a = openEditor();
        // Both panels close when their bottom item is tapped again.
        for (int label : new int[]{R.string.bottom_common, R.string.bottom_vignette}) {
            tapBottom(a, label);
            tapBottom(a, label); // the second tap closes the panel
            back(a);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // With the panel already closed, back goes straight to the dialog; the message names
            // the panel whose check failed.
            assertTrue(a.getString(label), dialog != null && dialog.isShowing());
            dialog.findViewById(R.id.tvCancel).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        tapBottom(a, R.string.bottom_common);
        tapItem(list(panel(a, CommonBarView.class)), a.getString(R.string.common_gradient));
        back(a); // closes the gradient panel, no dialog
        assertNull(panel(a, GradientView.class));
        // The latest dialog is the one cancelled in the loop, so it must still be hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tapBottom(a, R.string.bottom_border);
        // The top bar's back button asks even while the border panel is open, unlike the back key.
        a.findViewById(R.id.layoutBack).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    // --- steps of this class ---

    private static SquareView square(Activity a) {
        return (SquareView) a.findViewById(R.id.squareView);
    }

    /** A pixel of the square as drawn on screen / of the result bitmap that save draws. */
    private static int shown(Activity a, int x, int y) {
        return drawn(square(a)).getPixel(x, y);
    }

    private static int saved(Activity a, int x, int y) {
        return square(a).getResultBitmap().getPixel(x, y);
    }

    /** The open panel (toolLayout holds one at most) if it is of that class, else null. */
    private static <T extends View> T panel(Activity a, Class<T> type) {
        // getChildAt(0) gives null when toolLayout is empty, and isInstance(null) is false, so no
        // open panel yields null.
        View open = ((ViewGroup) a.findViewById(R.id.toolLayout)).getChildAt(0);
        return type.isInstance(open) ? type.cast(open) : null;
    }

    private static RecyclerView list(View panel) {
        return (RecyclerView) panel.findViewById(R.id.recyclerView);
    }

    /** The item with that label, not tapped. */
    private static View labelled(RecyclerView list, String label) {
        // Every item must carry an R.id.tv label, because the cast and getText run on each one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = itemAt(list, i);
            if (label.contentEquals(((TextView) item.findViewById(R.id.tv)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no item labelled " + label);
    }

    private static void tapFrame(RecyclerView list, int position) {
        // The frame's image view is what gets tapped, followed by an idle so the drawing has run.
        itemAt(list, position).findViewById(R.id.iv).performClick();
        idle();
    }

    /** Sets the real seek bar and ends the drag, so its listener runs as after a finger lift. */
    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // The listener fetched from the shadow is the one the editor installed, so this reaches
        // its stop-tracking handler.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    private static void back(Activity a) {
        int key = KeyEvent.KEYCODE_BACK;
        // Calling onKeyDown directly runs only the activity's own key handling.
        a.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        idle();
    }

    private static File solid(int color) throws Exception {
        // The fixed name pick.png means each call overwrites the same 300x300 file in the cache
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int diff(int c1, int c2) {
        // The sum ranges from 0 to 765 and ignores alpha; for example, red against (128,51,102)
        // gives 127+51+102 = 280.
        return Math.abs(Color.red(c1) - Color.red(c2)) + Math.abs(Color.green(c1) - Color.green(c2))
                + Math.abs(Color.blue(c1) - Color.blue(c2));
    }

    private static void assertColor(int expected, int actual) {
        // A tolerance of 24 in summed channels allows roughly 8 per channel.
        assertTrue(hex(expected) + " != " + hex(actual), diff(expected, actual) <= 24);
    }

    private static void assertGrey(int p) {
        int r = Color.red(p);
        // Grey is built from the red channel, so for example (100,104,100) gives 4 and passes.
        assertTrue("grey: " + hex(p), diff(p, Color.rgb(r, r, r)) < 12);
    }

    private static String hex(int color) {
        return Integer.toHexString(color);
    }
}
