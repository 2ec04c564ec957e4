package com.miribex.instasquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.squarelite.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;


/**
 * Setup the screen tests share: a photo on the device, the home screen with its permissions, a
 * request key, the sticker libraries' steps, waiting on the main looper and finding views. The
 * editors' helpers (SquareEditorTestBase, server.ServerTest, CollageEditor) extend it.
 */
public class Screens {

    protected Screens() {
    }

    /** The home screen as the launcher starts it, with the photo and camera permissions granted. */
    public static HomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** A blue width x height PNG in the app's cache, as a picked photo's uri. */
    public static Uri photo(String name, int width, int height) throws IOException {
        return photo(name, width, height, Color.BLUE);
    }

    /** A width x height PNG of one colour in the app's cache, as a picked photo's uri. */
    public static Uri photo(String name, int width, int height, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo(name, photo);
    }

    /** A picture as a PNG in the app's cache, as a picked photo's uri. */
    public static Uri photo(String name, Bitmap photo) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * A public key for the list requests that the program encrypts: the server's own key is not in
     * the program's sources, so the tests make one (the stand-in server reads the requests unencrypted).
     */
    public static String requestKey() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    }

    /**
     * The sticker library that from has just started, as type, once its list shows its five rows:
     * the header, the category title, then the three groups of the server's list.
     */
    public static <T extends Activity> T openLibrary(Activity from, Class<T> type) throws InterruptedException {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        T library = Robolectric.buildActivity(type, open).setup().get();
        RecyclerView list = library.findViewById(R.id.content_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 200));
        return library;
    }

    /** Opens a library's settings by its button and drags the first group of their sort list by its handle onto the second. */
    public static void sortInSettings(Activity library, int button, Class<? extends Activity> settings, int listId, int handleId) throws InterruptedException {
        library.findViewById(button).performClick();
        Activity setting = Robolectric.buildActivity(settings, shadowOf(library).getNextStartedActivity()).setup().get();
        dragFirstRowOntoSecond(setting.findViewById(listId), handleId);
    }

    /**
     * Taps row of a library's list and starts the group page it opens, as type, which downloads its
     * group; the rows from 2 on are downloaded in turn, so the sort order (";a;b;") then splits into row parts.
     */
    public static <T extends Activity> T download(Activity library, int row, Class<T> type, Supplier<String> sortOrder) throws InterruptedException {
        T page = Robolectric.buildActivity(type, tapLibraryRow(library, library.findViewById(R.id.content_list), row)).setup().get();
        assertTrue(waitFor(() -> String.valueOf(sortOrder.get()).split(";").length == row, 200));
        return page;
    }

    /** Uses a downloaded group from its page, which the library started for a result: the group's uniqid goes back through the library, which finishes with it. */
    public static String useGroup(Activity library, Activity group, View apply) {
        apply.performClick();
        assertTrue(group.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        Intent used = shadowOf(group).getResultIntent();
        String uniqid = used.getStringExtra("uniqid");
        shadowOf(library).receiveResult(group.getIntent(), Activity.RESULT_OK, used);
        assertTrue(library.isFinishing());
        assertEquals(uniqid, shadowOf(library).getResultIntent().getStringExtra("uniqid"));
        return uniqid;
    }

    /** Taps row of a sticker library's list, once laid out, and gives the group page it starts for a result. */
    private static Intent tapLibraryRow(Activity library, RecyclerView list, int row) throws InterruptedException {
        list.scrollToPosition(row);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(row) != null, 20)) {
            throw new AssertionError("row " + row + " not shown");
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(library).getNextStartedActivityForResult().intent;
    }

    /** Drags the first row of a library's sort list by its handle onto the second row, and lets go. */
    private static void dragFirstRowOntoSecond(ListView list, int handleId) throws InterruptedException {
        if (!waitFor(() -> list.getChildCount() >= 2, 50)) {
            throw new AssertionError("two rows to sort");
        }
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        View handle = first.findViewById(handleId);
        int x = handle.getLeft() + handle.getWidth() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + handle.getTop() + handle.getHeight() / 2);
        touch(list, MotionEvent.ACTION_MOVE, x, second.getTop() + second.getHeight() / 2);
        touch(list, MotionEvent.ACTION_UP, x, second.getTop() + second.getHeight() / 2);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Runs the main looper until done holds or the rounds run out (50 ms each). */
    public static boolean waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The first view of the given type under view, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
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
