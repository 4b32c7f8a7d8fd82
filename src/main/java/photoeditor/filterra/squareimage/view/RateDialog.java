/*
 * Builds a titleless rating prompt as wide as the screen that ignores touches outside it. Cancel
 * just closes it; OK closes it, stores true under KEY_RATA_US in preferences and passes the app's
 * package name to ColorUtils.openInPlayStore.
 */
package photoeditor.filterra.squareimage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import photoeditor.filterra.squareimage.App;
import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.util.ColorUtils;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.util.PrefUtil;

public class RateDialog extends Dialog {
    public RateDialog(Context context) {
        super(context, R.style.myDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        // The width is changed on the window's attributes after setContentView and then written
        // back with setAttributes; it becomes the full screen width in pixels as reported by
        // DisplayUtils.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtils.getScreenWidth(getContext().getApplicationContext());
        getWindow().setAttributes(lp);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        findViewById(R.id.tvok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag and the app lookup use the application instance rather than the
                // dialog's context, so they do not depend on the dialog still being shown.
                cancel();
                PrefUtil.putBoolean(App.getInstance(), "KEY_RATA_US", true);
                final String appPackageName = App.getInstance().getPackageName();
                ColorUtils.openInPlayStore(App.getInstance(), appPackageName);
            }
        });
    }
}
