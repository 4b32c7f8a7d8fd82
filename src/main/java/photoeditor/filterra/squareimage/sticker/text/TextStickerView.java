/*
 * Shows a full-size EditTextView over the sticker canvas to write new text or change an existing
 * text sticker, then returns the result to the paired StickerContentView. setStickerContentView
 * links the two views both ways and must be called before hideEditor or finishEditing, which use
 * contentView. The editor is created on demand and removed from the container when an edit
 * finishes. isNewText, set by addText or editExistingText, decides whether finishEditing adds a
 * new sticker or re-renders the current one.
 */
package photoeditor.filterra.squareimage.sticker.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.sticker.text.style.TextSticker;
import photoeditor.filterra.squareimage.sticker.text.view.EditTextView;
import photoeditor.filterra.squareimage.sticker.text.view.TextColorView;
import photoeditor.filterra.squareimage.sticker.text.resource.FontManager;
import photoeditor.filterra.squareimage.util.DisplayUtils;

public class TextStickerView extends FrameLayout {

  private FrameLayout container;

  private EditTextView editText;

  private StickerContentView contentView;

  private Handler handler = new Handler();

  /**
   * True after addText, false after editExistingText; read only by finishEditing.
   */
  private boolean isNewText = false;

  public TextStickerView(Context context) {
    super(context);
    initView();
  }

  public TextStickerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public TextStickerView(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initView();
  }

  private void initView() {
    container = (FrameLayout) LayoutInflater.from(getContext())
        .inflate(R.layout.text_stikcer_view, null);

    addView(container);
  }

  /**
   * The editor fills the container and receives a reference to this view.
   */
  private void createEditText() {
    editText = new EditTextView(getContext());
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    editText.setLayoutParams(layoutParams);
    container.addView(editText);

    editText.setTextStickerView(this);
  }

  /**
   * Starts with empty text, the first FontManager font, 30 dp text and the colour index currently
   * selected in TextColorView; the font list must not be empty.
   */
  public void addEmptyText() {
    final TextSticker textSticker = new TextSticker(getContext(), "");
    textSticker.setTypeface(FontManager.getInstance().getFonts().get(0));
    textSticker.setFontIndex(0);
    textSticker.setTextSize(DisplayUtils.dpToPx(getContext(), 30.0f));
    textSticker.setSelection(TextColorView.selectedColorIndex);

    addText(textSticker);
  }

  /**
   * The text item is set in a posted task so the editor is attached before it receives content.
   * Setting isNewText to true marks this as a new sticker.
   */
  public void addText(final TextSticker textSticker) {
    if (editText == null) {
      createEditText();
    }
    editText.setVisibility(VISIBLE);
    handler.post(new Runnable() {
      @Override public void run() {
        editText.setTextItem(textSticker);
      }
    });
    isNewText = true;
  }

  /**
   * Unlike finishEditing, the editor stays attached, only hidden, and the current sticker is
   * re-rendered.
   */
  public void hideEditor() {
    editText.setVisibility(INVISIBLE);
    contentView.refreshCanvas();
  }

  /**
   * Opens the editor on an existing sticker. Setting isNewText to false makes finishEditing refresh
   * that sticker instead of adding a new one.
   */
  public void editExistingText(final TextSticker textSticker) {
    if (editText == null) {
      createEditText();
    }
    // The two posted tasks run in order: first the canvas stops drawing and the editor appears,
    // then the text is loaded. Exceptions from the first task are swallowed.
    handler.post(new Runnable() {
      @Override public void run() {
        try {
          contentView.setSurfaceVisibility(INVISIBLE);
          editText.setVisibility(VISIBLE);
        } catch (Exception ex) {
        }
      }
    });
    handler.post(new Runnable() {
      @Override public void run() {
        editText.setTextItem(textSticker);
      }
    });
    isNewText = false;
  }

  public void onEditCancelled() {
  }

  /**
   * New text becomes a sticker on the canvas; edited text only needs the current sticker
   * re-rendered. The editor is then detached.
   */
  public void finishEditing(TextSticker sticker) {
    editText.setVisibility(INVISIBLE);
    if (isNewText) {
      contentView.addTextSticker(sticker);
    } else {
      contentView.refreshCanvas();
    }

    removeEditText();
  }

  public void removeEditText() {
    if (editText != null) {
      container.removeView(editText);
      // Dropping the reference makes the next add or edit build a fresh editor.
      editText = null;
    }
  }

  public Bitmap getResultBitmap() {
    return this.contentView.getResultBitmap();
  }

  public StickerContentView getStickerContentView() {
    return contentView;
  }

  public void setStickerContentView(StickerContentView contentView) {
    this.contentView = contentView;
    contentView.setStickerView(this);
  }
}
