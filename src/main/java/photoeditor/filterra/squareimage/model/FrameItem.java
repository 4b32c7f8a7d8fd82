package photoeditor.filterra.squareimage.model;

import android.content.Context;

public class FrameItem extends BackgroundItem {
    public String fileName;
    public int sampleSize;

    /**
     * Always backed by an asset path. sampleSize starts at 3.
     */
    public FrameItem(Context context, String assetPath, String fileName) {
        super(context);
        this.setAssetPath(assetPath);
        this.setSourceType(SeverityLevel.ASSERT);
        this.fileName = fileName;
        this.sampleSize = 3;
    }
}
