/*
 * Robolectric tests drive the start screen through one controller per test instance: a button tap
 * starts a picker or the camera for a result, the test feeds an answer back, and then it checks
 * the EditActivity intent that the start screen sends out. The helpers are called in order: tap
 * reads and drains the intent started for a result, and answer then reads the editor intent that
 * follows it. EditorSupport supplies the photo files, looper idling and view drawing, and open
 * builds the editor from the intent it is given. The camera test registers MediaProvider under the
 * media authority so that turning the capture file into a Uri has something to answer it.
 */
package photoeditor.filterra.squareimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import photoeditor.filterra.squareimage.activity.EditActivity;
import photoeditor.filterra.squareimage.activity.StartActivity;
import photoeditor.filterra.squareimage.util.BackgroundService;
import photoeditor.filterra.squareimage.view.RateDialog;

/** The start screen: its buttons, the picker/camera results and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * setup() runs create, start and resume; the controller is kept so the camera test can
     * recreate the same activity later.
     */
    private final ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
    /**
     * Not final, because the camera test replaces it with the instance that the recreation
     * returns.
     */
    private StartActivity start = controller.get();

    /** Taps a start button and returns the intent it started for a result, checking its request code. */
    private Intent tap(int id, int requestCode) {
        start.findViewById(id).performClick();
        // Runs posted work so the started intent is queued before the shadow is read.
        EditorSupport.idle();
        ShadowActivity.IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(requestCode, started.requestCode);
        // An intent started for a result is also recorded in the plain started-activity queue, so
        // consuming it here stops answer from reading the picker intent instead of the editor
        // intent.
        assertSame(started.intent, shadowOf(start).getNextStartedActivity());
        return started.intent;
    }

    /** Answers the picker with the given data and returns the editor intent StartActivity started. */
    private Intent answer(Intent picker, Intent data) {
        // receiveResult looks up the request code recorded for this picker intent and delivers the
        // result through onActivityResult.
        shadowOf(start).receiveResult(picker, Activity.RESULT_OK, data);
        EditorSupport.idle();
        Intent edit = shadowOf(start).getNextStartedActivity();
        assertNotNull("no editor started", edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    /**
     * Try-with-resources closes the stream once decoding has read it.
     */
    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static EditActivity open(Intent edit) {
        // setup() runs the editor through create and resume, so it has loaded the photo from the
        // intent's extras before this returns.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        EditorSupport.idle();
        return editor;
    }

    /**
     * Checks the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha, allowing 40 per
     * channel for JPEG loss and scaling; for example RED against 0xFFE01010 differs by 31, 16 and
     * 16, so it passes.
     */
    private static void assertClose(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff;
            assertTrue(String.format("expected %08x, got %08x", expected, actual), Math.abs(e - a) <= 40);
        }
    }

    /** The square shows the 4-quarter photo: red top-left, yellow bottom-right. */
    private static void assertShowsPhoto(EditActivity editor) {
        assertFalse(editor.isFinishing());
        Bitmap shown = EditorSupport.drawn(editor.findViewById(R.id.squareView));
        int w = shown.getWidth(), h = shown.getHeight();
        // Quarter and three-quarter points sample the middle of the top-left and bottom-right
        // quarters, away from the edges between colours.
        assertClose(Color.RED, shown.getPixel(w / 4, h / 4));
        assertClose(Color.YELLOW, shown.getPixel(w * 3 / 4, h * 3 / 4));
    }

    /**
     * The item count tells the bars apart: 14 for a normal pick and 7 for a snap pick.
     */
    private static RecyclerView.Adapter<?> bottomItems(EditActivity editor) {
        return ((RecyclerView) editor.findViewById(R.id.bottomBar).findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void launcherShowsThreeButtonsAndStartsService() {
        assertEquals("Photo", ((TextView) start.findViewById(R.id.llPhoto)).getText().toString());
        assertEquals("Camera", ((TextView) start.findViewById(R.id.llCarame)).getText().toString());
        assertEquals("Snap", ((TextView) start.findViewById(R.id.llSnap)).getText().toString());
        // The service was started during setup, so it is already queued; getNextStartedService
        // consumes it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void galleryPickOpensEditorWithThatPhoto() throws Exception {
        Intent picker = tap(R.id.llPhoto, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri photo = Uri.fromFile(EditorSupport.photo(400, 400));
        Intent edit = answer(picker, new Intent().setData(photo));
        assertEquals(photo, edit.getParcelableExtra(Intent.EXTRA_STREAM));
        // The default is false, so a missing extra passes as well as an explicit false.
        assertFalse(edit.getBooleanExtra("snap", false));
        EditActivity editor = open(edit);
        assertShowsPhoto(editor);
        assertEquals(14, bottomItems(editor).getItemCount());
    }

    @Test
    public void cameraCapturesOnlyWithStorageMounted() throws Exception {
        start.findViewById(R.id.llCarame).performClick();
        EditorSupport.idle();
        // The external storage state has not been set to mounted yet, so the tap must start
        // nothing for a result.
        assertNull("camera started without storage", shadowOf(start).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider must be registered before the tap, because starting the camera queries it
        // under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent camera = tap(R.id.llCarame, 2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File capture = new File(output.getPath());
        // The capture goes to .tmpb/capture.jpg under the external storage directory, which the
        // output Uri's path must name exactly.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".tmpb/capture.jpg").getAbsolutePath(),
                capture.getAbsolutePath());
        // The camera's part: it writes the shot into EXTRA_OUTPUT and returns no data.
        Bitmap shot = decode(EditorSupport.photo(400, 400));
        try (FileOutputStream out = new FileOutputStream(capture)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The data is null, so the editor Uri can only come from the EXTRA_OUTPUT the start screen
        // chose itself.
        Intent edit = answer(camera, null);
        assertEquals(output, edit.getParcelableExtra(Intent.EXTRA_STREAM));
        assertShowsPhoto(open(edit));

        // The start screen is recreated (rotation) while the camera is open: the shot still comes.
        tap(R.id.llCarame, 2);
        // recreate() builds a new instance that holds none of the old one's fields, so the
        // assertion below shows the pending output Uri survives the rebuild.
        start = controller.recreate().get();
        // The new instance's shadow has no record of the earlier request, so the result is
        // delivered directly with request code 2 instead of through receiveResult.
        shadowOf(start).callOnActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(output, shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void snapPickOpensSnapBar() throws Exception {
        Intent picker = tap(R.id.llSnap, 3);
        Intent edit = answer(picker, new Intent().setData(Uri.fromFile(EditorSupport.photo(400, 400))));
        assertTrue(edit.getBooleanExtra("snap", false));
        EditActivity editor = open(edit);
        assertShowsPhoto(editor);
        // A snap pick gets the 7-item bar, whose first item is labelled bottom_snap.
        assertEquals(7, bottomItems(editor).getItemCount());
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.bottomBar).findViewById(R.id.recyclerView);
        assertEquals(editor.getString(R.string.bottom_snap),
                ((TextView) EditorSupport.itemAt(list, 0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void ratePromptStoresAnswerAndOpensStore() throws Exception {
        Uri photo = Uri.fromFile(EditorSupport.photo(100, 100));
        answer(tap(R.id.llPhoto, 1), new Intent().setData(photo));
        // The rate prompt appears as soon as the editor is started after a pick.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof RateDialog);
        assertTrue(first.isShowing());
        // Cancel only closes it; the next pick prompts again.
        first.findViewById(R.id.tvCancel).performClick();
        EditorSupport.idle();
        assertFalse(first.isShowing());
        answer(tap(R.id.llSnap, 3), new Intent().setData(photo));
        Dialog second = ShadowDialog.getLatestDialog();
        // A different dialog object shows that cancelling did not suppress the prompt: a fresh one
        // is built for the next pick.
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        second.findViewById(R.id.tvok).performClick();
        EditorSupport.idle();
        assertFalse(second.isShowing());
        // The default is false, so only a stored true under KEY_RATA_US in the "square_image"
        // preferences passes.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("square_image", Context.MODE_PRIVATE)
                .getBoolean("KEY_RATA_US", false));
        // The store intent is read from the application's queue, and it carries
        // FLAG_ACTIVITY_NEW_TASK, which the last assertion checks.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + start.getPackageName(), store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Rated: the next pick opens the editor without a prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        answer(tap(R.id.llPhoto, 1), new Intent().setData(photo));
        // An unchanged count of shown dialogs means this pick raised no prompt.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelledPickAndUnreadableImage() throws Exception {
        Intent picker = tap(R.id.llPhoto, 1);
        // A cancelled result with null data must start nothing, keep the start screen open and
        // show no prompt.
        shadowOf(start).receiveResult(picker, Activity.RESULT_CANCELED, null);
        EditorSupport.idle();
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The file holds plain text, so the start screen still forwards its Uri, but decoding
        // fails in the editor, which toasts and finishes while the start screen stays.
        File broken = File.createTempFile("broken", ".jpg", start.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        Intent edit = answer(tap(R.id.llPhoto, 1), new Intent().setData(Uri.fromFile(broken)));
        EditActivity editor = open(edit);
        assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertFalse(start.isFinishing());
    }

    @Test
    public void pickerAnswersInExtrasAreFollowed() throws Exception {
        // A picker that returns the Uri as EXTRA_STREAM instead of data.
        Uri photo = Uri.fromFile(EditorSupport.photo(200, 200));
        // The answer has no data Uri, so the start screen must take it from EXTRA_STREAM and pass
        // it on unchanged.
        Intent edit = answer(tap(R.id.llPhoto, 1), new Intent().putExtra(Intent.EXTRA_STREAM, photo));
        assertEquals(photo, edit.getParcelableExtra(Intent.EXTRA_STREAM));

        // A picker that returns only a "data" thumbnail: it is saved and the editor shows it.
        Bitmap thumb = decode(EditorSupport.photo(200, 200));
        // Only a Bitmap under the "data" extra comes back; because the editor then shows the
        // quarters, the bitmap must have reached it in a readable form.
        edit = answer(tap(R.id.llSnap, 3), new Intent().putExtra("data", thumb));
        assertTrue(edit.getBooleanExtra("snap", false));
        assertShowsPhoto(open(edit));

        // A result with neither starts nothing.
        shadowOf(start).receiveResult(tap(R.id.llPhoto, 1), Activity.RESULT_OK, new Intent().putExtra("x", 1));
        EditorSupport.idle();
        // An extra under any other key counts as no answer, so no editor is started.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /**
     * The device's media provider. Since the app targets SDK < 30, starting the camera asks it
     * (MediaStore.scanFile) to turn the file:// EXTRA_OUTPUT into a content Uri; the host has none.
     * This one answers with the file's own Uri.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the method name, treats the string argument as a file path and returns a Bundle
         * whose EXTRA_STREAM is that file's own file Uri.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * All other operations answer empty: a null cursor, no type, no inserted Uri and zero rows
         * changed.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
