package com.miribex.instasquare;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

import server.StandInServer;
import util.ServerAddress;

/**
 * Setup the screen tests share: a photo on the device, the home screen with its permissions, the
 * stand-in server and a request key, the sticker libraries' row tap and sort drag, and waiting on
 * the main looper.
 */
public final class Screens {

    private Screens() {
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
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The stand-in server on this machine, with the program's base addresses pointed at it; stop it with {@link #stop}. */
    public static StandInServer server() throws IOException {
        StandInServer server = new StandInServer(new File(StandInServer.DATA_DIR));
        server.start(0);
        System.setProperty(ServerAddress.SETTING, server.getBaseUrl());
        return server;
    }

    public static void stop(StandInServer server) {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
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

    /** Taps row of a sticker library's list, once laid out, and gives the group page it starts for a result. */
    public static Intent tapLibraryRow(Activity library, RecyclerView list, int row) throws InterruptedException {
        list.scrollToPosition(row);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(row) != null, 20)) {
            throw new AssertionError("row " + row + " not shown");
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(library).getNextStartedActivityForResult().intent;
    }

    /** Drags the first row of a library's sort list by its handle onto the second row, and lets go. */
    public static void dragFirstRowOntoSecond(ListView list, int handleId) throws InterruptedException {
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
}
