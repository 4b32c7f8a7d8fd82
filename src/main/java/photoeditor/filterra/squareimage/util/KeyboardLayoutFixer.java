package photoeditor.filterra.squareimage.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A fullscreen window ignores adjustResize, so the layout never shrinks for the soft keyboard.
 * This sets the content view's height to the visible part of the window on every layout pass, so
 * views such as KeyboardLayout see the keyboard as a size change.
 */
public class KeyboardLayoutFixer {
    public static void attach(Activity activity) {
        // The first child of content is the activity's layout root, so attach must run after
        // setContentView.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across passes rather than allocated on every layout.
            private final Rect frame = new Rect();
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                child.getWindowVisibleDisplayFrame(frame);
                int height = frame.height();
                // Only a changed height calls requestLayout, which would otherwise retrigger this
                // listener endlessly. A zero height before layout is ignored.
                if (height > 0 && height != lastHeight) {
                    lastHeight = height;
                    child.getLayoutParams().height = height;
                    child.requestLayout();
                }
            }
        });
    }
}
