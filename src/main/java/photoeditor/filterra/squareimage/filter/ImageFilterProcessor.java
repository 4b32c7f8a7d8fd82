package photoeditor.filterra.squareimage.filter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import photoeditor.filterra.squareimage.callback.BitmapCallback;

/**
 * Renders filters into a new bitmap; the source bitmap is never changed or recycled. The result
 * is handed to the callback before the call returns.
 */
public class ImageFilterProcessor {

    public static void process(Context context, Bitmap source, GPUImageFilterGroup filterGroup,
                               BitmapCallback callback) {
        // Shares the render path with applyFilter, so both call back before returning.
        render(context, source, filterGroup, callback);
    }

    /**
     * Renders one preset, for example a filter bar thumbnail.
     */
    public static void applyFilter(Context context, Bitmap source, FilterInfo filterInfo,
                                   BitmapCallback callback) {
        render(context, source, FilterFactory.createFilter(context, filterInfo), callback);
    }

    /**
     * Renders in the calling thread, the main thread of every caller, and calls back at once, so
     * no frame draws the bitmap the caller has just recycled (SquareView.applyFilters with a
     * frame) before the result arrives.
     */
    private static void render(Context context, Bitmap source, GPUImageFilter filter,
                               BitmapCallback callback) {
        // A new GPUImage on each call, so calls share no image or filter state.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(source);
        gpuImage.setFilter(filter);
        // The callback gets a new bitmap and source stays as it was; any failure of the render
        // reaches the caller directly.
        callback.onBitmapReady(gpuImage.getBitmapWithFilterApplied());
    }
}
