/*
 * Shows a titleless dialog with a message and two buttons: Cancel cancels it, and OK runs whatever
 * listener the caller supplies through setConfirmAction.
 */
package photoeditor.filterra.squareimage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import photoeditor.filterra.squareimage.R;

public class MessageDialog extends Dialog {

    private TextView messageView;

    public MessageDialog(Context context) {
        super(context, R.style.myDialog);
        // Must run before setContentView, since Android rejects window features requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        messageView = (TextView) findViewById(R.id.msg);
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    /**
     * msg is a string resource id, not text. The OK listener replaces any earlier one and does not
     * close the dialog, so it must call dismiss or cancel itself. Returns this so calls can be
     * chained.
     */
    public MessageDialog setConfirmAction(int msg,
                                          View.OnClickListener listener) {
        messageView.setText(msg);
        findViewById(R.id.tvok).setOnClickListener(listener);
        return this;
    }
}
