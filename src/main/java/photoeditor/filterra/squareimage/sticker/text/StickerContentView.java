/*
 * Hosts a CanvasView inside an inflated RelativeLayout and places bitmap and text stickers on it.
 * Each sticker is handed to the canvas with a base matrix, a translation matrix and a scale
 * matrix. The canvas reports taps, double taps, background touches and the delete control back
 * through StickerListener, and these callbacks keep the sticker field pointing at the current
 * sticker. A paired TextStickerView, set with setStickerView, opens its editor on a double-tapped
 * text sticker, and its finishEditing calls addTextSticker or refreshCanvas here. After a sticker
 * is added or refreshed, the canvas is made visible, drawing is started and it is invalidated.
 */
package photoeditor.filterra.squareimage.sticker.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.sticker.touch.StickerListener;
import photoeditor.filterra.squareimage.sticker.core.CanvasView;
import photoeditor.filterra.squareimage.sticker.core.BitmapSticker;
import photoeditor.filterra.squareimage.sticker.core.TextBitmapSticker;
import photoeditor.filterra.squareimage.sticker.text.style.TextSticker;
import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * 贴图个性化设置视图
 */

public class StickerContentView extends FrameLayout implements StickerListener {
  private RelativeLayout contentLayout;
  private CanvasView canvasView;
  private TextStickerView stickerView;
  /**
   * The current sticker: the last text sticker added or any sticker tapped, and null after a
   * removal; refreshCanvas and the double-tap path expect it to be a TextBitmapSticker.
   */
  protected BitmapSticker sticker;

  /**
   * Bound to the looper of the thread that builds the view, so posted editor work runs after the
   * current touch event has been handled.
   */
  private Handler handler = new Handler();
  private float offsetX = 0;
  private float offsetY = 0;

  public StickerContentView(Context context) {
    super(context);
    initView();
  }

