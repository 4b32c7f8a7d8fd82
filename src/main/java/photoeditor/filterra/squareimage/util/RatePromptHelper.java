package photoeditor.filterra.squareimage.util;

import photoeditor.filterra.squareimage.App;

public class RatePromptHelper {
    /**
     * True until the user has rated; RateDialog stores the flag under this key spelling.
     */
    public static boolean shouldShowRatePrompt() {
        // It reads through the application instance, so no Activity is needed.
        return !PrefUtil.getBoolean(App.getInstance(), "KEY_RATA_US", false);
    }
}
