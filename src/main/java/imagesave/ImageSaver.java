package imagesave;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.miribex.save.SaveDIR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import executor.AppExecutors;

/**
 * Saves an edited picture into the shared storage folder that SaveDIR names, in the given format,
 * on a worker thread; the file is handed to the media scanner so the gallery shows it, and the
 * callback gets its Uri on the main thread.
 */
public class ImageSaver {

    /** The folder that dir and name stand for, e.g. PICTURES and "InstaSquare": Pictures/InstaSquare. */
    static File folderOf(SaveDIR dir, String name) {
        File root = Environment.getExternalStorageDirectory();
        switch (dir) {
            case DCIM:
                return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
            case PICTURES:
            case PICTURESAPPDIR:
                return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            case APPDIR:
                return new File(root, name);
            default:
                return root;
        }
    }

    /** Writes bitmap into the folder as a new file and answers that file. */
    static File write(Context context, Bitmap bitmap, SaveDIR dir, String name,
                      Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("no bitmap to save");
        }
        File folder = folderOf(dir, name);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("can't create " + folder);
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(folder, name + "_" + System.currentTimeMillis() + ext);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("can't encode " + file);
            }
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }

    /** Saves bitmap; callback.onSaveSuccess gets the file's Uri, onSaveFailed the failure. */
    public static void saveImage(final Context context, final Bitmap bitmap, final SaveDIR dir,
                                 final String name, final Bitmap.CompressFormat format,
                                 final ImageSaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Uri uri = Uri.fromFile(write(context, bitmap, dir, name, format));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveSuccess(uri);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** Saves bitmap; callback.onSuccess gets the file's Uri, onError the failure. */
    public static void save(Context context, Bitmap bitmap, SaveDIR dir, String name,
                            Bitmap.CompressFormat format, final callback.ImageSaveCallback callback) {
        saveImage(context, bitmap, dir, name, format, new ImageSaveCallback() {
            @Override
            public void onSaveSuccess(Uri uri) {
                callback.onSuccess(uri);
            }

            @Override
            public void onSaveFailed(Exception e) {
                callback.onError(e);
            }
        });
    }
}
