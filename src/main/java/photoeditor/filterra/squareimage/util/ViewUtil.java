package photoeditor.filterra.squareimage.util;

import android.view.View;

public class ViewUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) view.findViewById(id);
    }
}
