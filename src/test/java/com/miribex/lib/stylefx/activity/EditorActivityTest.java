/*
 * Opens the editor on a small JPEG written to the cache directory and passed as a uri string
 * extra, then drives its menus by clicks. One test applies a filter, confirms and shares, and
 * expects one JPEG in a Pictures subfolder named after the app label; the other rotates, cancels,
 * and expects the shown picture still to be 40 by 30. waitFor advances the main looper between
 * steps so background work can post back.
 */
package com.miribex.lib.stylefx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import lib.fx.style.core.IdRes;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /** A photo opened by its uri gets a filter from the filter menu, and share saves it. */
    @Test
    public void filteredPhotoIsSaved() throws Exception {
        // Both tests write this same file name in the cache directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A red fill gives the JPEG some content to filter.
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The editor reads the picture from a uri string extra, not from a Uri parcelable.
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(photo).toString());
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Lets the photo load before any menu is used.
        waitFor(activity);

        // Opens the filter menu, whose list is read next.
        activity.findViewById(base.app.ui.res.IdRes.editoramenu_layout_filter).performClick();
        ViewGroup list = activity.findViewById(fx.lib.style.res.IdRes.editorbmenu_filter_listview);
        ((ViewGroup) list.getChildAt(0)).getChildAt(3).performClick();
        // OK applies the chosen filter and closes the menu.
        activity.findViewById(IdRes.editortmenu_layout_ok).performClick();
        waitFor(activity);
        // Share saves the edited picture.
        activity.findViewById(IdRes.vShare).performClick();
        waitFor(activity);

        // Saved files are looked for in Pictures under the app label; the check for exactly one
        // file assumes that folder starts empty in this run.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
    }

    /** A rotation undone by cancel leaves the photo as it was. */
    @Test
    public void cancelUndoesRotation() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(photo).toString());
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitFor(activity);

        // Rotating a 40 by 30 picture right would make it 30 by 40, so the size checks below show
        // whether cancel undid it.
        activity.findViewById(base.app.ui.res.IdRes.editoramenu_layout_rotate).performClick();
        activity.findViewById(fx.lib.style.res.IdRes.editorbmenu_rotate_layout_rrotate).performClick();
        activity.findViewById(IdRes.editortmenu_layout_cancel).performClick();
        waitFor(activity);

        // The display must hold a BitmapDrawable, or this cast fails.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(IdRes.display)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    /**
     * Waits a fixed two seconds, 100 rounds of a 20 ms sleep plus a main-looper idle, with no
     * early exit, so each call costs the full time.
     */
    private static void waitFor(EditorActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
