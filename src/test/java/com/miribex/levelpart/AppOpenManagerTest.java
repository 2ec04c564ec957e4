/*
 * Takes the home screen to the background and back under Robolectric and counts log lines under
 * the tag AppOpenAd to see that each return to the front asks for an app-open ad. With no ad to be
 * had, home must end resumed and no other activity may be started.
 */
package com.miribex.levelpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miribex.squarelite.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** The app coming to the front asks for an app-open ad; with none to be had the home screen goes on. */
    @Test
    public void eachReturnAsksForAnAdAndGoesOnWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        // A device creates the manifest's providers as the process starts; Robolectric creates them when asked.
        assertNotNull(app.getContentResolver().acquireContentProviderClient("com.miribex.instasquare.lifecycle-process"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs posted work so the first launch's ad request has logged; one entry is expected.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenAd").size());

        home.pause().stop();
        // ProcessLifecycleOwner moves to CREATED only after a short delay following the last stop,
        // so the looper is advanced a full second to pass it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();
        // The return to the front logs a second request, two in all.
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenAd").size());
        assertEquals(Lifecycle.State.RESUMED, home.get().getLifecycle().getCurrentState());
        // No activity was started in place of an ad, so the user stays on home.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
