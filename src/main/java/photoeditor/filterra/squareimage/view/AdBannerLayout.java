/*
 * A LinearLayout that can be inflated from XML; its constructor hands the context and attribute
 * set to the parent, then runs init.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdBannerLayout extends LinearLayout {
	public AdBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		
	}
}