  public StickerContentView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  public StickerContentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public StickerContentView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initView();
  }

  /**
   * Inflates the layout without a parent and adds it as a child, then prepares the canvas and
   * registers this view as its listener, so every constructor leaves the canvas ready before a
   * sticker is added.
   */
  private void initView() {
    contentLayout = (RelativeLayout) LayoutInflater.from(getContext())
        .inflate(R.layout.text_stikcer_content_view, null);

    this.addView(contentLayout);

    canvasView = (CanvasView) contentLayout.findViewById(R.id.textSurfaceView);
    canvasView.initCanvas();
    canvasView.setStickerCallBack(this);
    canvasView.setVisibility(VISIBLE);
  }

  /**
   * Honeycomb and later place the canvas with setX/setY; older versions use layout margins
   * instead. Sizes are truncated, so a width of 320.7 becomes 320.
   */
  @SuppressLint("NewApi") private void setSurfaceSize(RectF rectF) {
    if (canvasView != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        canvasView.setX(rectF.left);
        canvasView.setY(rectF.top);
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams((int) rectF.width(), (int) rectF.height());
        canvasView.setLayoutParams(params);
      } else {
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams((int) rectF.width(), (int) rectF.height());
        params.leftMargin = (int) rectF.left;
        params.topMargin = (int) rectF.top;
        canvasView.setLayoutParams(params);
      }
    }
  }

  /**
   * Re-renders the current text sticker after an edit and passes its new unscaled pixel size to
   * the canvas; with no current sticker nothing is redrawn.
   */
  public void refreshCanvas() {
    if (sticker != null) {
      TextBitmapSticker curSticker = (TextBitmapSticker) sticker;
      curSticker.renderText();
      int textWidth = curSticker.getWidth();
      int textHeight = curSticker.getHeight();
      canvasView.updateStickerSize(textWidth, textHeight);
      if (canvasView.getVisibility() != View.VISIBLE) {
        canvasView.setVisibility(View.VISIBLE);
      }
      canvasView.startDrawing();
      canvasView.invalidate();
    }
  }

  /**
   * Scales the image so its width is a third of this view's width, e.g. a 540 px wide sticker in a
   * 1080 px view gets baseScale 0.667 and shows 360 px wide, then offsets it by a sixth of the
   * canvas width and height. The result depends on both views having been laid out.
   */
  public void addBitmapSticker(Bitmap bitmap) {
    BitmapSticker bitmapSticker = new BitmapSticker(getWidth());

    bitmapSticker.setBitmap(bitmap);
    float baseScale = (float) getWidth() / 3 / bitmapSticker.getWidth();

    Matrix matrix = new Matrix();
    Matrix trans = new Matrix();
    Matrix scale = new Matrix();
    scale.postScale(baseScale, baseScale);
    trans.postTranslate((float) canvasView.getWidth() / 6, (float) canvasView.getHeight() / 6);

    canvasView.addSticker(bitmapSticker, matrix, trans, scale);
    if (canvasView.getVisibility() != VISIBLE) {
      canvasView.setVisibility(VISIBLE);
    }
    canvasView.invalidate();
    canvasView.startDrawing();
  }

  @Override public void onStickerPressed(BitmapSticker sticker) {
  }

  /**
   * Null or empty text is ignored. The text is rendered at the canvas width, fitted inside five
   * sixths of the canvas, centred, and the combined scale and translation go into trans.
   */
  public void addTextSticker(final TextSticker textSticker) {
    if (textSticker == null || TextUtils.isEmpty(textSticker.getText())) {
      return;
    }

    int width = canvasView.getWidth();
    int height = canvasView.getHeight();

    TextBitmapSticker sticker = new TextBitmapSticker(textSticker, width);

    sticker.renderText();

    float textWidth = sticker.getWidth();
    float textHeight = sticker.getHeight();

    Matrix matrix = new Matrix();
    Matrix trans = new Matrix();
    Matrix scale = new Matrix();
    float wh;
    float fitHeight;
    // For non-zero sizes, wh is the aspect ratio: text wider than five sixths of the canvas gets
    // the height that fits that width, other text keeps textWidth / wh = textHeight, truncated.
    if (textWidth != 0 && textHeight != 0) {
      wh = textWidth / textHeight;

      float maxWidth = width - (width / 6.0f);
      if (textWidth > maxWidth) {
        fitHeight = maxWidth / wh;
      } else {
        fitHeight = (int) (textWidth / wh); // 计算高度
      }
    } else {
      // Zero-size text takes this branch, which skips the division by textHeight.
      wh = textWidth;
      fitHeight = textWidth;
    }
    // Shrinks fitHeight in 6 px steps until it is within five sixths of the canvas height, e.g.
    // height 600 gives maxHeight 500 and fitHeight 512 becomes 506, then 500.
    float maxHeight = height - (height / 6.0f);
    while (true) {
      if (fitHeight <= maxHeight)
        break;
      fitHeight -= 6;
    }

    // Width follows from the ratio, keeping proportions. Example: 600×200 text on a 720×600 canvas
    // gives wh 3, fitHeight 200, fitWidth 600, moveX 60, moveY 200 and scaleTo 1.
    float fitWidth = wh * fitHeight;

    float moveX = (width - fitWidth) / 2;
    // Text wider than the canvas is pinned 5 dp from the left edge instead of centred.
    if (moveX < 0) {
      moveX = DisplayUtils.dpToPx(getContext(), 5.0f);
    }

    float moveY = (height - fitHeight) / 2;
    // Text taller than the canvas starts at half the canvas height.
    if (moveY < 0) {
      moveY = height / 2;
    }

    float scaleTo = fitWidth / textWidth;
    // Scaling is set before the translation is appended, so moveX and moveY are applied in canvas
    // pixels, not scaled ones; matrix and scale stay identity.
    trans.setScale(scaleTo, scaleTo);
    trans.postTranslate(moveX, moveY);
    canvasView.addSticker(sticker, matrix, trans, scale);

    // Stored so that refreshCanvas and a double tap act on this new sticker.
    this.sticker = sticker;

    canvasView.setFocusable(true);
    canvasView.setTouchResult(true);
    // The canvas receives the unscaled rendered size; the fit is carried by trans alone.
    canvasView.updateStickerSize((int) textWidth, (int) textHeight);
    if (canvasView.getVisibility() != VISIBLE) {
      canvasView.setVisibility(View.VISIBLE);
    }
    canvasView.startDrawing();
    canvasView.invalidate();
  }

  /**
   * Called when the delete control is touched. Text stickers release their own bitmap.
   */
  @Override public void onControlTouched() {
    // Takes the sticker the canvas marked for removal; the field is cleared afterwards so a later
    // refresh or double tap cannot reach a removed sticker.
    sticker = canvasView.getCurRemoveSticker();
    if (sticker != null) {
      if (sticker instanceof TextBitmapSticker) {
        ((TextBitmapSticker) sticker).releaseBitmap();
      }
      // An image sticker's bitmap is the sticker bar's cached one, shared with the grid and with
      // other copies of the sticker, so it is not recycled here.
      canvasView.releaseRemovedSticker();
      sticker = null;
    }
    // Only a hint to the runtime; collection is not guaranteed.
    System.gc();
  }

  @Override public void onStickerTapped(BitmapSticker sticker) {
    // A null tap leaves the current selection unchanged.
    if (sticker != null) {
      this.sticker = sticker;
    }
  }

  @Override public void onBackgroundTouched() {
    canvasView.setTouchResult(false);
  }

  /**
   * Only text stickers open the editor. The work is posted so it runs after touch handling, and
   * drawing stops while the editor covers the canvas.
   */
  @Override public void onStickerDoubleTapped() {
    if (stickerView != null && sticker != null && sticker instanceof TextBitmapSticker) {
      handler.post(new Runnable() {
        @Override public void run() {
          stickerView.editExistingText(((TextBitmapSticker) sticker).getRenderer());

          canvasView.stopDrawing();
          stickerView.onEditCancelled();
        }
      });
    }
  }

  /**
   * Returns null rather than a composed bitmap when the canvas holds no stickers.
   */
  public Bitmap getResultBitmap() {
    if (getStickerCount() > 0) {
      return canvasView.getResultBitmap();
    } else {
      return null;
    }
  }

  public int getStickerCount() {
    if (canvasView == null) {
      return 0;
    } else {
      return canvasView.getStickersCount();
    }
  }

  public void setStickerView(TextStickerView stickerView) {
    this.stickerView = stickerView;
  }

  /**
   * VISIBLE shows the canvas and restarts drawing; any other value invalidates and stops drawing
   * but leaves the view's own visibility unchanged.
   */
  public void setSurfaceVisibility(int visibility) {
    if (canvasView != null) {
      if (visibility == VISIBLE) {
        if (canvasView.getVisibility() != View.VISIBLE) {
          canvasView.setVisibility(View.VISIBLE);
        }
        canvasView.startDrawing();
      } else {
        canvasView.invalidate();
        canvasView.stopDrawing();
      }
    }
  }
}
