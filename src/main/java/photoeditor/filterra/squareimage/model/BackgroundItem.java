/*
 * Holds one background choice and decodes its bitmap lazily: the setters record a label, a tiling
 * flag, and either a resource id or an asset path together with which of the two to use, and
 * getBitmap decodes from the chosen source on first use and reuses that bitmap until it is
 * recycled.
 */
package photoeditor.filterra.squareimage.model;

import android.content.Context;
import android.graphics.Bitmap;

import photoeditor.filterra.squareimage.util.BitmapUtils;

public class BackgroundItem {
    public enum SeverityLevel {
        RES, ASSERT
    }

    public void setPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setSeverityLevel(SeverityLevel sourceType) {
        this.sourceType = sourceType;
    }

    public void setAsset(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A live cached bitmap wins; otherwise RES decodes resId and ASSERT decodes assetPath. With
     * neither source usable it returns whatever is cached, which is null before any decode and a
     * recycled bitmap after one.
     */
    public Bitmap getBitmap() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        } else if (resId != -1 && sourceType == SeverityLevel.RES) {
            cachedBitmap = BitmapUtils.decodeResource(context.getResources(), resId);
            return cachedBitmap;
        } else if (assetPath != null && sourceType == SeverityLevel.ASSERT) {
            cachedBitmap = BitmapUtils.decodeAsset(context.getResources(), assetPath);
            return cachedBitmap;
        }
        return cachedBitmap;
    }

    public void setName(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }

    private boolean enabled;
    private int index = 0;
    private String label;
    private Bitmap cachedBitmap;

    private String assetPath;
    protected Context context;
    private int resId;
    private SeverityLevel sourceType;

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isTiled() {
        return enabled;
    }

    /**
     * Only the context is set here. The source type and the resource or asset path must be set
     * before getBitmap can decode anything.
     */
    public BackgroundItem(Context context) {
        this.context = context;
    }
}
