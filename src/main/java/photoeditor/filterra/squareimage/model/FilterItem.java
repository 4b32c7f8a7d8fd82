/*
 * A background item that runs ImageFilterProcessor.applyFilter on a source bitmap with its stored
 * FilterInfo and caches the result, so later calls to loadFilteredBitmap hand back that same
 * bitmap through the callback until it is recycled.
 */
package photoeditor.filterra.squareimage.model;

import android.content.Context;
import android.graphics.Bitmap;

import photoeditor.filterra.squareimage.callback.BitmapCallback;
import photoeditor.filterra.squareimage.filter.FilterInfo;
import photoeditor.filterra.squareimage.filter.ImageFilterProcessor;

public class FilterItem extends BackgroundItem {

    private FilterInfo filterType = FilterInfo.NORMAL;

    public FilterInfo getFilterType() {
        return filterType;
    }

    private Bitmap filteredBitmap;
    private Bitmap sourceBitmap;

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * On the cached path the callback runs straight away. On the filter path it runs from
     * applyFilter's callback, and filteredBitmap is set before the caller's callback runs, so a
     * caller that asks again from inside that callback gets the cached bitmap.
     */
    public void loadFilteredBitmap(final BitmapCallback callback) {
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            callback.onBitmapReady(filteredBitmap);
        } else {
            try {
                // The lock is held only while applyFilter runs. A null source bitmap throws here;
                // the exception is printed, and the callback gets null.
                synchronized (sourceBitmap) {
                    ImageFilterProcessor.applyFilter(context, sourceBitmap,
                            filterType, new BitmapCallback() {

                                @Override
                                public void onBitmapReady(Bitmap bitmap) {
                                    filteredBitmap = bitmap;
                                    callback.onBitmapReady(filteredBitmap);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onBitmapReady(null);
            }
        }
    }

    public FilterItem(Context context, String label, Bitmap bitmap, FilterInfo filterType) {
        super(context);
        this.setName(label);
        this.setSourceBitmap(bitmap);
        this.filterType = filterType;
    }
}
