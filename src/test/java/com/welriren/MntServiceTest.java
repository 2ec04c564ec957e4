/*
 * Builds MntService from its own getIntent, calls onStartCommand directly and expects
 * START_NOT_STICKY, then waits for the service to stop itself.
 */
package com.welriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MntServiceTest {

    /** A start reads the advertising id off the main thread; without the id service it stops itself. */
    @Test
    public void startReadsTheIdAndStops() throws Exception {
        Intent intent = MntService.getIntent(RuntimeEnvironment.getApplication());
        MntService service = Robolectric.buildService(MntService.class, intent).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        // Polls up to 100 times with 50 ms real sleeps, about 5 seconds, because the id is read on
        // another thread, so stopSelf can come after onStartCommand has returned; real sleeps give
        // that thread time.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
