/*
 * Builds the tool bar under a text editor, with four tabs that switch to the soft keyboard, an
 * emoji sticker grid or a typeface grid, or finish editing. Every tab tap, including a tap on the
 * edited text, goes through onClick. onClick keeps one tab icon selected, hides the keyboard, and
 * reports keyboard and done requests to an optional SnapBarListener. Picking a sticker appends it
 * to the EditText as an image span, and picking a font changes the EditText's typeface.
 * layoutPanels splits the screen height between the edit area and the list area, and release frees
 * the images.
 */
package photoeditor.filterra.squareimage.view.snap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.StickerAdapter;
import photoeditor.filterra.squareimage.model.BackgroundItem;
import photoeditor.filterra.squareimage.sticker.text.adapter.FontAdapter;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.weight.SelectorImageView;

public class SnapBar extends FrameLayout {
    @Bind(R.id.ivKey)
    SelectorImageView ivKey;
    @Bind(R.id.llKey)
    LinearLayout llKey;
    @Bind(R.id.ivEmoji)
    SelectorImageView ivEmoji;
    @Bind(R.id.llEmoji)
    LinearLayout llEmoji;
    @Bind(R.id.ivTypeface)
    SelectorImageView ivTypeface;
    @Bind(R.id.llTypeface)
    LinearLayout llTypeface;
    @Bind(R.id.ivOk)
    SelectorImageView ivOk;
    @Bind(R.id.llOK)
    LinearLayout llOK;
    @Bind(R.id.editLayout)
    FrameLayout editLayout;
    @Bind(R.id.emojiGirdView)
    GridView emojiGirdView;
    @Bind(R.id.fontGirdView)
    GridView fontGirdView;
    @Bind(R.id.listLayout)
    FrameLayout listLayout;

