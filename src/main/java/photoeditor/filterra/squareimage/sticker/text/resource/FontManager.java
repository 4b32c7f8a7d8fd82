/*
 * Loads a fixed set of typefaces into one static list that the lazily created singleton shares
 * with every caller. initFonts must be called with a Context before getFonts returns anything;
 * until then the list is empty. Each call clears and rebuilds the list in the same order, so a
 * font keeps the same index across reloads. Index 0 is the system default typeface and the asset
 * fonts follow in the order they are listed. getFonts hands out the live list, so callers see any
 * later reload.
 */
package photoeditor.filterra.squareimage.sticker.text.resource;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

    private static FontManager instance;
    private Context context;
    /**
     * Static and created once in the static block, so every FontManager instance reads and refills
     * the same list.
     */
    private static List<Typeface> fonts;


    /**
     * The name "Default" maps to Typeface.DEFAULT. Any other name is read as an asset path through
     * the stored context, so this can only run after initFonts has set context.
     */
    private Typeface loadTypeface(String fontName) {
        if (fontName.equals("Default")) {
            return Typeface.DEFAULT;
        } else {
            return Typeface.createFromAsset(context.getAssets(), fontName);
        }
    }

    static {
        fonts = new ArrayList<>();
    }

    private FontManager() {

    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * The order of the adds sets each font's index: index 0 is the default, index 1 is Allegro,
     * and so on up to index 31 for TItalic, which gives 32 entries in all.
     */
    public void initFonts(Context context) {
        // Stored before any loadTypeface call, because loading from assets reads this field.
        this.context = context;
        // Cleared first so that a repeated call rebuilds the list instead of appending a second
        // copy of every font.
        fonts.clear();
        fonts.add(loadTypeface("Default"));
        fonts.add(loadTypeface("nfonts/Allegro.ttf"));
        fonts.add(loadTypeface("nfonts/Amatic.ttf"));
        fonts.add(loadTypeface("nfonts/Automin.ttf"));
        fonts.add(loadTypeface("nfonts/AwesomeStyle.ttf"));
        fonts.add(loadTypeface("nfonts/Barrio.otf"));
        fonts.add(loadTypeface("nfonts/Bebas.TTF"));
        fonts.add(loadTypeface("nfonts/BebasNeue.otf"));
        fonts.add(loadTypeface("nfonts/Billabong.ttf"));
        fonts.add(loadTypeface("nfonts/Blackout.ttf"));
        fonts.add(loadTypeface("nfonts/Brain_Flower.ttf"));
        fonts.add(loadTypeface("nfonts/Burnstown.otf"));
        fonts.add(loadTypeface("nfonts/Canter.otf"));
        fonts.add(loadTypeface("nfonts/Capitalsregular.ttf"));
        fonts.add(loadTypeface("nfonts/Chunkfive.otf"));
        fonts.add(loadTypeface("nfonts/Dancing_Script.ttf"));
        fonts.add(loadTypeface("nfonts/Dotchaos.ttf"));
        fonts.add(loadTypeface("nfonts/Forever.ttf"));
        fonts.add(loadTypeface("nfonts/FREESCPT.ttf"));
        fonts.add(loadTypeface("nfonts/Gothic.ttf"));
        fonts.add(loadTypeface("nfonts/Helvetica.ttf"));
        fonts.add(loadTypeface("nfonts/Impact.ttf"));
        fonts.add(loadTypeface("nfonts/Juliana.ttf"));
        fonts.add(loadTypeface("nfonts/Komika.ttf"));
        fonts.add(loadTypeface("nfonts/Lumberjack.otf"));
        fonts.add(loadTypeface("nfonts/Maven.otf"));
        fonts.add(loadTypeface("nfonts/OnTop.ttf"));
        fonts.add(loadTypeface("nfonts/Ostric.ttf"));
        fonts.add(loadTypeface("nfonts/Painter.otf"));
        fonts.add(loadTypeface("nfonts/PintassilgoPrint.otf"));
        fonts.add(loadTypeface("nfonts/Salamander.otf"));
        fonts.add(loadTypeface("nfonts/TItalic.ttf"));
    }

    public List<Typeface> getFonts() {
        return fonts;
    }

}
