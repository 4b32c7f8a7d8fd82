package photoeditor.filterra.squareimage.view.colorstraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.callback.ColorPickListener;
import photoeditor.filterra.squareimage.util.BitmapUtils;

/**
 * this helper class is to make an ColorStraw of
 * get current color from an ImageView(normally contain a bitmap
 * when users touch the ImageView(Overlay), this helper will get the color
 */

public class ColorStrawPicker implements TouchPointView.PointMoveListener {
    private TouchPointView touchPointView;

    /** Image bitmap where we get colors from */
    private Bitmap sourceBitmap = null;

    /** size of the bitmap */
    private int bitmapWidth, bitmapHeight = 0;

    /** Pointer icon bitmap */
    private Bitmap iconBitmap = null;

    /**
     *  the bitmap center
     */
    private float centerX, centerY = 0;

    /**
     * The color listener
     */
    private ColorPickListener colorListener;

    /**
     * Visibility listener
     */
    private VisibilityListener visibilityListener;

    private Context context;

    public ColorStrawPicker(Context context, TouchPointView touchPointView) {
        this.context = context;
        this.touchPointView = touchPointView;
        this.touchPointView.setListener(this);
    }

    private void recycleIcon(){
        if(iconBitmap != null) {
            synchronized (iconBitmap){
                if(iconBitmap != null && !iconBitmap.isRecycled()){
                    iconBitmap.recycle();
                    iconBitmap = null;
                }
            }
        }
    }

    private void recycleSource(){
        if(sourceBitmap != null) {
            synchronized (sourceBitmap){
                if(sourceBitmap != null && !sourceBitmap.isRecycled()){
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
            }
        }
    }

    public void pickColor(float x, float y, boolean isShowing) {

        touchPointView.setPointerPosition(x, y);
        touchPointView.invalidate();
        int ix = (int) x;
        int iy  = (int) y;
        if(ix < 0){
            ix = 0;
        }
        if(iy < 0){
            iy= 0;
        }
        if(ix >= bitmapWidth){
            ix = bitmapWidth-1;
        }
        if(iy >= bitmapHeight){
            iy = bitmapHeight-1;
        }
        // Coordinates are clamped into the bitmap so getPixel never throws for touches outside it;
        // with a 400x300 bitmap, (-5, 350) reads pixel (0, 299). The pointer itself is still drawn
        // at the raw position.
        if(sourceBitmap!= null && !sourceBitmap.isRecycled()){
            int color = sourceBitmap.getPixel(ix, iy);
            touchPointView.setPointerColor(color);
            // A color value of 0 is never reported to the listener, so fully transparent black
            // pixels are skipped; the pointer still shows that color.
            if(color!= 0 && colorListener != null){
                colorListener.onColorPicked(color,isShowing);
            }
        }
    }



    public void setSourceBitmap(Bitmap bitmap) {
        // The previous source bitmap is recycled before it is replaced, so a caller must not pass
        // in or keep using a bitmap it handed over earlier.
        recycleSource();
        sourceBitmap = bitmap;
        // The bitmap must be non-null here; its size is cached for clamping in pickColor.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void setListeners(VisibilityListener visibilityListener, ColorPickListener colorListener) {
        this.visibilityListener = visibilityListener;
        this.colorListener = colorListener;
    }

    @Override
    public void onPointMove(float x, float y){
        // Drags are not the pick made as the straw is shown, so isShowing is false.
        pickColor(x,y,false);
    }

    public void setStrawVisible(boolean visible){
        // firstly, check if the touchPointView has the ColorStraw bitmap
        if(iconBitmap ==null){
            // The icon is decoded and scaled only once, until hiding the straw recycles it; the
            // scale takes 1.5 density as the base, so at density 3.0 a 40 px icon becomes 80 px.
            iconBitmap = BitmapUtils.decodeResource(context.getResources(), R.mipmap.ic_colorstraw);
            // get scale
            float scaleRate = context.getResources().getDisplayMetrics().density/1.5f;
            // scale the source icon
            Bitmap scaledBitmap = BitmapUtils.scaleToWidth(iconBitmap,(int)(iconBitmap.getWidth() * scaleRate + 0.5f));
            // The unscaled bitmap is recycled only when scaling produced a new one; recycling a
            // returned same instance would hand a dead bitmap to the view.
            if(iconBitmap != scaledBitmap){
                iconBitmap.recycle(); // recycle the temp bitmap
            }
            iconBitmap = scaledBitmap;
            touchPointView.setPointerIcon(iconBitmap);
        }
        if(visible){
            touchPointView.setVisibility(View.VISIBLE);
            touchPointView.pointerVisible = true;
            // set the location as the image center
            centerX = bitmapWidth/2;
            centerY = bitmapHeight/2;
            touchPointView.setPointerPosition(centerX, centerY);
            touchPointView.invalidate();
            if(visibilityListener != null){
                visibilityListener.onVisibilityChanged(true);
            }
            // set color
            pickColor(centerX,centerY,true);
        } else {
            touchPointView.setVisibility(View.INVISIBLE);
            touchPointView.pointerVisible = false;
            // Hiding recycles both the source and the icon, so setSourceBitmap must be called
            // again before the straw is shown; until then, pickColor reads nothing.
            recycleSource();
            recycleIcon();
            if(visibilityListener != null){
                visibilityListener.onVisibilityChanged(false);
            }
        }
    }

    public interface VisibilityListener{
        void onVisibilityChanged(Boolean visible);
    }
}