    private EditText editText;
    private SnapBarListener listener;
    /**
     * Created on the constructing thread, so layoutPanels' runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private InputMethodManager inputMethodManager;
    private FontAdapter fontAdapter;
    private StickerAdapter emojiAdapter;

    /**
     * ButterKnife.bind must run before the selector images and grids are set up, because those
     * steps use the bound fields.
     */
    public SnapBar(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
        LayoutInflater.from(getContext()).inflate(R.layout.snap_bar_layout, this, true);
        ButterKnife.bind(this);

        ivEmoji.setSelectorImages(R.mipmap.ic_bottom_sticker, R.mipmap.ic_bottom_sticker_on);
        ivTypeface.setSelectorImages(R.mipmap.ic_text_typeface, R.mipmap.ic_text_typeface_on);
        ivKey.setSelectorImages(R.mipmap.ic_text_key, R.mipmap.ic_text_key_on);
        ivOk.setSelectorImages(R.mipmap.ic_text_done, R.mipmap.ic_text_done_on);
        initFontGrid();
        initEmojiGrid();
        // A tap on the text switches back to the keyboard tab by simulating a click on it.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKeyboard();
            }
        });
    }

    private BackgroundItem createEmojiSticker(String image) {
        BackgroundItem sticker = new BackgroundItem(getContext());
        sticker.setPath(image);
        sticker.setSeverityLevel(BackgroundItem.SeverityLevel.ASSERT);
        return sticker;
    }

    /**
     * Null or recycled bitmaps are skipped. The placeholder "[smile]" stays in the EditText's
     * content, and the span draws the bitmap at its intrinsic size over all seven characters.
     * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span, and the sticker goes at
     * the end of the text, not at the cursor.
     */
    private void insertSticker(BackgroundItem sticker) {
        Bitmap bitmap = sticker.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            Drawable drawable = new BitmapDrawable(bitmap);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            drawable.setBounds(0, 0, w, h);
            SpannableString ss = new SpannableString("[smile]");
            ImageSpan span = new CenteredImageSpan(drawable);
            ss.setSpan(span, 0, "[smile]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.append(ss);
        }
    }

    private void initFontGrid() {
        fontAdapter = new FontAdapter(getContext(), new FontAdapter.OnTypefaceSelectedListener() {
            @Override
            public void onTypefaceSelected(int index) {
                // Marks the chosen cell in the adapter and applies that typeface to the whole
                // EditText.
                fontAdapter.setSelectedIndex(index);
                editText.setTypeface(fontAdapter.getTypeface(index));
            }
        });
        fontGirdView.setAdapter(fontAdapter);
    }

    private void initEmojiGrid() {
        // Loads asset paths sticker/emoji/1.png through 119.png in order. The click handler
        // indexes this same list, so grid position 0 maps to 1.png as long as the adapter keeps
        // the order it was given.
        final List<BackgroundItem> stickers = new ArrayList<BackgroundItem>();
        for (int i = 1; i <= 119; i++) {
            String image = "sticker/emoji/" + i + ".png";
            stickers.add(createEmojiSticker(image));
        }

        emojiAdapter = new StickerAdapter(getContext());
        emojiAdapter.addAll(stickers);
        emojiGirdView.setAdapter(emojiAdapter);
        emojiGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BackgroundItem sticker = stickers.get(position);

                insertSticker(sticker);
            }
        });
    }

    /**
     * Clears all four tab icons and, if the input method is active, hides the soft keyboard; each
     * tab calls this before selecting itself.
     */
    private void resetPanelSelection() {
        ivKey.setSelected(false);
        ivEmoji.setSelected(false);
        ivTypeface.setSelected(false);
        ivOk.setSelected(false);

        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Goes through onClick like a real tap, so it does nothing while the keyboard tab is already
     * selected.
     */
    public void selectKeyboard() {
        llKey.performClick();
    }

    /**
     * The params are set in a posted runnable, after the current message finishes. The list area
     * gets whatever screen height the edit area leaves: with a 1920-pixel screen and height 1200,
     * it gets 720.
     */
    public void layoutPanels(final int width, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                editLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams listParams =
                        new LinearLayout.LayoutParams(width, DisplayUtils.getScreenHeight(getContext()) - height);
                listLayout.setLayoutParams(listParams);
            }
        });
    }

    /**
     * Frees the grids' drawing caches and the four tab icons' images, then drops this bar's
     * adapter references.
     */
    public void release() {
        if (emojiGirdView != null) {
            emojiGirdView.destroyDrawingCache();
        }
        if (fontGirdView != null) {
            fontGirdView.destroyDrawingCache();
        }
        ivKey.releaseImages();
        ivEmoji.releaseImages();
        ivTypeface.releaseImages();
        ivOk.releaseImages();
        emojiAdapter = null;
        fontAdapter = null;
    }

    @OnClick({R.id.llKey, R.id.llEmoji, R.id.llTypeface, R.id.llOK})
    public void onClick(View view) {
        // Every tab except OK acts only when it is not already selected, so a repeat tap on the
        // active tab is ignored; OK always resets and reports done.
        switch (view.getId()) {
            case R.id.llKey:
                if (!ivKey.isSelected()) {
                    resetPanelSelection();
                    ivKey.setSelected(true);

                    if (listener != null) {
                        // This class only ever hides the keyboard; showing it is left to the
                        // listener.
                        listener.onKeyboardRequested();
                    }
                }
                break;
            case R.id.llEmoji:
                if (!ivEmoji.isSelected()) {
                    resetPanelSelection();
                    ivEmoji.setSelected(true);

                    // Both grids share the list area, and after either tab is chosen exactly one
                    // of them is visible.
                    emojiGirdView.setVisibility(VISIBLE);
                    fontGirdView.setVisibility(GONE);
                }
                break;
            case R.id.llTypeface:
                if (!ivTypeface.isSelected()) {
                    resetPanelSelection();
                    ivTypeface.setSelected(true);

                    emojiGirdView.setVisibility(GONE);
                    fontGirdView.setVisibility(VISIBLE);
                }
                break;
            case R.id.llOK:
                resetPanelSelection();

                if (listener != null) {
                    listener.onDone();
                }
                break;
        }
    }

    /**
     * May be null, because both callbacks are null-checked before use.
     */
    public void setOnSnapBarListener(SnapBarListener listener) {
        this.listener = listener;
    }

    public interface SnapBarListener {
        void onDone();

        void onKeyboardRequested();
    }
}
