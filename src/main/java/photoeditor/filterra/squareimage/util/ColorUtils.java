package photoeditor.filterra.squareimage.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ColorUtils {
    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store app on the package's page, or the web page when no store app is installed.
     * Callers may pass the application context, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openInPlayStore(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, flags kept, is retried with the web page. If nothing handles that
            // either, the exception propagates.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            context.startActivity(intent);
        }
    }

    /**
     * Replaces the alpha of color; alphaPercent runs 0..100.
     */
    public static int applyAlpha(int color, int alphaPercent) {
        // Integer scaling truncates, so 50 gives alpha 127 (0x7f) and 100 gives 255. The RGB bits
        // are kept.
        return (color & 0x00ffffff) | ((alphaPercent * 255 / 100) << 24);
    }
}
