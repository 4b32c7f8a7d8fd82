package photoeditor.filterra.squareimage;

import android.app.Application;

import photoeditor.filterra.squareimage.sticker.text.resource.FontManager;

public class App extends Application {
    /**
     * Null until onCreate runs; after that every caller in this process gets the same application.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The text tools read the font list, which nothing else fills.
        FontManager.getInstance().initFonts(this);
    }
}
