package photoeditor.filterra.squareimage.sticker.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import photoeditor.filterra.squareimage.sticker.text.style.TextSticker;
import photoeditor.filterra.squareimage.util.ColorUtils;
import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * The text colour panel: a ColorGalleryView whose pick colours the bound sticker and the editor.
 */
public class TextColorView extends FrameLayout {
    private static final int ITEM_SIZE_DP = 36;
    private static final int ITEM_SPACING_DP = 6;
    private static final int POINTER_SPACE_DP = 16;

    /**
     * The last picked palette index; new text starts with it (index 1 is white, the text default).
     */
    public static int selectedColorIndex = 1;

    private ColorGalleryView colorGalleryView;
    private TextSticker textSticker;
    private EditText editText;

    public TextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorGalleryView = new ColorGalleryView(context);
        // Height is the swatch plus room for the pointer: 36 + 16 = 52dp, which leaves space for
        // the 8dp triangle.
        addView(colorGalleryView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(context, ITEM_SIZE_DP + POINTER_SPACE_DP), Gravity.CENTER));
        // The layout comes before any item view is made, so the adapter has its item size first.
        colorGalleryView.setGalleryLayout(ITEM_SIZE_DP, ITEM_SIZE_DP, ITEM_SPACING_DP, true);
        colorGalleryView.setListener(new ColorGalleryView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // A pick before bindStyle changes nothing, not even selectedColorIndex.
                if (textSticker != null) {
                    // Paint.setColor resets the alpha, so the text's alpha is put back after it.
                    int alpha = textSticker.getAlpha();
                    textSticker.setColor(color);
                    textSticker.setAlpha(alpha);
                    textSticker.setSelection(position);
                    // Alpha is rescaled from 0..255 to 0..100 for ColorUtils.applyAlpha; for
                    // example, 255 gives 100 and 128 gives 50.
                    editText.setTextColor(ColorUtils.applyAlpha(color, alpha * 100 / 255));
                    // Static, so the last pick carries over to every panel and to new text.
                    selectedColorIndex = position;
                }
            }
        });
    }

    public void bindStyle(TextSticker textSticker, EditText editText) {
        this.textSticker = textSticker;
        this.editText = editText;
    }

    /**
     * Shows the bound sticker's palette index; -1 (none) leaves the gallery where it is.
     */
    public void updateFromStyle() {
        if (textSticker != null && textSticker.getSelection() >= 0) {
            colorGalleryView.setGallerySelection(textSticker.getSelection());
        }
    }
}
