/*
 * Shows the picture under edit inside a stack of layers (a background image view, a zoomable
 * ImageViewTouch, a pointer, a snap view and a sticker view) and renders edits onto it. Colour
 * filters live in filterGroup; applyFilters runs them over originalBitmap through
 * ImageFilterProcessor, or passes the original through when the group is empty, and
 * applyProcessing then recycles the previous processedBitmap, adds any frame, shows the result and
 * re-adds a shadow or mosaic. The flags shadowApplied and mosaicApplied record which of those is
 * on screen, so setters clear them before re-rendering. setImageBitmap has to come first, since
 * applyFilters does nothing without an original.
 */
package photoeditor.filterra.squareimage.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import butterknife.ButterKnife;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.aw;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.callback.BitmapCallback;
import photoeditor.filterra.squareimage.callback.ColorPickListener;
import photoeditor.filterra.squareimage.filter.FilterFactory;
import photoeditor.filterra.squareimage.filter.FilterInfo;
import photoeditor.filterra.squareimage.filter.ImageFilterProcessor;
import photoeditor.filterra.squareimage.filter.VignetteUtils;
import photoeditor.filterra.squareimage.model.FrameItem;
import photoeditor.filterra.squareimage.sticker.text.StickerContentView;
import photoeditor.filterra.squareimage.util.BitmapProcessor;
import photoeditor.filterra.squareimage.util.ColorMatrixUtils;
import photoeditor.filterra.squareimage.util.MosaicUtil;
import photoeditor.filterra.squareimage.view.colorstraw.ColorStrawPicker;
import photoeditor.filterra.squareimage.view.colorstraw.TouchPointView;
import photoeditor.filterra.squareimage.view.snap.MoveSnapView;

/**
 * 所有图像编辑操作放在这个view上，并以bitmap得形式返回结果。
 */
