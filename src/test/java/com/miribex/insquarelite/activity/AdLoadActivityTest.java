/*
 * Starts AdLoadActivity twice. The first run waits until its spinner holds a GifDrawable, then
 * advances the main looper to show that the activity is still open after 13 s and finishing after
 * 15 s. The second run checks that back finishes it at once.
 */
package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdLoadActivityTest {

    /** The loading screen shows its animated spinner and closes by itself after 15 s, or at once on back. */
    @Test
    public void loadingScreenClosesAfterItsTimeOrOnBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdLoadActivity.class);
        AdLoadActivity waiting = Robolectric.buildActivity(AdLoadActivity.class, intent).setup().get();
        ImageView spinner = waiting.findViewById(R.id.ad_loading);
        // Glide loads the GIF off the main thread, so each of up to 100 rounds both runs due
        // main-looper work and sleeps for 20 ms.
        for (int i = 0; i < 100 && !(spinner.getDrawable() instanceof GifDrawable); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(spinner.isShown() && spinner.getDrawable() instanceof GifDrawable);
        // Looper time is advanced in two steps, 13 s and then 2 s, so the close is shown to fall
        // between them rather than early.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertFalse(waiting.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(waiting.isFinishing());

        AdLoadActivity backed = Robolectric.buildActivity(AdLoadActivity.class, intent).setup().get();
        // The back key goes straight to onKeyDown and no looper time passes, so the finish happens
        // without any wait.
        backed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(backed.isFinishing());
    }
}
