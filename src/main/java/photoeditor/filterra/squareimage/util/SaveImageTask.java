/*
 * Saves a bitmap off the main thread and reports the outcome on the main thread through
 * OnSaveListener. doInBackground returns the saved path, or null on any failure, and onPostExecute
 * calls onFailed for null and onSaved for any path.
 */
package photoeditor.filterra.squareimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as a JPEG named by the current time into the external storage folder
 * &lt;folder&gt;. With scan set (a save, not a share) the file is also handed to the media scanner.
 * The bitmap is never recycled.
 */
public class SaveImageTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String folder;
    private final Bitmap bitmap;
    private final boolean scan;
    private final OnSaveListener listener;

    public interface OnSaveListener {
        void onSaved(String path);

        void onFailed();
    }

    public SaveImageTask(Context context, String folder, Bitmap bitmap, boolean scan, OnSaveListener listener) {
        // The application context outlives any activity that starts the task, and the media
        // scanner call below needs only that.
        this.context = context.getApplicationContext();
        this.folder = folder;
        this.bitmap = bitmap;
        this.scan = scan;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Each of these cases returns null, so the listener gets onFailed and no file is created.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result of mkdirs is not checked: if the folder cannot be made, opening the file
        // below throws FileNotFoundException, an IOException, which is caught.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // compress can return false without throwing, and that case is also reported as a
            // failure.
            if (!written) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (scan) {
            // The scan is started and not awaited, so onSaved can run before the gallery lists the
            // file.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            listener.onFailed();
        } else {
            listener.onSaved(path);
        }
    }
}
