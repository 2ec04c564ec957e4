/*
 * Puts a RemoveView in a bare activity and hands it a 200x200 green photo with a red band from
 * onReady. It then drives one horizontal stroke across the middle of the DoodleView. After waiting
 * for the doodle view to be enabled again, the test checks four things. The stroke is no longer
 * kept, the band reads green, confirm passes onSaved a file uri whose pixels match the result, and
 * undo brings back the very same photo object.
 */
package com.evvemex.remove.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evvemex.remove.core.view.DoodleView;
import com.miribex.instasquare.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The remove tool as the square editor opens it: a stroke marks a red band, the inpaint fills it
 * from the green around it, confirm hands back the result, undo shows the original again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveViewTest {

    @Test
    public void marksInpaintsConfirmsAndUndoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // The band covers rows 95 to 104 and columns 60 to 139, so (100, 100) lies inside it and
        // (100, 150) lies in plain green.
        for (int y = 95; y < 105; y++) {
            for (int x = 60; x < 140; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        final RemoveView remove = new RemoveView(activity);
        final Uri[] saved = new Uri[1];
        remove.setRemoveViewListener(new IRemoveViewListener() {
            @Override
            public void onReady() {
                // The photo is given from onReady rather than up front, so the view receives it
                // once it reports that it is ready.
                remove.setImage(photo);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onSaved(Uri uri) {
                saved[0] = uri;
            }
        });
        remove.enableShowAd(false);
        activity.setContentView(remove);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DoodleView doodle = remove.findViewById(R.id.doodleView);
        // assertSame checks that the doodle view holds the given bitmap object itself.
        assertSame(photo, doodle.getBitmap());

        float y = doodle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The stroke runs at mid-height from a quarter to three quarters of the view's width, in
        // ten moves of 5% each, with a single down time so the view sees one gesture.
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, doodle.getWidth() * 0.25f, y, 0));
        for (int i = 1; i <= 10; i++) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    doodle.getWidth() * (0.25f + 0.05f * i), y, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, doodle.getWidth() * 0.75f, y, 0));
        // Drawing is blocked until the inpaint answers.
        assertFalse(doodle.isEnabled());
        // Polls up to 100 times: each round sleeps 50 ms so work off the main thread can finish,
        // then runs 500 ms of main-looper time so its answer can be delivered.
        for (int i = 0; i < 100 && !doodle.isEnabled(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(doodle.isEnabled());
        // No drawn items remain once the inpaint has filled the marked area.
        assertEquals(0, doodle.getItemCount());
        Bitmap result = remove.getImage();
        // The photo travels as a JPEG, so colours come back close, not exact.
        assertTrue(Color.green(result.getPixel(100, 100)) > 200 && Color.red(result.getPixel(100, 100)) < 60);
        // (100, 150) lies outside the band, so it shows that the green around the band stays
        // green.
        assertTrue(Color.green(result.getPixel(100, 150)) > 200 && Color.red(result.getPixel(100, 150)) < 60);

        remove.findViewById(R.id.btnConfirm).performClick();
        assertNotNull(saved[0]);
        // The file handed to onSaved decodes to the same pixel at (100, 100) as the image shown
        // after the inpaint.
        assertEquals(result.getPixel(100, 100), BitmapFactory.decodeFile(saved[0].getPath()).getPixel(100, 100));
        remove.findViewById(R.id.btnUndo).performClick();
        // Undo returns the original bitmap object, the same one first given in onReady.
        assertSame(photo, remove.getImage());
    }
}
