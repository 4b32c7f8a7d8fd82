package photoeditor.filterra.squareimage.sticker.text.resource;

import android.graphics.Color;

/**
 * Colours shared by the text colour gallery and the text background grid. Index 0 is "none": a
 * transparent white, so as a background it shows nothing and as a text colour the text stays white.
 */
public class ColorPalette {

    /**
     * Positions in this array are the palette indexes that text stickers store as their selection.
     */
    public static String[] colors = {
            "#00FFFFFF",
            "#FFFFFF", "#000000", "#9E9E9E", "#607D8B",
            "#F44336", "#E91E63", "#FF4081", "#9C27B0", "#673AB7",
            "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688",
            "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#FFCDD2", "#B3E5FC",
            "#C8E6C9"
    };

    public static int getColor(int index) {
        // An index outside 0..getColorCount()-1 throws; entries with six hex digits parse as
        // opaque.
        return Color.parseColor(colors[index]);
    }

    public static int getColorCount() {
        return colors.length;
    }
}
