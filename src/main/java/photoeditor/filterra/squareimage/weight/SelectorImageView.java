/*
 * Swaps the view between two drawable resources as its selected state changes: setSelectorImages
 * stores both ids and shows the normal one, and setSelected picks which one to load. Each load
 * first recycles the bitmap currently shown, then decodes the new resource, so the old bitmap is
 * freed before the next one is decoded. setImgId and setImgOnId only store ids, and the change
 * appears at the next setSelected call.
 */
package photoeditor.filterra.squareimage.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class SelectorImageView extends ImageView {
    private int imgId;
    private int imgOnId;
    private boolean touchEnabled = true;

    public SelectorImageView(Context context) {
        super(context);
        initTouchListener();
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchListener();
    }

    /**
     * Release happens even when resId is 0, so an id of 0 leaves the view with no image.
     */
    private void loadImage(int resId) {
        releaseImages();
        if (resId != 0) {
            setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    private void initTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEnabled) {
                    switch (event.getAction()) {
                    }
                }
                return false;
            }
        });
    }

    private void showNormalImage() {
        loadImage(imgId);
    }

    private void showSelectedImage() {
        loadImage(imgOnId);
    }

    public void releaseImages() {
        // Only a BitmapDrawable holds a bitmap to free; any other drawable is left as it is.
        BitmapDrawable bitmapDrawable = getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) getDrawable() : null;
        if (bitmapDrawable != null) {
            setBackgroundResource(0);
            bitmapDrawable.setCallback(null);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Skips a bitmap that another holder already recycled.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Drops the drawable so the view no longer draws the bitmap that was just recycled.
            setImageBitmap(null);
        }
    }

    /**
     * Always loads the normal image, whatever the current state. For example, on a selected view
     * this shows imgId until setSelected(true) is called again.
     */
    public void setSelectorImages(int imgId, int imgOnId) {
        this.imgId = imgId;
        this.imgOnId = imgOnId;
        showNormalImage();
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setImgOnId(int imgOnId) {
        this.imgOnId = imgOnId;
    }

    /**
     * 选中状态控制
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A repeated call with the same value still decodes the resource again, because each load
        // releases and decodes unconditionally.
        if (selected) {
            showSelectedImage();
        } else {
            showNormalImage();
        }
    }

    /**
     * The touch listener reads this flag on each event.
     */
    public void setTouchFlag(boolean flag) {
        touchEnabled = flag;
    }
}
