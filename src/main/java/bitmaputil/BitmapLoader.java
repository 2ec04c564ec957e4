package bitmaputil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

import executor.AppExecutors;
import lib.photo.core.bitmap.OnBitmapLoadedListener;

/**
 * Decodes bitmaps from assets, resources, files and content Uris, optionally subsampled, and
 * scales them. Every load answers null when the source is missing or can't be decoded. The several
 * names of one load below are the forms its callers call it by; AssetBitmaps, BitmapScaler and
 * ImageUtils are this class under the names other callers use.
 */
public class BitmapLoader {

    // ---- content Uris (picked photos) ----

    /** Reads only the size of the image behind uri (outWidth, outHeight, outMimeType). */
    public static BitmapFactory.Options decodeImageBounds(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return readOptions(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static BitmapFactory.Options getImageOptions(Context context, Uri uri) {
        return decodeImageBounds(context, uri);
    }

    /** Reads only the size of the image in the stream. */
    public static BitmapFactory.Options readOptions(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        return options;
    }

    /**
     * The largest power of two that, dividing the image's long side, leaves it no smaller than
     * maxSize; 1 when the image is no larger than maxSize or maxSize is not positive.
     */
    static int computeSampleSize(int width, int height, int maxSize) {
        int longSide = Math.max(width, height);
        int sample = 1;
        if (maxSize <= 0) {
            return sample;
        }
        while (longSide / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the image behind uri, subsampled and then scaled so its long side is at most maxSize. */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
        BitmapFactory.Options bounds = decodeImageBounds(context, uri);
        if (bounds == null || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, maxSize);
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longSide;
        Bitmap scaled = scale(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)));
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Loads on a worker thread; the listener gets the bitmap (or null) on the main thread. */
    public static void loadBitmapAsync(final Context context, final Uri uri, final int maxSize,
                                       final OnBitmapLoadedListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(context, uri, maxSize);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }

    // ---- drawable resources ----

    public static Bitmap decodeResource(Resources res, int resId) {
        try {
            return BitmapFactory.decodeResource(res, resId);
        } catch (Resources.NotFoundException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(Resources res, int resId) {
        return decodeResource(res, resId);
    }

    // ---- files ----

    /** Decodes the file at path, keeping one pixel in sampleSize along each side. */
    public static Bitmap loadFromFile(Context context, String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadFileBitmap(Context context, String path, int sampleSize) {
        return loadFromFile(context, path, sampleSize);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return loadFromFile(context, path, 1);
    }

    public static Bitmap loadBitmapFromFile(Context context, String path) {
        return loadFromFile(context, path, 1);
    }

    public static Bitmap fromFile(Context context, String path) {
        return loadFromFile(context, path, 1);
    }

    // ---- assets ----

    /** Decodes the asset at path with the given options (null for the defaults). */
    public static Bitmap decodeAssetBitmap(Resources res, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes the asset at path, keeping one pixel in sampleSize along each side. */
    public static Bitmap loadBitmap(Resources res, String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return decodeAssetBitmap(res, path, options);
    }

    public static Bitmap loadBitmap(Resources res, String path) {
        return decodeAssetBitmap(res, path, null);
    }

    public static Bitmap getBitmap(Context context, String path) {
        return loadBitmap(context.getResources(), path);
    }

    public static Bitmap load(Context context, String path) {
        return loadBitmap(context.getResources(), path);
    }

    // ---- scaling ----

    /** Scales to exactly width x height; answers bitmap itself when it already has that size. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }

    /** Scales to the given width, keeping the aspect ratio. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || width <= 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return scale(bitmap, width, height);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
        return scaleToWidth(bitmap, width);
    }
}