public class SquareView extends RelativeLayout implements ColorPickListener, ColorStrawPicker.VisibilityListener {
    /**
     * Created on the first setColorStraw call, with this view as both its colour and its
     * visibility listener.
     */
    public ColorStrawPicker colorStrawController;
    /**
     * Fades the background view in from transparent over 800 ms and keeps the end state; replayed
     * by each setSquareBackground(Drawable) call.
     */
    private AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1f);
    /**
     * Built on the first render that has a frame and reused afterwards.
     */
    BitmapProcessor bitmapProcessor;
    private Context context;
    /**
     * What getResultBitmap paints under the picture; both setSquareBackground overloads replace it
     * and releaseBackground nulls it.
     */
    public Drawable backgroundDrawable;
    /**
     * Also the start colour of the next animated setSquareBackground(int) fade.
     */
    public int backgroundColor = Color.WHITE;
    private ImageView backgroundView;
    private ImageViewTouch imageView;
    private boolean colorStrawEnabled = false;
    private TouchPointView pointerView;
    private MoveSnapView snapView;
    private StickerContentView stickerView;
    /**
     * Owned by this view once passed to setImageBitmap, and recycled by releaseBitmaps; each
     * render starts again from it.
     */
    private Bitmap originalBitmap;
    /**
     * Can be the very same object as originalBitmap (no filters and no frame), which is why each
     * recycle first compares the two.
     */
    private Bitmap processedBitmap;
    /**
     * Shadow blur radius in pixels; 0 means no shadow.
     */
    private int shadowSize = 0;
    public boolean shadowApplied = false;
    private int mosaicIntensity = 0;
    private boolean mosaicApplied = false;
    /**
     * Stored by setHueValue and read by applyHueFilter and getResultBitmap.
     */
    private float hueValue = 0;
    /**
     * When false, setMosaicIntensity pixelates the original instead of processedBitmap.
     */
    private boolean useProcessed;
    //filters
    public GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
    private FrameItem frame;
    /**
     * The single look filter; setFilter takes it out of the group before adding the next one.
     */
    private GPUImageFilter filter;
    /**
     * Added to the group only on the first setVignette call; resetAll adds it back to the new
     * group.
     */
    aw vignetteFilter;
    /**
     * Adjustment levels kept for callers; resetAll puts back these starting values except
     * exposure, and leaves vignetteLevel alone.
     */
    public int brightness = 50;
    public int contrast = 50;
    public int saturation = 50;
    public int exposure = 50;
    public int shadows = 0;
    public int highlights = 0;
    public int hue = 0;
    public int vibrance = 50;
    public int red = 50;
    public int green = 50;
    public int blue = 50;
    public int sharpness = 50;
    public int vignetteLevel = 0;

    public SquareView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void applyProcessing(Bitmap outputBitmap) {
        // Clearing the image view first means it no longer holds processedBitmap when that is
        // recycled just below; drawing a recycled bitmap throws.
        imageView.setImageBitmapWithStateKeep(null);
        if (processedBitmap != null && !processedBitmap.isRecycled() && processedBitmap != originalBitmap) {
            processedBitmap.recycle();
        }
        // With a frame, BitmapProcessor draws it over the filtered picture and its result replaces
        // outputBitmap.
        if (frame != null) {
            if (bitmapProcessor == null) {
                bitmapProcessor = new BitmapProcessor(context);
            }
            bitmapProcessor.setBitmap(outputBitmap);
            bitmapProcessor.setFramePath(frame.framePath);
            bitmapProcessor.setThumbPath(frame.thumbPath);
            outputBitmap = bitmapProcessor.process();
        }

        // processedBitmap keeps the picture without shadow or mosaic, so those are drawn from it
        // rather than stacked on each other.
        processedBitmap = outputBitmap;
        imageView.setImageBitmapWithStateKeep(processedBitmap);
        // The shadow copy only goes on screen; a flag already set, for example by setShadow, stops
        // it being drawn twice.
        if (shadowSize > 0 && !shadowApplied) {
            Bitmap shadowBitmap = createShadowBitmap(processedBitmap, Color.BLACK, shadowSize);
            imageView.setImageBitmapWithStateKeep(shadowBitmap);
            shadowApplied = true;
        } else if (shadowSize < 1) {
            shadowApplied = false;
        }
        // Runs after the shadow step, and setMosaicIntensity clears shadowApplied, so with both
        // set the mosaic is what stays on screen.
        if (mosaicApplied) {
            setMosaicIntensity(mosaicIntensity);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_square, this, true);
        ButterKnife.bind(this);
        backgroundView = (ImageView) findViewById(R.id.ivBg);
        imageView = (ImageViewTouch) findViewById(R.id.ivPic);
        pointerView = (TouchPointView) findViewById(R.id.imgPointer);
        snapView = (MoveSnapView) findViewById(R.id.snapView);
        stickerView = (StickerContentView) findViewById(R.id.stickerContentView);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Matches the white default of backgroundColor, so getResultBitmap has a background before
        // one is chosen.
        backgroundDrawable = new ColorDrawable(Color.WHITE);
        fadeAnimation.setDuration(800);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void applyFilters() {
        // Without a live original there is nothing to filter and the shown image is left as it is.
        if (originalBitmap == null || originalBitmap.isRecycled()) return;
        // With a frame, the old result is recycled and dropped here, so applyProcessing later
        // finds nothing left to recycle.
        if (frame != null) {
            if (processedBitmap != null && !processedBitmap.isRecycled() && processedBitmap != originalBitmap) {
                processedBitmap.recycle();
            }
            processedBitmap = null;
        }
        final List<GPUImageFilter> filters = filterGroup.getFilters();
        // An empty group skips the processor: the original itself goes to applyProcessing and,
        // without a frame, becomes the new processedBitmap.
        if (filters.size() > 0) {
            // The filtered bitmap comes back through onBitmapReady, which marks the processed
            // picture as the mosaic source before rendering.
            ImageFilterProcessor.process(context, originalBitmap, filterGroup, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    useProcessed = true;
                    applyProcessing(bitmap);
                }
            });
        } else {
            useProcessed = false;
            applyProcessing(originalBitmap);
        }
    }

    private void setBackgroundViewDrawable(Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean); older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundView.setBackgroundDrawable(drawable);
        } else {
            backgroundView.setBackground(drawable);
        }
    }

    /**
     * @param image        Bitmap
     * @param shadowColor  int
     * @param shadowRadius int
     * @return Bitmap
     * @desc 生成阴影 bitmap
     */
    public Bitmap createShadowBitmap(Bitmap image, int shadowColor, int shadowRadius) {
        // Returns null for a null or recycled image or a radius of 0 or less; otherwise a new
        // ARGB_8888 bitmap.
        Bitmap shadowBitmap = null;
        if (image != null && !image.isRecycled() && shadowRadius > 0) {
            int outputImageWidth;
            int outputImageHeight;
            // The border is as wide as the blur radius, leaving room for the halo on all four
            // sides.
            int borderSize = shadowRadius;
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            // A square image takes the else branch, where the formula gives back the same height,
            // so it keeps its size.
            if (imageHeight > imageWidth) {
                outputImageHeight = imageHeight;
                // The output keeps the height and takes the shape of the image with its border, so
                // the image drawn inside the border keeps its proportions.
                outputImageWidth = (int) (imageHeight / ((borderSize * 2 + imageHeight) / (float) (borderSize * 2 + imageWidth)) + 0.5f);
                shadowBitmap = Bitmap.createBitmap(outputImageWidth, outputImageHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shadowBitmap);
                Paint shadowPaint = new Paint();
                shadowPaint.setColor(shadowColor);
                // The shadow layer paints a blurred copy of the black rect around it, which forms
                // the halo.
                shadowPaint.setShadowLayer(shadowRadius, 0.0f, 0.0f, shadowColor);
                Rect innerRect = new Rect(borderSize, borderSize, outputImageWidth - borderSize,
                        outputImageHeight - borderSize);
                Rect shadowRect = new Rect(innerRect);
                canvas.drawRect(shadowRect, shadowPaint);
                // Turned off before the image is drawn so the picture gets no shadow of its own.
                shadowPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);
                // The image is scaled into the inner rect and covers the black fill, leaving only
                // the halo in the border visible.
                canvas.drawBitmap(image, null, innerRect, shadowPaint);
            } else {
                outputImageWidth = imageWidth;
                // Same rule as the portrait branch, with width and height swapped.
                outputImageHeight = (int) (imageWidth / ((borderSize * 2 + imageWidth) / (float) (borderSize * 2 + imageHeight)) + 0.5f);
                shadowBitmap = Bitmap.createBitmap(outputImageWidth, outputImageHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shadowBitmap);
                Paint shadowPaint = new Paint();
                shadowPaint.setColor(shadowColor);
                shadowPaint.setShadowLayer(shadowRadius, 0.0f, 0.0f, shadowColor);
                Rect innerRect = new Rect(borderSize, borderSize, outputImageWidth - borderSize,
                        outputImageHeight - borderSize);
                Rect shadowRect = new Rect(innerRect);
                canvas.drawRect(shadowRect, shadowPaint);
                shadowPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);
                canvas.drawBitmap(image, null, innerRect, shadowPaint);
            }
        }
        return shadowBitmap;
    }

    public void applyHueFilter() {
        // The hue filter goes on the background when the background view has one, otherwise on the
        // picture, never on both; it is set on the drawable object itself, so it stays with that
        // drawable.
        if (backgroundView != null && backgroundView.getBackground() != null) {
            backgroundView.getBackground().setColorFilter(ColorMatrixUtils.createHueFilter(hueValue));
            backgroundView.invalidate();
        } else {
            imageView.setColorFilter(ColorMatrixUtils.createHueFilter(hueValue));
            imageView.invalidate();
        }
    }

    /**
     * When isShowing is false and the current background is a bitmap, it is detached from the view
     * before being recycled, so the view never draws a recycled bitmap; both branches then fade to
     * a new ColorDrawable of the picked colour.
     */
    @Override
    public void onColorPicked(int color, boolean isShowing) {
        backgroundColor = color;
        if (isShowing) {
            setSquareBackground(new ColorDrawable(backgroundColor));
        } else {
            if (backgroundDrawable instanceof BitmapDrawable) {
                setBackgroundViewDrawable(null);
                recycleDrawable(backgroundDrawable);
            }
            setSquareBackground(new ColorDrawable(color));
        }
    }

    public void recycleDrawable(Drawable drawable) {
        // Only a BitmapDrawable's bitmap is recycled; null, colour drawables and already recycled
        // bitmaps are passed over.
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    @Override
    public void onVisibilityChanged(Boolean visibility) {

    }

    /**
     * Copies only the picture, drawn through the image view's matrix onto a transparent bitmap the
     * size of this view; background and upper layers are left out. Before layout the size is 0 and
     * Bitmap.createBitmap throws.
     */
    public Bitmap captureBitmap() {
        Bitmap imageBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(imageBitmap);

        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        PaintFlagsDrawFilter flags = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.setDrawFilter(flags);

        Matrix m = new Matrix();
        m.set(imageView.getImageViewMatrix());


        // The processed bitmap is what is shown; the original stands in only until there is one.
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            c.drawBitmap(processedBitmap, m, null);
        } else if (originalBitmap != null && !originalBitmap.isRecycled()) {
            c.drawBitmap(originalBitmap, m, null);
        }
        return imageBitmap;
    }

    public void refreshImage() {
        // Sets the current bitmap again so the image view updates its display.
        imageView.setImageBitmap(imageView.getImageBitmap());
    }

    public void toggleDisplayType() {

        if (imageView != null) {
            // Any display type other than FILL_TO_SCREEN, not just FIT_TO_SCREEN, switches to
            // FILL_TO_SCREEN.
            if (imageView.getDisplayType() != ImageViewTouchBase.DisplayType.FILL_TO_SCREEN) {
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN);
            } else {
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
            imageView.e();
        }

    }


    public void reapplyEffects() {
        // Clears both flags so the re-render draws the shadow again when shadowSize is above 0,
        // but not the mosaic.
        if (filterGroup != null) {
            useProcessed = true;
            shadowApplied = false;
            mosaicApplied = false;
            applyFilters();
        }
    }

    public void resetAll() {
        // hueValue is not touched here.
        brightness = 50;
        contrast = 50;
        saturation = 50;
        // Exposure resets to 0 here but starts at 50 in the field default.
        exposure = 0;
        shadows = 0;
        highlights = 0;
        hue = 0;
        vibrance = 50;
        red = 50;
        green = 50;
        blue = 50;
        sharpness = 50;
        // The new group starts with a plain GPUImageFilter, so it is not empty and applyFilters
        // takes the processor path; the look filter and then the vignette are added back after it.
        filterGroup.destroy();
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageFilter());
        if (filter != null)
            filterGroup.addFilter(filter);
        if (vignetteFilter != null)
            filterGroup.addFilter(vignetteFilter);
        applyFilters();
    }

    public void clearEdits() {
        setOverlay(false);
        setColorStraw(false);
        // Cleared before setShadow(0) re-renders, or applyProcessing re-applies the mosaic.
        mosaicApplied = false;
        shadowApplied = false;
        // Size 0 takes setShadow's re-render branch, so the picture comes back without shadow or
        // mosaic.
        setShadow(0);
        backgroundColor = Color.WHITE;
        setSquareBackground(new ColorDrawable(backgroundColor));
    }

    public Bitmap getResultBitmap() {
        // Builds a square of side w, the image view's width: white fill, then the background
        // drawable stretched over the whole square, then the displayed bitmap through the
        // on-screen matrix, then the snap view at the top-left.
        int w = imageView.getWidth();
        Bitmap outBitmap;
        Canvas canvas;
        Paint p = new Paint();
        p.setAntiAlias(true);
        outBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(outBitmap);
        canvas.drawColor(Color.WHITE);
        Rect bds = null;

        p.setColorFilter(ColorMatrixUtils.createHueFilter(hueValue));
        if (backgroundDrawable != null) {
            // The background's bounds are saved and restored at the end, since the same drawable
            // may be showing in the background view.
            bds = backgroundDrawable.copyBounds();
            backgroundDrawable.setBounds(0, 0, w, w);
            backgroundDrawable.draw(canvas);
        }
        // The reset drops the hue filter set above, so neither the picture nor the snap layer is
        // tinted by it.
        p.reset();
        p.setAntiAlias(true);

        Bitmap displayBitmap = imageView.getDisplayBitmap();
        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            Matrix m = new Matrix();
            m.set(imageView.getImageViewMatrix());
            // With w taken from the same width, scale is 1 and the on-screen matrix is used as it
            // is.
            float scale = (float) w / imageView.getWidth();
            m.postScale(scale, scale);
            canvas.drawBitmap(displayBitmap, m, p);
            m.postScale(1 / scale, 1 / scale);
        }

        // The snap view is drawn into its own bitmap at its own size and placed at the origin;
        // anything beyond w is clipped.
        Bitmap textBitmap = Bitmap.createBitmap(snapView.getWidth(), snapView
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        snapView.draw(textCanvas);
        if (textBitmap != null && !textBitmap.isRecycled()) {
            canvas.drawBitmap(textBitmap, 0, 0, p);
        }
        if (backgroundDrawable != null)
            backgroundDrawable.setBounds(bds);
        return outBitmap;
    }

    public MoveSnapView getSnapView() {
        return snapView;
    }

    public StickerContentView getStickerContentView() {
        return stickerView;
    }


    public void releaseBitmaps() {
        // Detaching the image view first means it is not drawing either bitmap when they are
        // recycled.
        imageView.setImageBitmap(null);
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
    }

    public void releaseBackground() {
        // Detached from the view before recycling for the same reason; only a bitmap background is
        // recycled, and the field is nulled either way.
        setBackgroundViewDrawable(null);
        recycleDrawable(backgroundDrawable);
        backgroundDrawable = null;
    }


    public void releaseAll() {
        // Called by setImageBitmap before it takes a new picture.
        releaseBitmaps();
        releaseBackground();
    }

    public void setColorStraw(boolean enable) {
        // Acts only when the state changes; enabling captures the current picture as the source
        // the picker reads colours from.
        if (colorStrawEnabled != enable) {
            this.colorStrawEnabled = enable;
            if (colorStrawController == null) {
                colorStrawController = new ColorStrawPicker(context, pointerView);
                colorStrawController.setListeners(this, this);
            }
            if (colorStrawEnabled) {
                Bitmap bm = captureBitmap();
                if (bm == null) enable = false;
                colorStrawController.setSourceBitmap(bm);
            }

            colorStrawController.setStrawVisible(enable);
        }
    }


    public boolean isColorStrawEnabled() {
        return colorStrawEnabled;
    }

    public void setFilter(FilterInfo filterInfo) {
        // A null info is ignored. Only one look filter stays in the group: the previous one is
        // removed and the new one appended, so it runs after a vignette added earlier.
        if (filterInfo == null) return;
        useProcessed = true;
        if (filter != null && filterGroup.getFilters().contains(filter)) {
            filterGroup.getFilters().remove(filter);
        }
        filter = FilterFactory.createFilter(context, filterInfo);
        filterGroup.addFilter(filter);
        // Flags are cleared so the re-render redraws a shadow if one is set; a mosaic is not
        // redrawn.
        shadowApplied = false;
        mosaicApplied = false;
        applyFilters();
    }

    public void setFrame(FrameItem frame) {
        // A null frame turns framing off, since both render steps frame only when it is set.
        this.frame = frame;
        shadowApplied = false;
        mosaicApplied = false;
        applyFilters();
    }

    public void setHueValue(float hueValue) {
        // Takes effect only at the next applyHueFilter or getResultBitmap call.
        this.hueValue = hueValue;
    }


    public void setImageBitmap(Bitmap imageBitmap) {
        // A null or recycled bitmap is ignored and the current picture kept. Otherwise the old
        // picture, processed result and any bitmap background are recycled and this view owns the
        // new bitmap, which is shown unfiltered until the next render; backgroundDrawable stays
        // null until a setSquareBackground call.
        if (imageBitmap == null || imageBitmap.isRecycled()) return;
        releaseAll();
        this.originalBitmap = imageBitmap;
        imageView.setImageBitmap(originalBitmap);
        backgroundView.setBackgroundColor(backgroundColor);
    }

    public void setMosaicIntensity(int intensity) {
        // The mosaic result is shown but not stored, so processedBitmap stays the clean picture;
        // shadowApplied is cleared because the mosaic replaces any shadow on screen.
        mosaicIntensity = intensity;
        // Example: after applyFilters with an empty group useProcessed is false, so the original
        // is pixelated.
        Bitmap b = useProcessed && processedBitmap != null ? processedBitmap : originalBitmap;
        b = MosaicUtil.mosaic(b, mosaicIntensity);
            imageView.setImageBitmapWithStateKeep(null);
        imageView.setImageBitmapWithStateKeep(b);
        mosaicApplied = true;
        shadowApplied = false;
    }


    public void setOverlay(boolean overlay) {
        imageView.setIsOverlay(overlay);
    }

    public void setOverlaySize(int size) {
        imageView.setOverlaySize(size);
    }

    /**
     * A positive size shows a shadow copy; a size of 0, or a new size while the shadow is applied,
     * goes back through applyFilters, which draws the shadow again at the new size.
     */
    public void setShadow(int size) {
        shadowSize = size;
        // Example: setShadow(10) draws a halo and sets the flag; setShadow(20) then takes the else
        // branch, and applyProcessing redraws the halo at 20.
        if (shadowSize > 0 && !shadowApplied) {
            // processedBitmap is the source when live, otherwise the original; with neither, the
            // flags still change.
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                Bitmap b = createShadowBitmap(processedBitmap, Color.BLACK, shadowSize);
                imageView.setImageBitmapWithStateKeep(null);
                imageView.setImageBitmapWithStateKeep(b);
            } else if (originalBitmap != null && !originalBitmap.isRecycled()) {
                Bitmap b = createShadowBitmap(originalBitmap, Color.BLACK, shadowSize);
                imageView.setImageBitmapWithStateKeep(null);
                imageView.setImageBitmapWithStateKeep(b);
            }
            // The shadow copy replaces any mosaic on screen, hence the cleared flag.
            mosaicApplied = false;
            shadowApplied = true;
        } else {
            shadowApplied = false;
            applyFilters();
        }

    }

    public void mirror(float degrees) {

        imageView.a(degrees);
    }

    public void rotate(float degrees) {
        imageView.d(degrees);
    }

    /**
     * The fade starts from the previous background colour, and the animation needs API 11. The colour is also stored as backgroundDrawable so
     * getResultBitmap saves it.
     */
    public void setSquareBackground(int color) {
        // remember the previous color so the animation starts from it
        int previousColor = backgroundColor;
        backgroundColor = color;
        backgroundDrawable = new ColorDrawable(color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            backgroundView.setBackgroundColor(color);
        } else {
            // ObjectAnimator calls backgroundView.setBackgroundColor on each frame; ArgbEvaluator
            // blends each channel, so white to black passes through mid grey, where plain int
            // steps would jump through unrelated colours.
            ObjectAnimator animator = ObjectAnimator.ofInt(backgroundView, "backgroundColor", previousColor, color)
                    .setDuration(800);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }

    }

    public void setSquareBackground(Drawable drawable) {
        // The same drawable object is stored and shown, so applyHueFilter's filter on the view's
        // background also lands on what getResultBitmap paints; the fade starts from transparent
        // each time.
        this.backgroundDrawable = drawable;
        setBackgroundViewDrawable(drawable);
        backgroundView.startAnimation(fadeAnimation);
    }

    public void setVignette(int level) {
        useProcessed = true;
        vignetteLevel = level;
        // The radius comes from VignetteUtils.getRadius(level); the first call creates the
        // vignette filter and appends it to the group, while later calls keep that same object in
        // the group and pass it the new radius.
        float radius = VignetteUtils.getRadius(level);
        if (vignetteFilter == null) {
            vignetteFilter = new aw(radius);
            filterGroup.addFilter(vignetteFilter);
        } else {
            vignetteFilter.b(radius);
        }
        shadowApplied = false;
        mosaicApplied = false;
        applyFilters();
    }

}
