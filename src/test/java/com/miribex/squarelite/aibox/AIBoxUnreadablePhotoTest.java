/*
 * Builds the AI effect screen with a file Uri for a cache file that the test never creates and a
 * cartoon effect material, then checks that the screen finishes itself and that its last toast is
 * the processError string.
 */
package com.miribex.squarelite.aibox;

import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A picked photo that can't be read: the AI effect screen says so and closes, running nothing. */
@RunWith(RobolectricTestRunner.class)
public class AIBoxUnreadablePhotoTest {

    @Test
    public void aGonePhotoIsToldAndTheScreenCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setName("Cartoon");
        material.setAi_type("cartoon");
        // The Uri names gone.png in the cache dir, which nothing writes, so any read of it fails;
        // the material goes in under "ai_material" beside it.
        Intent intent = new Intent(context, AIBoxProcessActivity.class)
                .putExtra("uri", Uri.fromFile(new File(context.getCacheDir(), "gone.png"))).putExtra("ai_material", material);
        AIBoxProcessActivity activity = Robolectric.buildActivity(AIBoxProcessActivity.class, intent).setup().get();
        // Polls isFinishing with the bound 100 passed to waitFor, since the failure may surface
        // only after setup returns.
        waitFor(activity::isFinishing, 100);
        assertTrue(activity.isFinishing());
        // Comparing against the resource string keeps the check tied to the resource, not to one
        // language's text.
        assertEquals(context.getString(R.string.processError), ShadowToast.getTextOfLatestToast());
    }
}
