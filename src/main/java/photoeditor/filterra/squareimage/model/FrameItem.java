/*
 * A background item read from assets: the asset path doubles as the thumbnail path, the file name
 * doubles as the frame path, and the sample size starts at 3.
 */
package photoeditor.filterra.squareimage.model;

import android.content.Context;

public class FrameItem extends BackgroundItem {
    public String fileName;
    public String framePath;
    public String thumbPath;
    public int sampleSize;

    public FrameItem(Context context, String assetPath, String fileName) {
        super(context);
        this.setPath(assetPath);
        this.setSeverityLevel(SeverityLevel.ASSERT);
        this.fileName = fileName;
        this.framePath = fileName;
        this.thumbPath = assetPath;
        this.sampleSize = 3;
    }
}
