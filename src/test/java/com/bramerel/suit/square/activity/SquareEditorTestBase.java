package com.bramerel.suit.square.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

    /** Writes a photo of the given size and colour and starts the editor on it, with its photo loaded. */
    protected static SquareActivity openEditor(int width, int height, int color) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SquareActivity.class).putExtra(PhotoSelectorActivity.URIPATH, photo(width, height, color));
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        waitFor(() -> square.oriBitmap != null, 100);
        return square;
    }

    /** A photo of the given size and colour, in a file. */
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

    /** Clicks, as a user does, the view with the given id (0: the whole row) in a list's row, scrolling to it first. */
    protected static void clickItem(RecyclerView list, int position, int viewId) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 20);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        waitFor(() -> false, 10);
    }

    /** A pixel near the top left corner of the picture the editor saves, where a wide photo leaves the background. */
    protected static int corner(SquareActivity square) {
        return square.sizeView.createExportBitmap(100).getPixel(2, 2);
    }
}
