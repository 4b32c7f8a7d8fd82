package photoeditor.filterra.squareimage.weight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports height reductions as the soft keyboard appearing.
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

        // Fires only when the view shrinks after its first real layout; a growing height never
        // reports the keyboard as hidden, so keyboardShown stays true once set.
        if (keyboardListener != null && oldw != 0 && oldh != 0 && h < oldh) {
            keyboardShown = true;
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
