package photoeditor.filterra.squareimage.weight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports height reductions as the soft keyboard appearing, and growth as it
 * hiding.
 */
public class KeyboardLayout extends RelativeLayout {

    private boolean keyboardShown = false;
    private int initialHeight = 0;

    private OnKeyboardChangeListener keyboardListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Captures the first measured height; a later size change never overwrites it.
        if (initialHeight == 0) initialHeight = h;

        // Fires when the height changes after the first real layout: a shrink reports the keyboard
        // as shown, a growth as hidden.
        if (keyboardListener != null && oldw != 0 && oldh != 0 && h != oldh) {
            keyboardShown = h < oldh;
            keyboardListener.onKeyboardChanged(keyboardShown, w, h);
        }

    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isShown, int width, int height);
    }
}
