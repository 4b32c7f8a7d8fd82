/*
 * Hosts a square photo editor. It takes an image URI from the launching intent, decodes it into
 * originalBitmap, shows it in squareView, and lets the bottom bar open one tool panel at a time
 * inside toolLayout or snapLayout. Each show method first calls hideAllBars, which tears down
 * whichever panel exists and nulls its field, so a non-null panel field means that panel is on
 * screen and a second tap on its item closes it. Blur, mosaic, overlay and vignette share the
 * single seekBar, and each installs its own listener when opened. Saving and sharing merge
 * squareView's result with the sticker layer in getMergedBitmap and hand it to SaveImageTask,
 * while banner and interstitial ads are loaded alongside.
 */
package photoeditor.filterra.squareimage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.BackgroundItem;
import photoeditor.filterra.squareimage.model.FilterItem;
import photoeditor.filterra.squareimage.model.FrameItem;
import photoeditor.filterra.squareimage.sticker.text.TextStickerView;
import photoeditor.filterra.squareimage.util.BitmapUtils;
import photoeditor.filterra.squareimage.util.BlurUtil;
import photoeditor.filterra.squareimage.util.CameraResultHelper;
import photoeditor.filterra.squareimage.util.ColorUtils;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.util.KeyboardLayoutFixer;
import photoeditor.filterra.squareimage.util.MosaicUtil;
import photoeditor.filterra.squareimage.util.NetworkUtil;
import photoeditor.filterra.squareimage.util.SaveImageTask;
import photoeditor.filterra.squareimage.util.ToastUtil;
import photoeditor.filterra.squareimage.view.AdjustView;
import photoeditor.filterra.squareimage.view.BackgroundBarView;
import photoeditor.filterra.squareimage.view.BottomBar;
import photoeditor.filterra.squareimage.view.CommonBarView;
import photoeditor.filterra.squareimage.view.EditBarView;
import photoeditor.filterra.squareimage.view.FilterBarView;
import photoeditor.filterra.squareimage.view.FrameBarView;
import photoeditor.filterra.squareimage.view.GradientView;
import photoeditor.filterra.squareimage.view.SquareView;
import photoeditor.filterra.squareimage.view.StickerBarView;
import photoeditor.filterra.squareimage.view.MessageDialog;
import photoeditor.filterra.squareimage.view.seekbar.CustomSeekbar;
import photoeditor.filterra.squareimage.view.snap.MoveSnapView;
import photoeditor.filterra.squareimage.view.snap.SnapBar;
import photoeditor.filterra.squareimage.weight.KeyboardLayout;

/**
 * Listens to the bottom bar, the common bar and the edit bar. Their item clicks arrive in
 * onBottomItemClick, onCommonItemClick and onEditItemClick as integer item types that each switch
 * maps to a tool.
 */
