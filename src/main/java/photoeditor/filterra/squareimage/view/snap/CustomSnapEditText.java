package photoeditor.filterra.squareimage.view.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * {@link android.widget.EditText} which consumes the BACK key, before the IME too.
 */
public class CustomSnapEditText extends EditText {

    public CustomSnapEditText(Context context) {
        super(context);
    }

    /**
     * Forward the user-defined attributes to the super-constructor.
     */

    public CustomSnapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forward the user-defined attributes to the super-constructor.
     */
    public CustomSnapEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forward the user-defined attributes to the super-constructor.
     */
    @SuppressWarnings("unused")
    public CustomSnapEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Pass key events on to onKeyPreIme, which consumes BACK before it reaches the IME
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Consume the BACK key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed so it does not propagate; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Consume the BACK key
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // BACK is also consumed at the pre-IME stage, so it cannot close the soft keyboard from
        // this field.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyPreIme(keyCode, event);
    }
}
