package photoeditor.filterra.squareimage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import photoeditor.filterra.squareimage.callback.BitmapCallback;

/**
 * Renders filters into a new bitmap; the source bitmap is never changed or recycled. The result
 * is delivered on the main thread.
 */
public class ImageFilterProcessor {

    public static void process(Context context, Bitmap source, GPUImageFilterGroup filterGroup,
                               BitmapCallback callback) {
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
     * Renders in the calling thread, so the filters are not read while the caller changes them,
     * and posts the result to the main thread.
     */
    private static void render(Context context, Bitmap source, GPUImageFilter filter,
                               final BitmapCallback callback) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(source);
        gpuImage.setFilter(filter);
        final Bitmap result = gpuImage.getBitmapWithFilterApplied();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapReady(result);
            }
        });
    }
}
