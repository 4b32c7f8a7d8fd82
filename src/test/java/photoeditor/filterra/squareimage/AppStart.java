/*
 * A Robolectric run that drives the real start and edit screens to produce screenshots; it checks
 * nothing. It builds StartActivity, clicks the photo button, and answers the picker with a file
 * URI. It then builds EditActivity from the intent StartActivity started and renders each window
 * to a PNG. It needs the image system property, and the screens property can change the output
 * folder.
 */
package photoeditor.filterra.squareimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import photoeditor.filterra.squareimage.activity.EditActivity;
import photoeditor.filterra.squareimage.activity.StartActivity;

/**
 * The start: does the host's part only. It starts StartActivity, taps Photo, answers the picker
 * with the image file given as -Dimage=..., follows to EditActivity and writes both screens as
 * PNGs under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dimage the path is not a file, and the run stops with a usage message before
        // any activity is built.
        File image = new File(System.getProperty("image", ""));
        if (!image.isFile()) {
            throw new IllegalArgumentException("give a photo: -Dimage=/path/to/photo.jpg");
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();

        // setup runs create, start, post-create, resume and visible, so the layout exists before
        // the first screenshot.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        write(start, new File(dir, "1-start.png"));

        start.findViewById(R.id.llPhoto).performClick();
        // The recorded intent is passed back to receiveResult so the result reaches
        // onActivityResult with the matching request code.
        Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        // This is the intent StartActivity started after handling the picker result, extras
        // included, and the editor is built from it.
        Intent edit = shadowOf(start).getNextStartedActivity();

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // Runs work posted on the main looper during setup, so the editor has finished it before
        // it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        write(editor, new File(dir, "2-edit.png"));
        System.out.println("screens written to " + dir.getAbsolutePath());
    }

    private static void write(Activity activity, File file) throws Exception {
        // Idling first lets pending posts and layout finish, so the decor view has its final size;
        // createBitmap throws on a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
