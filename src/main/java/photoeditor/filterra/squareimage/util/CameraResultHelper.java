package photoeditor.filterra.squareimage.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class CameraResultHelper {
    /**
     * Reads an image from a result's extras: the EXTRA_STREAM Uri, or else a "data" thumbnail
     * bitmap, which is saved as a JPEG in the cache dir. Returns null when neither is there or on
     * any failure.
     */
    public static Uri getImageUriFromResult(Context context, Intent data) {
        try {
            // A null data intent throws inside the try, so it also yields null.
            Bundle extras = data.getExtras();
            if (extras == null) {
                return null;
            }
            Object stream = extras.get(Intent.EXTRA_STREAM);
            // A stream Uri wins over the thumbnail and is returned as given.
            if (stream instanceof Uri) {
                return (Uri) stream;
            }
            Object bitmap = extras.get("data");
            if (bitmap instanceof Bitmap) {
                // The millisecond timestamp gives each saved thumbnail its own name in the cache
                // dir.
                File file = new File(context.getCacheDir(), "result_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
