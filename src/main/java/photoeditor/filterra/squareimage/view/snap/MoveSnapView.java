/*
 * Shows text captions ("snaps") as full-width bars over its content and lets the user drag them
 * vertically, double-tap to select one, or long-press to remove one. addText turns the text of a
 * non-empty EditText into a TextView child placed at the top edge. Every touch first reaches
 * SnapTouchListener, which forwards gestures that start on a snap to a GestureDetector.
 * GestureListener records the snap under the down event, then moves it by changing its top margin,
 * reports it to the SnapViewListener, or opens a MessageDialog whose confirm button removes it.
 */
package photoeditor.filterra.squareimage.view.snap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.view.MessageDialog;

/**
 * Snap View
 */

public class MoveSnapView extends RelativeLayout {
    /**
     * The most recently added snap; its size is used for the hit box of every child, and
     * setSnapTextColor recolors only this one.
     */
    private TextView snapTextView;
    /**
     * Semi-transparent black fill behind each snap bar.
     */
    private int backgroundColor = Color.parseColor("#89000000");
    private int textColor = Color.WHITE;
    private int textSize = 20;
    /**
     * Bar height in pixels, fixed in init from 32dp; it is both the snap height and the margin
     * kept free at the bottom when dragging.
     */
    private int snapHeight;
    MessageDialog actionDialog;
    private Context context;
    private SnapViewListener snapListener;
    private  GestureDetector gestureDetector;

    public MoveSnapView(Context context) {
        super(context);
        init(context);
    }

    public MoveSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveSnapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("unused")
    public MoveSnapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so the touch listener and gesture detector exist before any
     * touch arrives.
     */
    private void init(Context context) {
        this.context = context;
        this.setOnTouchListener(new SnapTouchListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        snapHeight = DisplayUtils.dpToPx(context, 32);
    }


    /**
     * Hit box for each TextView child starts at its left and top margins, is 10dp narrower than
     * the latest snap, and is 10dp taller. With 1080x64px snaps and 10dp = 20px, a snap at top
     * margin 100 is hit for y from 100 to 184 and x from its left margin up to 1060 pixels right
     * of it. Children are checked in order, so the first match wins where snaps overlap.
     */
    public TextView findSnapViewAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof TextView) {
                TextView snapView = (TextView) v;
                RelativeLayout.LayoutParams param = (LayoutParams) snapView.getLayoutParams();
                int removeIconSize = DisplayUtils.dpToPx(getContext(), 10);
                RectF hitBox = new RectF(param.leftMargin, param.topMargin, param.leftMargin + snapTextView.getWidth() - removeIconSize, param.topMargin + snapTextView.getHeight() + removeIconSize);
                if (hitBox.contains(x, y)) {
                    return snapView;
                }
            }
        }
        return null;
    }


    // Set up text color for the snap view
    public void setSnapTextColor(int color){
        if (snapTextView != null) {
            snapTextView.setTextColor(color);
        }
        textColor = color;
    }

    // Add text view
    public void addText(EditText editText) {
        // Empty text adds nothing, and snapTextView keeps pointing at the previous snap.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            snapTextView = new TextView(context);
            // set textview property according to edit text
            snapTextView.setTextSize(textSize);
            snapTextView.setBackgroundColor(backgroundColor);
            snapTextView.setGravity(Gravity.CENTER);
            snapTextView.setSingleLine(true);
            snapTextView.setText(editText.getText());
            snapTextView.setTypeface(editText.getTypeface());
            // Colors come from the EditText, not from the textColor field.
            snapTextView.setTextColor(editText.getTextColors());

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, snapHeight);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A new snap always starts at the top edge; only dragging changes its top margin.
            params.topMargin = 0;
            addView(snapTextView ,params);
        }
    }

    /**
     * Test if it has the child View
     * @param view the view
     * @return true if it has the view, otherwise false
     */
    public boolean hasChildView(TextView view){
        boolean hasView = false;
        if(view != null){
            for(int i = 0 ; i < getChildCount() ; i++){
                View v = getChildAt(i);
                if(v instanceof TextView){
                    // Matches by identity, so a different view with the same text returns false;
                    // null also returns false.
                    if(v == view){
                        hasView = true;
                        break;
                    }
                }
            }
        }
        return hasView;
    }

    /**
     * Remove snap view
     * @param view the text view
     * @return true if success otherwise false
     */
    public boolean removeSnapView(TextView view){
        boolean result = false;
        if(view != null){
            int childCount = getChildCount();
            for(int i = 0; i < childCount ; i++){
                View child = getChildAt(i);
                if(child instanceof  TextView){
                    // Stops right after removing: childCount was read before the loop, and
                    // removeView shifts the remaining children down. Returns false when the view
                    // is not a child.
                    if(child == view){
                        removeView(view);
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Show snap menu
     */
    public void showSnapMenu(final TextView snapView){
        // The listener reads actionDialog when clicked, so it dismisses the dialog created by the
        // latest call.
        actionDialog =  new MessageDialog(getContext())
                .setConfirmAction(R.string.snap_remove, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSnapView(snapView);
                        actionDialog.dismiss();
                        invalidate();
                    }
                });

        actionDialog.show();

    }


    private class SnapTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            // A touch is forwarded to the gesture detector, and consumed, when it starts on a snap
            // view; its later events follow it wherever they land. Other touches pass through to
            // views below.
            TextView snapView = findSnapViewAt(event.getX(), event.getY());
            if(snapView != null || event.getActionMasked() != MotionEvent.ACTION_DOWN){
                gestureDetector.onTouchEvent(event);
                consumed = true;
            }
            return consumed;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * Snap under the last down event, or null; the double-tap, long-press and scroll handlers
         * act on it for the rest of that gesture.
         */
        private TextView touchedView;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(touchedView != null){
                // snapListener is used without a null check, so setOnSnapViewListener must be
                // called before a snap can be double-tapped.
                snapListener.onSnapViewSelected(touchedView);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            touchedView = findSnapViewAt(e.getX(), e.getY());
            return super.onDown(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if(touchedView!= null){
                showSnapMenu(touchedView);
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(touchedView != null){
                LayoutParams layoutParams = (LayoutParams) touchedView.getLayoutParams();
                // distanceY is the previous y minus the current y, so dragging down gives a
                // negative value and raises the margin. With a 1000px tall view and snapHeight
                // 64px, the margin is clamped to 0..936, which keeps the whole bar inside the
                // view.
                layoutParams.topMargin = (int)(layoutParams.topMargin - distanceY);
                if(layoutParams.topMargin < 0){
                    layoutParams.topMargin = 0;
                }
                if(layoutParams.topMargin > (getHeight() - snapHeight)){
                    layoutParams.topMargin = getHeight() - snapHeight;
                }
                touchedView.setLayoutParams(layoutParams);
                invalidate();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Set Up listener
     */
    public void setOnSnapViewListener(SnapViewListener snapListener){
        this.snapListener = snapListener;
    }

    /**
     * a listener for the snapview
     */
    public interface SnapViewListener{
        void onSnapViewSelected(TextView snapView);
    }
}
