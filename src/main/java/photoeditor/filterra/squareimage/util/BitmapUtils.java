package photoeditor.filterra.squareimage.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap decodeAsset(Resources res, String path) {
        // The finally block closes the stream even when decoding throws. An IOException from open
        // or close yields null.
        try {
            InputStream in = res.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Keeps the aspect ratio; returns src itself when it already has that width.
     */
    public static Bitmap scaleToWidth(Bitmap src, int width) {
        // Because src itself may come back, a caller must not recycle both src and the result when
        // the widths already match.
        if (src.getWidth() == width) {
            return src;
        }
        // Integer maths truncates. 1000x750 to width 640 gives 480, and 1000x333 gives 213.
        int height = src.getHeight() * width / src.getWidth();
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * Scales src to cover width x height and crops the centre. Always returns a new mutable
     * bitmap and leaves src untouched; null for a null or recycled src.
     */
    public static Bitmap cropCenter(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The larger ratio makes the scaled image cover both axes, and the overflow is cropped.
        // 400x200 into 320x320 gives scale 1.6, drawn 640x320 and shifted x by -160.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Decodes a content:// or file:// image with its longer side at most maxSize: a power-of-two
     * sample first, then a scale down to maxSize. Returns null on any failure or a null uri.
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int maxSize) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, without pixels. It consumes the
            // stream, so the stream is reopened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int longer = Math.max(options.outWidth, options.outHeight);
            if (longer <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            // The sample size doubles while the halved side still reaches maxSize. With a 4000 px
            // side and maxSize 1024, it stops at 2 and decodes about 2000 px.
            options.inSampleSize = 1;
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // The sampled bitmap can still be too big. Scaling by maxSize / longer keeps the
            // ratio, so 2000x1500 becomes 1024x768.
            if (longer > maxSize) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        bitmap.getWidth() * maxSize / longer, bitmap.getHeight() * maxSize / longer, true);
                // createScaledBitmap may hand back its source, so only a distinct source is
                // recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
