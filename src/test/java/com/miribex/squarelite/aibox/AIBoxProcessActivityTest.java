/*
 * Builds the AI processing screen from a photo and an AIEffectBeanMaterial carried in the intent,
 * then checks the reward gate: GO with no reward leaves the watch-ad button showing and starts
 * nothing. It then calls MainProcessBeforeAdView.startProcess by reflection, waits for the apply
 * button, and follows save to the share screen, decoding the shared picture to see it changed. The
 * Screens helpers supply the photo, find the gate view and wait on conditions.
 */
package com.miribex.squarelite.aibox;

import static com.miribex.instasquare.Screens.find;
import static com.miribex.instasquare.Screens.photo;
import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.MainProcessBeforeAdView;
import com.miribex.instasquare.R;
import com.miribex.insquarelite.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * An AI effect from the picked photo is behind its reward ad: GO asks for the ad, and with no reward
 * to be had the picture page stays, and nothing is processed, saved or shared. Behind the gate (the
 * test starts the processing that an earned reward starts), the aiimage library's answer shows on
 * the result page, and save takes it to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AIBoxProcessActivityTest {

    @Test
    public void effectWaitsForTheRewardThenIsSavedAndShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One colour fills the photo so the end can tell processed output by its centre pixel.
        int color = Color.rgb(200, 120, 40);
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setName("Cartoon");
        material.setGroup_name("Test");
        material.setAi_type("cartoon");
        material.setAi_output_scale(1);
        Intent intent = new Intent(context, AIBoxProcessActivity.class)
                .putExtra("uri", photo("photo.png", 64, 48, color)).putExtra("ai_material", material);
        final AIBoxProcessActivity activity = Robolectric.buildActivity(AIBoxProcessActivity.class, intent).setup().get();

        // Waits, with a limit of 300, for the watch-ad button, the sign that the gate is up.
        assertTrue(waitFor(() -> activity.findViewById(R.id.btn_enhance_watch_ad).isShown(), 300));
        assertTrue(activity.findViewById(R.id.text_watchad).isShown());
        activity.findViewById(R.id.btn_enhance_watch_ad).performClick();
        // Ten seconds of looper time lets any ad request or timeout run; with no ad the page
        // should stay as it is.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.btn_enhance_watch_ad).isShown());
        assertFalse(activity.findViewById(R.id.btn_enhance_apply).isShown());
        // No started activity means nothing went on to saving or sharing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // startProcess is private, so reflection makes it callable; it is the step an earned
        // reward would start.
        Method startProcess = MainProcessBeforeAdView.class.getDeclaredMethod("startProcess");
        startProcess.setAccessible(true);
        // find locates the gate view in the window's view tree.
        startProcess.invoke(find(activity.getWindow().getDecorView(), MainProcessBeforeAdView.class));
        assertTrue(waitFor(() -> activity.findViewById(R.id.btn_enhance_apply).isShown(), 300));
        activity.findViewById(R.id.btn_enhance_apply).performClick();
        // Save starts the share screen only after background work, so the started intent is peeked
        // until one is there.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 300));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved picture's uri as a string extra, read back through
        // the content resolver.
        Bitmap result = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
        // Pixel 32,24 is the centre of the 64 by 48 picture; a colour other than the source's
        // there shows the effect changed the image.
        assertTrue(result.getPixel(32, 24) != color);
    }
}
