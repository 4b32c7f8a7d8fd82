/*
 * A TextView subclass that only adds the two constructors used when inflating from layout XML,
 * with no behaviour of its own.
 */
package photoeditor.filterra.squareimage.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SeekTextView extends TextView {
    public SeekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SeekTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
