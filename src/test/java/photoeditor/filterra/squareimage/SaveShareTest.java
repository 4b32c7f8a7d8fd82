/*
 * Checks the editor's save and share buttons and its ad area under Robolectric. Before each test,
 * setUp opens a fresh editor on the four-quarter photo with storage mounted, a connected network
 * and AsyncTask background work run inline. Save and share tests turn the photo right, then read
 * back the JPEG written into the app-named folder and compare it with the square as drawn. They
 * also inspect the intents or toasts the editor produces. While online, the first share tap only
 * loads the interstitial, and later taps save and send.
 */
package photoeditor.filterra.squareimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import photoeditor.filterra.squareimage.activity.EditActivity;

/** The editor's Save, Share and ads. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /**
     * A fresh editor is opened for each test by setUp.
     */
    private EditActivity editor;

    @Before
    public void setUp() throws Exception {
        // Storage is mounted by default; saveWithoutStorageWarns removes it after setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SaveImageTask's background part runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The network is connected by default, so the first share tap goes to the interstitial.
        online(true);
        editor = EditorSupport.openEditor(EditorSupport.photo(400, 400), false);
    }

    private void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the editor see no connection.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Idling after the click lets posted work, including the save task's result, run before the
     * checks.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        EditorSupport.idle();
    }

    private File folder() {
        // The editor saves into a folder named after the app at the external storage root.
        return new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
    }

    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red while skipping alpha; each channel may be
        // off by up to 40 to allow for JPEG loss.
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff;
            assertTrue(String.format("expected %08x, got %08x", expected, actual), Math.abs(e - a) <= 40);
        }
    }

    /** The saved JPEG matches the square on screen, and shows the photo turned right. */
    private void assertSavedAsShown(File file, Bitmap screen) throws Exception {
        // The file must sit directly inside the app folder.
        assertEquals(folder(), file.getParentFile());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(saved.getWidth(), saved.getHeight());
        // A right turn moves blue from bottom-left to top-left, red to top-right, yellow to
        // bottom-left and green to bottom-right; the array is in top-left, top-right, bottom-left,
        // bottom-right order.
        int[] expected = {Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN};
        for (int i = 0; i < 4; i++) {
            float fx = (i % 2 == 0) ? 0.25f : 0.75f, fy = (i < 2) ? 0.25f : 0.75f;
            int pixel = saved.getPixel((int) (fx * saved.getWidth()), (int) (fy * saved.getHeight()));
            assertClose(expected[i], pixel);
            // The centre of each quarter is sampled at the same fractions in both bitmaps, because
            // the file and screen sizes can differ.
            assertClose(screen.getPixel((int) (fx * screen.getWidth()), (int) (fy * screen.getHeight())), pixel);
        }
    }

    /** Turns the photo right through the edit bar, open at start, and returns the square as drawn. */
    private Bitmap turnRight() {
        // The edit bar is the panel toolLayout holds when the editor opens.
        RecyclerView tools = (RecyclerView) editor.findViewById(R.id.toolLayout).findViewById(R.id.recyclerView);
        EditorSupport.tapItem(tools, editor.getString(R.string.edit_right));
        return EditorSupport.drawn(editor.findViewById(R.id.squareView));
    }

    @Test
    public void saveWritesTheSquareAsShown() throws Exception {
        Bitmap screen = turnRight();
        click(R.id.layoutSave);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast carries the saved path after the SaveTo: prefix.
        assertTrue(toast, toast.startsWith("SaveTo:"));
        assertSavedAsShown(new File(toast.substring("SaveTo:".length())), screen);
    }

    @Test
    public void saveWithoutStorageWarns() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.layoutSave);
        assertEquals(editor.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        // No folder is created when storage is missing.
        assertFalse(folder().exists());
    }

    @Test
    public void shareAfterTheInterstitialTap() throws Exception {
        Bitmap screen = turnRight();
        // First tap while online: only the interstitial; nothing is saved or sent.
        click(R.id.layoutShareFackbook);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(folder().exists());
        // Facebook is not installed.
        click(R.id.layoutShareFackbook);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The second online tap goes down the share path, which finds no app to receive the image
        // and only shows a toast.
        assertEquals(editor.getString(R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering this package lets the pinned share go ahead.
        shadowOf(editor.getPackageManager()).installPackage(instagram);
        click(R.id.layoutShareInstagram);
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        // The intent is pinned to the registered package.
        assertEquals("com.instagram.android", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The streamed file is the same saved JPEG that Save writes into the app folder.
        assertSavedAsShown(new File(stream.getPath()), screen);

        // More: not pinned, the system's chooser picks the app.
        click(R.id.layoutShareMore);
        sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        // Only the existence of a file at the stream path is checked here.
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    @Test
    public void offlineSharesAtOnce() {
        // Offline, the very first share tap saves and sends with no interstitial step.
        online(false);
        click(R.id.layoutShareMore);
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
        // No app takes the image: the launch fails, and the user is told.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.layoutShareMore);
        assertEquals(editor.getString(R.string.warning_no_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsGoThroughTheStandInAndShowNothing() {
        ViewGroup adLayout = (ViewGroup) editor.findViewById(R.id.adLayout);
        // The ad layout holds one AdView of zero height, so the banner takes no space.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertEquals(0, adLayout.getChildAt(0).getHeight());
        // Save and the first online share load the interstitial: no ad screen or dialog appears.
        click(R.id.layoutSave);
        click(R.id.layoutShareMore);
        // No activity starts, because the first online share tap only loads the interstitial.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(editor.isFinishing());
    }
}
