package com.bramerel.suit.square.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.SquareActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared setup of the square editor's tool tests: a photo, the editor started on it as the picker starts it, waits and view look-ups. */
public abstract class SquareEditorTestBase {

    /** Starts the editor on a photo of the given size and colour as the picker starts it, and waits for the photo to load. */
    protected static SquareActivity openEditor(int width, int height, int color) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SquareActivity.class).putExtra(PhotoSelectorActivity.URIPATH, photo(width, height, color));
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        waitFor(() -> square.oriBitmap != null, 100);
        return square;
    }

    /** A photo file of the given size and colour. */
    protected static Uri photo(int width, int height, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    protected static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The first view of the given type under view, depth first. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
