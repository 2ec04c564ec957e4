package com.miribex.squarelite.aibox;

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
import android.view.View;
import android.view.ViewGroup;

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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setName("Cartoon");
        material.setGroup_name("Test");
        material.setAi_type("cartoon");
        material.setAi_output_scale(1);
        Intent intent = new Intent(context, AIBoxProcessActivity.class)
                .putExtra("uri", Uri.fromFile(file)).putExtra("ai_material", material);
        final AIBoxProcessActivity activity = Robolectric.buildActivity(AIBoxProcessActivity.class, intent).setup().get();

        waitFor(() -> activity.findViewById(R.id.btn_enhance_watch_ad).isShown());
        assertTrue(activity.findViewById(R.id.text_watchad).isShown());
        activity.findViewById(R.id.btn_enhance_watch_ad).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.btn_enhance_watch_ad).isShown());
        assertFalse(activity.findViewById(R.id.btn_enhance_apply).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Method startProcess = MainProcessBeforeAdView.class.getDeclaredMethod("startProcess");
        startProcess.setAccessible(true);
        startProcess.invoke(processView(activity.getWindow().getDecorView()));
        waitFor(() -> activity.findViewById(R.id.btn_enhance_apply).isShown());
        activity.findViewById(R.id.btn_enhance_apply).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap result = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
        assertTrue(result.getPixel(32, 24) != photo.getPixel(32, 24));
    }

    private static MainProcessBeforeAdView processView(View view) {
        if (view instanceof MainProcessBeforeAdView) {
            return (MainProcessBeforeAdView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MainProcessBeforeAdView found = processView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
