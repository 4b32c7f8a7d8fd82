package photoeditor.filterra.squareimage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import photoeditor.filterra.squareimage.activity.EditActivity;

/**
 * Shared steps of the editor tests: a photo with four coloured quarters (red top-left, green
 * top-right, blue bottom-left, yellow bottom-right), the editor opened on it as StartActivity
 * opens it, and taps on the real views of a bar.
 */
public final class EditorSupport {

    private EditorSupport() {
    }

    public static void idle() {
        // Click and load handlers post work; every step runs it to completion before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // For 400x400, i=1 starts at x 200 and i=3 at y 200. With an odd size the last column
            // or row stays transparent.
            int left = (i % 2) * width / 2;
            int top = (i / 2) * height / 2;
            canvas.drawRect(left, top, left + width / 2, top + height / 2, paint);
        }
        // createTempFile gives a fresh name per call, so photos from earlier tests are never
        // reused.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static EditActivity openEditor(File photo, boolean snap) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        if (snap) {
            // The "snap" extra is added only when true, so otherwise it is absent rather than
            // false.
            intent.putExtra("snap", true);
        }
        // setup() takes the activity through create, start, resume and visible; idle() then
        // finishes any posted loading.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static EditActivity openEditor() throws Exception {
        return openEditor(photo(400, 400), false);
    }

    /**
     * Scrolls a bar's list to the item whose label is the given text and taps that item's
     * clickable view (R.id.layout for bar items, the item view itself otherwise).
     */
    public static void tapItem(RecyclerView list, String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = itemAt(list, i);
            TextView tv = (TextView) item.findViewById(R.id.tv);
            // Items without an R.id.tv label are skipped.
            if (tv != null && label.contentEquals(tv.getText())) {
                View layout = item.findViewById(R.id.layout);
                (layout != null ? layout : item).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item labelled " + label);
    }

    /** The item view at an adapter position, scrolled into view and laid out. */
    public static View itemAt(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out, binds a holder at that position; without the
        // layout, findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no item at " + position);
        }
        return holder.itemView;
    }

    public static void tapBottom(EditActivity activity, int labelRes) {
        // The search stays inside bottomBar, because panels use the same R.id.recyclerView.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.bottomBar).findViewById(R.id.recyclerView);
        tapItem(list, activity.getString(labelRes));
    }

    /** What the view shows, drawn as it would be on screen. */
    public static Bitmap drawn(View view) {
        // A view of zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
