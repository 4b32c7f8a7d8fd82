/*
 * Stores and reads boolean flags in one private preferences file that every caller shares.
 */
package photoeditor.filterra.squareimage.util;

import android.content.Context;

public class PrefUtil {
    private static final String PREF_NAME = "square_image";

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a getBoolean call made right after it
        // already sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
