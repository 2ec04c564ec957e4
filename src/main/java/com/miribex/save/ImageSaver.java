package com.miribex.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import executor.AppExecutors;

/**
 * Saves an edited picture into the shared storage folder that SaveDIR and a folder name give, in
 * the given format, on a worker thread; the file is handed to the media scanner so the gallery
 * shows it, and the callback gets its path and Uri on the main thread. The overloads take the
 * callback types the several editors pass.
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

    /** Saves bitmap into dir/name; callback.onSaveDone gets the file, onSavingException the failure. */
    public static void saveImage(final Context context, final Bitmap bitmap, final SaveDIR dir,
                                 final String name, final Bitmap.CompressFormat format,
                                 final SaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = write(context, bitmap, dir, name, format);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSavingException(e);
                        }
                    });
                }
            }
        });
    }

    public static void save(Context context, Bitmap bitmap, SaveDIR dir, String name,
                            Bitmap.CompressFormat format, SaveCallback callback) {
        saveImage(context, bitmap, dir, name, format, callback);
    }

    /** Saves into the folder named after the app. */
    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir,
                                 Bitmap.CompressFormat format, SaveCallback callback) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        saveImage(context, bitmap, dir, appName, format, callback);
    }

    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, String name,
                                 Bitmap.CompressFormat format, final imagesave.ImageSaveCallback callback) {
        saveImage(context, bitmap, dir, name, format, new SaveCallback() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                callback.onSaveSuccess(uri);
            }

            @Override
            public void onSavingException(Exception e) {
                callback.onSaveFailed(e);
            }
        });
    }

    public static void save(Context context, Bitmap bitmap, SaveDIR dir, String name,
                            Bitmap.CompressFormat format, final callback.ImageSaveCallback callback) {
        saveImage(context, bitmap, dir, name, format, new SaveCallback() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                callback.onSuccess(uri);
            }

            @Override
            public void onSavingException(Exception e) {
                callback.onError(e);
            }
        });
    }
}