public class EditActivity extends BaseActivity implements
        BottomBar.OnBottomBarListener,
        CommonBarView.OnCommonListener,
        EditBarView.OnEditBarListener
{

    /**
     * The Bind fields are filled by ButterKnife.bind in initLayout and stay null until then, so
     * none of them may be touched earlier.
     */
    @Bind(R.id.adLayout)
    LinearLayout adLayout;
    @Bind(R.id.bottomBar)
    BottomBar bottomBar;
    @Bind(R.id.imgLayout)
    View imgLayout;
    @Bind(R.id.keyboardLayout)
    KeyboardLayout keyboardLayout;
    @Bind(R.id.seekBar)
    CustomSeekbar seekBar;
    @Bind(R.id.seekbarLayout)
    FrameLayout seekbarLayout;
    @Bind(R.id.snapEditText)
    EditText snapEditText;
    @Bind(R.id.snapLayout)
    FrameLayout snapLayout;
    @Bind(R.id.squareView)
    SquareView squareView;
    @Bind(R.id.stickerView)
    TextStickerView stickerView;
    @Bind(R.id.toolLayout)
    FrameLayout toolLayout;
    /**
     * Built on the first exit request and reused afterwards, so its confirm action is attached
     * only once.
     */
    MessageDialog confirmDialog;
    AdView bannerAd;
    /**
     * vignetteMode, overlayEnabled, blurMode and mosaicMode record which seekbar tool is open.
     * hideAllBars clears all four, and the matching toggle methods test them to choose between
     * opening and closing.
     */
    private boolean vignetteMode;
    /**
     * Decoded once in bindListeners. It is the source for filter previews, mosaic crops and the
     * blur fallback, and it is what a failed merge returns, which is why onActivityResult guards
     * against recycling it.
     */
    private Bitmap originalBitmap;
    /**
     * Source for the blurred background. It can be the 300x300 crop cut by showCommonBar,
     * originalBitmap itself, or an image the user picked in onActivityResult.
     */
    private Bitmap blurBitmap;
    private CommonBarView commonBar;
    private GradientView gradientView;
    private boolean overlayEnabled;
    private EditBarView editBar;
    private BackgroundBarView backgroundBar;
    private StickerBarView stickerBar;
    private FilterBarView filterBar;
    private FrameBarView frameBar;
    private AdjustView adjustView;
    private SnapBar snapBar;
    private InputMethodManager inputMethodManager;
    /**
     * True while a tool counts as open. onKeyDown uses it so back closes the tool before the exit
     * dialog is offered.
     */
    private boolean toolBarShown;
    /**
     * Set by the first share made while online. From then on every share saves and sends the image
     * directly.
     */
    private boolean hasInterstitialShown;
    private boolean blurMode;
    private boolean mosaicMode;
    /**
     * Set by applyBlur and cleared by hideAllBars and resetEditState. While it is true, a blur tap
     * in the common bar opens the image picker instead of redrawing.
     */
    private boolean blurReady = false;
    /**
     * These four defaults match the values resetEditState restores. Change them together.
     */
    private int overlaySize = 2;
    private int filterIndex = 0;
    private int blurProgress = 20;
    private int mosaicProgress = 2;

    /**
     * Created with the activity on the main thread's looper, so anything posted through it runs on
     * the UI thread whatever thread MosaicUtil calls back on.
     */
    private Handler handler = new Handler();
    private boolean isColorStrawMode = false;

    /**
     * Returns squareView's result with the sticker layer drawn over it, or originalBitmap if any
     * step throws. In that case the returned image carries none of the edits or stickers.
     */
    private Bitmap getMergedBitmap() {
        Bitmap mergedBitmap;
        try {
            mergedBitmap = squareView.getResultBitmap();
            Canvas canvas = new Canvas(mergedBitmap);
            // Adds anti-aliasing and bitmap filtering to every draw on this canvas, which smooths
            // the sticker layer when it is scaled.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Bitmap overlayBitmap = stickerView.getResultBitmap();
            if (overlayBitmap != null) {
                // The whole sticker layer is stretched onto the whole result. For example, a
                // 540x540 layer drawn onto a 1080x1080 result is scaled by two on each side.
                canvas.drawBitmap(overlayBitmap,
                        new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
                        new RectF(0, 0, mergedBitmap.getWidth(), mergedBitmap.getHeight()), null);
                // The sticker layer is needed only for this merge, so it is recycled right after
                // drawing. Only the merged bitmap goes back to the caller.
                if (!overlayBitmap.isRecycled()) {
                    overlayBitmap.recycle();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Canvas rejects an immutable bitmap with an exception, and that case also lands here
            // and falls back to the plain decoded image.
            mergedBitmap = originalBitmap;
        }
        return mergedBitmap;
    }

    /**
     * Both the back key with no tool open and the back button reach this method. Confirming
     * dismisses the dialog before finishing, so the dialog is not left attached to a finishing
     * activity.
     */
    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this);
            confirmDialog.setConfirmAction(R.string.really_not_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Creates a new AdView on each call and appends it to adLayout. It is called once, from
     * bindListeners, after the image has loaded. The listener overrides only call through to the
     * defaults.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(AdSize.BANNER);
        adLayout.addView(bannerAd);
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        bannerAd.loadAd(adRequest);
    }

    InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * The request and the interstitial are built once and reused. Each call attaches a fresh
     * listener that shows the ad as soon as it loads and then starts a load. Calls come from
     * bindListeners, after each save and from the first online share.
     */
    private void loadInterstitialAd() {
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Slides the view from height pixels below its laid-out position up to that position in 200
     * ms. Callers pass the common_h dimension as the start offset.
     */
    private void animateIn(View view, int height) {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    // The first share while online loads an interstitial instead of sharing.
    private void shareImage(String pkg, String subject, String text) {
        // The image is shared only on a tap while offline, or on any tap after
        // hasInterstitialShown is set. The first online tap only starts the ad, so the user has to
        // tap share again.
        if (hasInterstitialShown || !NetworkUtil.isConnected(getApplicationContext())) {
            final Bitmap mergedBitmap = getMergedBitmap();
            // The merged image is stored by the task, and onSaved passes the stored path to
            // shareTo. The anonymous listener can use pkg, subject and text because these
            // parameters are effectively final.
            new SaveImageTask(this, getString(R.string.app_name), mergedBitmap, false, new SaveImageTask.OnSaveListener() {
                public void onFailed() {
                    Toast.makeText(context, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                }

                public void onSaved(String path) {
                    shareTo(path, pkg, subject, text);
                }
            }).execute();
        }
        else{
            hasInterstitialShown = true;
            loadInterstitialAd();
        }
    }

    /**
     * Toggles the snap text bar in snapLayout, and with a bar already present it only closes it. A
     * new bar receives snapEditText and inputMethodManager, so initData must have set the manager
     * first. addNewItem true keeps the text that onSnapViewSelected just put into the field, and
     * false starts from an empty field.
     */
    private void showSnapBar(boolean addNewItem) {
        if (snapBar != null) {
            hideAllBars();
        } else {
            hideAllBars();
            snapBar = new SnapBar(this, snapEditText, inputMethodManager);
            if (!addNewItem) {
                snapEditText.setText("");
            }
            snapBar.setOnSnapBarListener(new SnapBar.SnapBarListener() {
                // The text is committed through hideSnapInput before hideAllBars releases and
                // removes the bar.
                public void onDone() {
                    hideSnapInput();
                    hideAllBars();
                }

                public void onKeyboardRequested() {
                    showSnapInput(false);
                }
            });
            snapLayout.addView(snapBar);
            snapBar.selectKeyboard();
        }
    }

    /**
     * With a null pkg the system chooser handles the send. Otherwise the intent is pinned to that
     * package, but only if the package is installed. Returns true only when startActivity was
     * reached. A failed launch is told to the user and leaves the result false.
     */
    private boolean shareTo(String path, String pkg, String subject, String text) {
        // ok becomes true only after startActivity returns. A missing package or a thrown launch
        // leaves it false.
        boolean ok = false;
        Uri uri = Uri.fromFile(new File(path));
        if (uri == null) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
        } else {
            try {
                // A null pkg skips the install check, so the send is offered to any app that
                // accepts images.
                if (pkg == null || ColorUtils.isPackageInstalled(this, pkg)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    if (pkg != null) {
                        shareIntent.setPackage(pkg);
                    }
                    startActivity(shareIntent);
                    ok = true;
                } else {
                    Toast.makeText(this, R.string.warning_no_installed, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.warning_no_share, Toast.LENGTH_LONG).show();
            }
        }
        return ok;
    }

    /**
     * Called when the snap bar asks for the keyboard, with clearEditText false, so text typed so
     * far stays in the field.
     */
    private void showSnapInput(boolean clearEditText) {
        squareView.getSnapView().setSnapTextColor(Color.WHITE);
        snapEditText.setVisibility(View.VISIBLE);
        showKeyboard(clearEditText);
    }

    /**
     * hideSnapInput turns focusability off, so it has to be restored here. requestFocus only
     * succeeds on a focusable view, and the soft keyboard is then opened on that focused field.
     */
    private void showKeyboard(boolean clearEditText) {
        if (clearEditText) {
            snapEditText.setText("");
        }
        snapEditText.setFocusable(true);
        snapEditText.setFocusableInTouchMode(true);
        snapEditText.requestFocus();
        inputMethodManager.showSoftInput(snapEditText, 0);
    }

    private void initEmpty() {

    }

    /**
     * A tap while the common bar or the gradient view is open only closes all panels, and
     * hideAllBars leaves toolBarShown false. Opening sets it after hideAllBars, so back closes the
     * bar first.
     */
    private void showCommonBar() {
        if (commonBar != null || gradientView != null) {
            hideAllBars();
        } else {
            hideAllBars();
            toolBarShown = true;
            commonBar = new CommonBarView(context);
            commonBar.setOnCommonListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            toolLayout.addView(commonBar, lp);
            animateIn(commonBar, getResources().getDimensionPixelSize(R.dimen.common_h));


            // The 300x300 center crop is cut only when there is no live blur source, and it is
            // then reused. applyBlur and the background bar later start from this same bitmap
            // instead of the full image.
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                blurBitmap = BitmapUtils.cropCenter(originalBitmap, 300, 300);
            }
            commonBar.setBlurImage(blurBitmap);
        }
    }

    /**
     * Sets up the shared seekbar for blur but leaves the common bar open, unlike toggleBlurBar,
     * which calls hideAllBars and sets blurMode. The blur is drawn once right away from the stored
     * blurProgress, and again each time the thumb is released, not while dragging.
     */
    private void showBlurSeekBar() {

        seekbarLayout.setVisibility(View.VISIBLE);
        // Both bars are checked because either one may be the open panel showing the blur preview.
        if (blurBitmap != null && commonBar != null) {
            commonBar.setBlurImage(blurBitmap);
        }
        if (blurBitmap != null && backgroundBar != null) {
            backgroundBar.setBlurBitmap(blurBitmap);
        }
        // The range is 0 to 100, and applyBlur turns the stored progress into a blur radius.
        seekBar.setMax(100);
        seekBar.setStep(0);
        seekBar.setMinimumHeight(5);
        seekBar.setProgress(blurProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurProgress = seekBar.getProgress();
                applyBlur();
            }
        });
        applyBlur();
    }

    /**
     * The bottom bar's blur tool. A call while blurMode is set closes everything, and otherwise it
     * opens with the same seekbar setup as showBlurSeekBar.
     */
    private void toggleBlurBar() {
        if (blurMode) {
            hideAllBars();
        } else {
            hideAllBars();
            blurMode = true;

            seekbarLayout.setVisibility(View.VISIBLE);
            if (blurBitmap != null && commonBar != null) {
                commonBar.setBlurImage(blurBitmap);
            }
            if (blurBitmap != null && backgroundBar != null) {
                backgroundBar.setBlurBitmap(blurBitmap);
            }
            seekBar.setMax(100);
            seekBar.setStep(0);
            seekBar.setMinimumHeight(5);
            seekBar.setProgress(blurProgress);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    blurProgress = seekBar.getProgress();
                    applyBlur();
                }
            });
            applyBlur();
        }
    }

    /**
     * Builds the blurred background from a 400x400 center crop of blurBitmap. The radius is 55
     * times progress out of 100, truncated: the default 20 gives 11, 50 gives 27 and 100 gives 55.
     * Progress 0 skips the blur and uses the sharp crop.
     */
    private void applyBlur() {
        blurReady = true;
        // If the blur source is missing or recycled, the original image is used, so this method
        // always has something to crop.
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            blurBitmap = originalBitmap;
        }
        Bitmap newBitmap = BitmapUtils.cropCenter(blurBitmap, 400, 400);
        if (newBitmap != null) {
            if (blurProgress > 0) {
                newBitmap = BlurUtil.blur(newBitmap, (int) (55 * ((float) blurProgress / 100)), true);
            }
            // The blur result is checked again because BlurUtil can hand back null, and in that
            // case the background stays as it was.
            if (newBitmap != null) {
                BitmapDrawable secondaryBackground = new BitmapDrawable(getResources(), newBitmap);
                secondaryBackground.setDither(true);
                squareView.setSquareBackground(secondaryBackground);
            }
        }
    }

    /**
     * Opening clears the shadow, both in squareView and in its shadowApplied flag, before the
     * mosaic background is drawn. The seekbar runs from 0 to 10, and applyMosaic raises 0 to 1.
     */
    private void toggleMosaicBar() {
        if (mosaicMode) {
            hideAllBars();
        } else {
            hideAllBars();
            seekbarLayout.setVisibility(View.VISIBLE);
            mosaicMode = true;
            squareView.setShadow(0);
            squareView.shadowApplied = false;
            seekBar.setMax(10);
            seekBar.setStep(0);
            seekBar.setProgress(mosaicProgress);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Like the other seekbar tools, the mosaic is redrawn only when the thumb is
                // released.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mosaicProgress = seekBar.getProgress();
                    applyMosaic();
                }
            });
            applyMosaic();

        }
    }

    /**
     * Same seekbar setup as toggleMosaicBar, but it also resets every edit and turns off the color
     * straw first. It does not set mosaicMode.
     */
    private void showMosaicBar() {
        squareView.setColorStraw(false);
        seekbarLayout.setVisibility(View.VISIBLE);
        resetEditState();
        squareView.setShadow(0);
        squareView.shadowApplied = false;
        seekBar.setMax(10);
        seekBar.setStep(0);
        seekBar.setProgress(mosaicProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mosaicProgress = seekBar.getProgress();
                applyMosaic();
            }
        });
        applyMosaic();
    }

    /**
     * Opens only when no gradient view exists. Unlike the other show methods, a second call does
     * not close it, and closing relies on hideAllBars.
     */
    private void showGradientBar() {
        if (gradientView == null) {
            hideAllBars();
            toolBarShown = true;
            gradientView = new GradientView(context);
            gradientView.setOnGradientBgListener(new GradientView.GradientBgListener() {
                // hideAllBars runs first and nulls gradientView. Without that, showCommonBar would
                // see the gradient view still open and only close panels instead of reopening the
                // common bar.
                public void onBackPressed() {
                    hideAllBars();
                    showCommonBar();
                }

                public void onAngleChanged(float value) {
                    squareView.setHueValue(value);
                    squareView.applyHueFilter();
                }

                public void onBackgroundSelected(Drawable drawable) {
                    squareView.setHueValue(0);
                    squareView.setSquareBackground(drawable);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            toolLayout.addView(gradientView, lp);
            animateIn(gradientView, getResources().getDimensionPixelSize(R.dimen.common_h));
        }
    }

    private void toggleColorStraw() {
        // Read from the square view: other tools turn the straw off without telling this flag.
        isColorStrawMode = !squareView.isColorStrawEnabled();
        squareView.setColorStraw(isColorStrawMode);
        squareView.invalidate();
    }

    /**
     * Toggles the edit bar, whose item clicks come back through onEditItemClick. toolBarShown is
     * set by onBottomItemClick rather than here.
     */
    private void showEditBar() {
        if (editBar != null) {
            hideAllBars();
        } else {
            hideAllBars();
            editBar = new EditBarView(context);
            editBar.setOnEditBarListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            toolLayout.addView(editBar, lp);
            animateIn(editBar, getResources().getDimensionPixelSize(R.dimen.common_h));
        }
    }

    private void showBackgroundBar() {
        if (backgroundBar != null) {
            hideAllBars();
        } else {
            hideAllBars();
            backgroundBar = new BackgroundBarView(context);
            backgroundBar.setOnBackgroundListener(new BackgroundBarView.OnBackgroundListener() {
                // The seekbar is hidden first because the mosaic or blur tool it belonged to is
                // being undone.
                public void onReset() {
                    seekbarLayout.setVisibility(View.GONE);
                    // Reset also clears the mosaic intensity and all other edits.
                    squareView.backgroundColor = Color.WHITE;
                    squareView.setMosaicIntensity(0);
                    resetEditState();
                }

                public void onHueChanged(float degrees) {
                    squareView.setHueValue(degrees);
                    squareView.applyHueFilter();
                }

                public void onColorChanged(int color) {
                    squareView.setSquareBackground(color);
                }

                // Tiled items repeat in both directions across the square. Other items are drawn
                // as one bitmap drawable, which by default fills its bounds.
                public void onTileChanged(BackgroundItem background) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), background.getBitmap());
                    if (background.isTiled()) {
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bitmapDrawable.setDither(true);
                    }
                    squareView.setSquareBackground(bitmapDrawable);
                }

                public void onPanelOpened() {
                    seekbarLayout.setVisibility(View.GONE);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            toolLayout.addView(backgroundBar, lp);
            animateIn(backgroundBar, getResources().getDimensionPixelSize(R.dimen.common_h));

            // The bar gets a blur source even if the common bar never cut one, falling back to the
            // full original image.
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                blurBitmap = originalBitmap;
            }
            backgroundBar.setBlurBitmap(blurBitmap);
        }
    }

    /**
     * Toggles the sticker picker. bindListeners makes stickerView and squareView share one sticker
     * content view, so a picked sticker lands in that shared view.
     */
    private void showStickerBar() {
        if (stickerBar != null) {
            hideAllBars();
        } else {
            hideAllBars();
            stickerBar = new StickerBarView(this);
            stickerBar.setOnBottomStickerListener(new StickerBarView.OnStickerSelectedListener() {
                @Override
                public void onStickerSelected(BackgroundItem sticker) {
                    stickerView.getStickerContentView().addBitmapSticker(sticker.getBitmap());
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            toolLayout.addView(stickerBar, lp);
            animateIn(stickerBar, getResources().getDimensionPixelSize(R.dimen.common_h));
        }
    }

    /**
     * The bar gets the original bitmap and the last chosen filterIndex. Because neither
     * hideAllBars nor resetEditState resets filterIndex, the choice carries over when the bar is
     * reopened.
     */
    private void showFilterBar() {
        if (filterBar != null) {
            hideAllBars();
        } else {
            hideAllBars();
            filterBar = new FilterBarView(this, originalBitmap, filterIndex);
            filterBar.setOnFilterChangedListener(new FilterBarView.OnFilterChangedListener() {
                @Override
                public void onFilterSelected(FilterItem filterItem, int position) {
                    filterIndex = position;
                    squareView.setFilter(filterItem.getFilterType());
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            toolLayout.addView(filterBar, lp);
            animateIn(filterBar, getResources().getDimensionPixelSize(R.dimen.common_h));
        }
    }

    /**
     * Toggles the frame picker. clear passes null to remove the frame, and a selection applies the
     * chosen FrameItem directly.
     */
    private void showFrameBar() {
        if (frameBar != null) {
            hideAllBars();
        } else {
            hideAllBars();
            frameBar = new FrameBarView(this);
            frameBar.setOnFrameChangeListener(new FrameBarView.FrameChangeListener() {
                public void clear() {
                    squareView.setFrame(null);
                }

                public void onFrameSelected(FrameItem frameItem, int position) {
                    squareView.setFrame(frameItem);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            toolLayout.addView(frameBar, lp);
            animateIn(frameBar, getResources().getDimensionPixelSize(R.dimen.common_h));
        }
    }

    /**
     * AdjustView receives squareView itself, and no adjust values are kept in this activity, so
     * releasing the view is all hideAllBars has to do.
     */
    private void showAdjustBar() {
        if (adjustView != null) {
            hideAllBars();
        } else {
            hideAllBars();
            adjustView = new AdjustView(this, squareView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            toolLayout.addView(adjustView, lp);
            animateIn(adjustView, getResources().getDimensionPixelSize(R.dimen.common_h));
        }
    }

    /**
     * The text goes to the snap view first, while the field still holds it. Only then is the field
     * made unfocusable and hidden, and the keyboard is closed only if an input method is active.
     */
    private void hideSnapInput() {
        squareView.getSnapView().addText(snapEditText);
        snapEditText.setFocusable(false);
        snapEditText.setFocusableInTouchMode(false);
        snapEditText.setVisibility(View.INVISIBLE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(snapEditText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Restores the field defaults and clears squareView's edits but leaves any open panel in
     * place. Callers that also want panels gone call hideAllBars. filterIndex is kept.
     */
    private void resetEditState() {
        vignetteMode = false;
        overlayEnabled = false;
        blurMode = false;
        mosaicMode = false;
        blurReady = false;
        blurProgress = 20;
        overlaySize = 2;
        mosaicProgress = 2;
        squareView.clearEdits();
        if (commonBar != null) {
            commonBar.setSelectedState(false);
        }
    }

    /**
     * Each panel present is cleared, removed from its parent layout and set to null, and a null
     * field is what every show method tests to decide between opening and closing. It runs at the
     * start of every show method and in onDestroy, so it must cope with any mix of open and absent
     * panels.
     */
    private void hideAllBars() {
        toolBarShown = false;
        vignetteMode = false;
        overlayEnabled = false;
        blurMode = false;
        mosaicMode = false;
        seekbarLayout.setVisibility(View.GONE);
        if (commonBar != null) {
            commonBar.clearItems();
            toolLayout.removeView(commonBar);
            commonBar = null;
        }
        if (gradientView != null) {
            gradientView.resetSelection();
            toolLayout.removeView(gradientView);
            gradientView = null;
        }
        if (editBar != null) {
            editBar.clearItems();
            toolLayout.removeView(editBar);
            editBar = null;
        }
        if (backgroundBar != null) {
            backgroundBar.clearViews();
            toolLayout.removeView(backgroundBar);
            backgroundBar = null;
        }
        if (stickerBar != null) {
            stickerBar.release();
            toolLayout.removeView(stickerBar);
            stickerBar = null;
        }
        if (filterBar != null) {
            filterBar.clearFilters();
            toolLayout.removeView(filterBar);
            filterBar = null;
        }
        if (frameBar != null) {
            frameBar.clear();
            toolLayout.removeView(frameBar);
            frameBar = null;
        }
        if (adjustView != null) {
            adjustView.release();
            toolLayout.removeView(adjustView);
            adjustView = null;
        }
        if (snapBar != null) {
            snapBar.release();
            snapLayout.removeView(snapBar);
            snapBar = null;
        }
        seekbarLayout.setVisibility(View.GONE);
        if(seekBar != null) {
            seekBar.destroyDrawingCache();
        }

        // With blurReady cleared, the next blur tap in a freshly opened common bar redraws the
        // blur instead of opening the picker.
        blurReady = false;
    }

    /**
     * Merges and stores the image. On success an interstitial is requested and shown once it
     * loads, and the stored path is shown in a toast.
     */
    private void saveImage() {
        Bitmap mergedBitmap = getMergedBitmap();
        new SaveImageTask(this, getString(R.string.app_name), mergedBitmap, true, new SaveImageTask.OnSaveListener() {
            public void onFailed() {
                Toast.makeText(context, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            }

            public void onSaved(String path) {
                loadInterstitialAd();
                Toast.makeText(context, "SaveTo:" + path, Toast.LENGTH_LONG).show();
            }
        }).execute();
    }

    /**
     * The no-title feature has to be requested before setContentView, which the framework
     * enforces. ButterKnife.bind must follow setContentView so the required views exist, and
     * imgLayout is then stretched to the full screen height.
     */
    @Override
    public void initLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        KeyboardLayoutFixer.attach(this);
        imgLayout.getLayoutParams().height = DisplayUtils.getScreenHeight(getApplicationContext());
    }

    /**
     * Wires the snap text flow. Tapping an existing snap text pulls it back into the edit field,
     * while Done or back commits it through hideSnapInput. inputMethodManager is fetched here, and
     * showSnapBar and hideSnapInput both rely on it.
     */
    @Override
    public void initData() {
        squareView.getSnapView().setOnSnapViewListener(new MoveSnapView.SnapViewListener() {
            @Override
            public void onSnapViewSelected(TextView selectedTextView) {
                // The text is copied only if the tapped view belongs to the snap view, and the
                // cursor goes to its end. The view is then removed, and hideSnapInput adds the
                // edited text back, so editing does not leave a duplicate.
                if (squareView.getSnapView().hasChildView(selectedTextView)) {
                    snapEditText.setText(selectedTextView.getText());
                    snapEditText.setSelection(snapEditText.length());
                }
                if (squareView.getSnapView().removeSnapView(selectedTextView)) {
                    snapEditText.setVisibility(View.VISIBLE);
                    showSnapBar(true);
                    showKeyboard(false);
                }
            }
        });
        snapEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Done does nothing without a snap bar, so the field is not committed
                        // twice after the bar has closed.
                        if (snapBar != null) {
                            snapBar.release();
                            hideSnapInput();
                            hideAllBars();
                        }
                        break;
                }
                // Returns true for every action, so the editor applies no default handling to any
                // of them, not only Done.
                return true;
            }
        });
        snapEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back while the field holds key focus commits the text and closes the bar. The
                // event is consumed, so onKeyDown does not also treat it as an exit request.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (snapBar != null) {
                        snapBar.release();
                    }
                    hideSnapInput();
                    hideAllBars();
                    result = true;
                }
                return result;
            }
        });
        inputMethodManager = (InputMethodManager) snapEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passes the keyboard height and screen height to the open snap bar so its panels can be
        // laid out around the keyboard.
        keyboardLayout.setOnKeyboardChangeListener(new KeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int keyboardHeight, int screenHeight) {
                // Once the keyboard hides, its space is left to the snap bar's lists.
                if (snapBar != null && isShowing) {
                    snapBar.layoutPanels(keyboardHeight, screenHeight);
                }
            }
        });
    }

    /**
     * The color straw is turned off for every item before acting, so a straw left on from the
     * common bar never stays active in another tool.
     */
    @Override
    public void onBottomItemClick(int itemType) {
        int glowSize = 0;
        squareView.setColorStraw(false);
        switch (itemType) {
            // Item types come from the bottom bar's items, and 0 is not handled. Most
            // items set toolBarShown after the call (its hideAllBars clears it), true while the
            // panel is open, so back closes the panel before it offers to exit.
            case 1:
                showCommonBar();
                break;
            case 2:
                showEditBar();
                toolBarShown = editBar != null;
                break;
            case 3:
                showBackgroundBar();
                toolBarShown = backgroundBar != null;
                break;
            case 4:
                showStickerBar();
                toolBarShown = stickerBar != null;
                break;
            case 5:
                showOverlayBar();
                toolBarShown = overlayEnabled;
                break;
            case 6:
                showFilterBar();
                toolBarShown = filterBar != null;
                break;
            case 7:
                hideAllBars();
                toolBarShown = true;
                // Adding text opens no panel, but toolBarShown is set, so the next back press
                // clears selections instead of asking to exit.
                stickerView.addEmptyText();
                break;
            case 8:
                showFrameBar();
                toolBarShown = frameBar != null;
                break;
            case 9:
                showVignetteBar();
                toolBarShown = vignetteMode;
                break;
            case 10:
                showAdjustBar();
                toolBarShown = adjustView != null;
                break;
            case 11:
                toggleMosaicBar();
                toolBarShown = mosaicMode;
                break;
            case 12:
                toggleBlurBar();
                toolBarShown = blurMode;
                break;
            case 13:
                showSnapBar(false);
                toolBarShown = snapBar != null;
                break;
            case 14:
                hideAllBars();
                // Toggles the glow: size 10 when no shadow is applied, otherwise 0. toolBarShown
                // stays false after hideAllBars because no panel opens.
                if(!squareView.shadowApplied){
                    glowSize = 10;
                }
                squareView.setShadow(glowSize);
                break;
        }
    }

    /**
     * Loads the image passed as EXTRA_STREAM. A missing extra or a failed decode shows a toast and
     * finishes. The square view is sized to the screen width on both sides.
     */
    @Override
    public void bindListeners() {
        int screenWidth = DisplayUtils.getScreenWidth(getApplication());
        squareView.getLayoutParams().width = screenWidth;
        squareView.getLayoutParams().height = screenWidth;
        squareView.invalidate();
        // Gives stickerView the sticker content view that squareView owns, so both work on the
        // same set of stickers.
        stickerView.setStickerContentView(squareView.getStickerContentView());
        Parcelable parcelableExtra = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (parcelableExtra == null) {
            ToastUtil.show(getApplicationContext(), "load image failed");
            finish();
        } else {
            Uri uri = (Uri) parcelableExtra;
            originalBitmap = BitmapUtils.decodeSampledBitmapFromUri(getApplication(), uri, 960);
            if (originalBitmap == null) {
                ToastUtil.show(getApplicationContext(), "load image failed");
                finish();
            } else {
                squareView.setImageBitmap(originalBitmap);
                // The boolean "snap" extra selects the snap item set and skips opening a panel
                // automatically.
                if (getIntent().getBooleanExtra("snap", false)) {
                    bottomBar.showSnapItems();
                } else {
                    bottomBar.showDefaultItems();
                    // Opens the panel of the item the bar starts with highlighted (edit).
                    bottomBar.notifySelection();
                }
                // Ads are loaded only after the image has decoded, so a failed load finishes
                // without requesting any.
                loadBannerAd();
                loadInterstitialAd();
                initEmpty();
            }
        }
    }

    /**
     * Common bar item types run from 1 to 7. Every item except 1 and 6 turns the color straw off
     * on its own, and item 6 toggles the straw itself.
     */
    @Override
    public void onCommonItemClick(int itemType) {
        switch (itemType) {
            case 1:
                seekbarLayout.setVisibility(View.GONE);
                resetEditState();
                break;
            case 2:
                squareView.setColorStraw(false);
                seekbarLayout.setVisibility(View.GONE);
                // Toggles the shadow between 20 and 0. The bar's selected state then follows
                // squareView.shadowApplied as it stands after the change.
                if (squareView.shadowApplied) {
                    squareView.setShadow(0);
                } else {
                    squareView.setShadow(20);
                }
                commonBar.setSelectedState(squareView.shadowApplied);
                break;
            case 3:
                squareView.setColorStraw(false);
                seekbarLayout.setVisibility(View.VISIBLE);
                // A second tap on blur picks a custom background image.
                if (blurReady && blurBitmap != null) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Request code 1 is the one case onActivityResult handles. The break skips
                    // redrawing the blur until the picked image arrives.
                    startActivityForResult(intent, 1);
                    break;
                }
                showBlurSeekBar();
                break;
            case 4:
                showMosaicBar();
                break;
            case 5:
                squareView.setColorStraw(false);
                seekbarLayout.setVisibility(View.GONE);
                showGradientBar();
                break;
            case 6:
                seekbarLayout.setVisibility(View.GONE);
                toggleColorStraw();
                break;
            case 7:
                squareView.setColorStraw(false);
                showOverlayBar();
                toolBarShown = overlayEnabled;
                break;
        }
    }

    @Override
    public void initViews() {
        bottomBar.setOnBottomBarListener(this);
    }

    /**
     * Types 0 to 5 map to squareView operations: refresh, display type toggle, rotation by -90 and
     * 90, and the two mirror calls. Any other value is ignored.
     */
    @Override
    public void onEditItemClick(int itemType) {
        switch (itemType) {
            case 0:
                squareView.refreshImage();
                break;
            case 1:
                squareView.toggleDisplayType();
                break;
            case 2:
                squareView.rotate(-90);
                break;
            case 3:
                squareView.rotate(90);
                break;
            case 4:
                squareView.mirror(180);
                break;
            case 5:
                squareView.mirror(0);
                break;
        }
    }

    /**
     * Toggles the overlay like the other seekbar tools. The seekbar runs from 0 to 6, and the
     * stored overlaySize, 2 by default, is applied both on opening and on release. Both the bottom
     * bar and the common bar call it and then set toolBarShown from overlayEnabled.
     */
    public void showOverlayBar() {
        if (overlayEnabled) {
            hideAllBars();
        } else {
            hideAllBars();
            overlayEnabled = true;
            squareView.setColorStraw(false);
            seekbarLayout.setVisibility(View.VISIBLE);
            squareView.setOverlay(overlayEnabled);
            squareView.setOverlaySize(overlaySize);

            seekBar.setMax(6);
            seekBar.setMinimumHeight(5);
            seekBar.setProgress(overlaySize);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    overlaySize = seekBar.getProgress();
                    squareView.setOverlaySize(overlaySize);
                }
            });

        }
    }

    /**
     * Builds a mosaic background and sets squareView's mosaic intensity from the original image's
     * size.
     */
    public void applyMosaic() {
        // Raised to 1 because mosaicProgress is used as a divisor below.
        if (mosaicProgress < 1) {
            mosaicProgress = 1;
        }
        // Gives the smallest multiple of mosaicProgress above 400: 2 and 3 both give 402, 7 gives
        // 406, and 1 gives 401.
        int mosaicBitmapSizePx = 400 + mosaicProgress - (400 % mosaicProgress);
        Bitmap mosaicBitmap = BitmapUtils.cropCenter(originalBitmap, mosaicBitmapSizePx, mosaicBitmapSizePx);
        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            try {
                mosaicBitmap = BitmapUtils.cropCenter(originalBitmap, 200, 200);
            } catch (Exception ignored) {

            }

            // MosaicUtil reports through a callback, and the result is posted to handler so
            // setSquareBackground runs on the main thread.
            MosaicUtil.mosaic(mosaicBitmap, mosaicProgress, new MosaicUtil.OnMosaicListener() {
                public void onMosaicReady(final Bitmap resultMosaic) {
                    handler.post(new Runnable() {
                        public void run() {
                            squareView.setSquareBackground(new BitmapDrawable(getResources(), resultMosaic));
                        }
                    });
                }
            });

            // The intensity is the longer side divided by 9 with integer division. For example, a
            // 960x720 image gives 106.
            int mosaicIntensity = (originalBitmap.getWidth() > originalBitmap.getHeight()) ?
                    originalBitmap.getWidth() / 9 : originalBitmap.getHeight() / 9;
            squareView.setMosaicIntensity(mosaicIntensity);
        }

    }

    /**
     * The seekbar starts from squareView.vignetteLevel rather than a field here, so the level
     * carries over when the tool is reopened. It is applied only when the thumb is released.
     */
    public void showVignetteBar() {
        if (vignetteMode) {
            hideAllBars();
        } else {
            hideAllBars();
            seekbarLayout.setVisibility(View.VISIBLE);
            vignetteMode = true;

            seekBar.setMax(100);
            seekBar.setStep(0);
            seekBar.setMinimumHeight(5);
            seekBar.setProgress(squareView.vignetteLevel);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    squareView.setVignette(seekBar.getProgress());
                }
            });
        }
    }

    /**
     * Handles only request 1, the picked blur background, and only when a result intent is
     * present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 1:
                    Uri uriFromGallery = data.getData();
                    // Some results carry the image in extras instead of a data URI, and
                    // CameraResultHelper resolves those.
                    if (uriFromGallery == null && data.getExtras() != null) {
                        uriFromGallery = CameraResultHelper.getImageUriFromResult(getApplicationContext(), data);
                    }
                    // The old blur source is recycled only when it is a separate bitmap. When it
                    // is originalBitmap itself, it has to stay alive because the square view,
                    // crops and merge fallback still use it.
                    if (blurBitmap != null && !blurBitmap.isRecycled() &&
                            originalBitmap != null && blurBitmap != originalBitmap) {
                        blurBitmap.recycle();
                        blurBitmap = null;
                    }
                    blurBitmap = BitmapUtils.decodeSampledBitmapFromUri(getApplication(), uriFromGallery, 400);
                    applyBlur();
                    // The open common bar still shows the bitmap recycled above.
                    if (commonBar != null) {
                        commonBar.setBlurImage(blurBitmap);
                    }
                    break;
            }

        }
    }

    /**
     * Receives the five buttons wired in the view binder. The two named shares pass a package, so
     * shareTo checks that it is installed, while share more passes null.
     */
    @OnClick({R.id.layoutBack, R.id.layoutSave,
            R.id.layoutShareFackbook, R.id.layoutShareInstagram, R.id.layoutShareMore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                showExitDialog();
                break;
            case R.id.layoutSave:
                saveImage();
                break;
            case R.id.layoutShareFackbook:
                shareImage("com.facebook.katana", "sharefb", "");
                break;
            case R.id.layoutShareInstagram:
                shareImage("com.instagram.android", "shareInstagram", "");
                break;
            case R.id.layoutShareMore:
                shareImage(null, "share", "");
                break;

        }
    }

    /**
     * hideAllBars releases every open panel and nulls its field before resetEditState clears
     * squareView's edits. The banner is destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideAllBars();
        resetEditState();
        if (stickerBar != null)
            stickerBar.release();
        if (bannerAd != null)
            bannerAd.destroy();
    }

    /**
     * Back first closes an open tool. When the background bar is open it gets the press first, and
     * everything closes only if its handleBack returns true. With no tool open, back brings up the
     * exit dialog, and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (toolBarShown) {
                    if (backgroundBar == null || backgroundBar.handleBack()) {
                        hideAllBars();
                        bottomBar.clearSelection();
                    }
                } else {
                    showExitDialog();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;

        }
        return result;
    }

}
