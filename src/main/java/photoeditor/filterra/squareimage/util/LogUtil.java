/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package photoeditor.filterra.squareimage.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SquareImage";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
