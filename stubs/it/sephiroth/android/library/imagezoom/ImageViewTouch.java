// Small working replacement for the ImageViewTouch fork's view: everything the app uses lives in
// ImageViewTouchBase; no touch zoom or pan gestures, since no caller needs them.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends ImageViewTouchBase {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
