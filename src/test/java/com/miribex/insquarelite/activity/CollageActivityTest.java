package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A collage of three picked photos: the collage screen lays them out, and save goes on to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {

    @Test
    public void threePhotosMakeACollageThatIsSavedAndShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            File file = new File(context.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(context, CollageActivity.class).putParcelableArrayListExtra("uris", uris);
        final CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        waitFor(() -> false, 40);

        ViewGroup topBar = collage.findViewById(R.id.template_top_bar);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        waitFor(() -> shadowOf(collage).peekNextStartedActivity() != null, 300);
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
        assertNotNull(saved);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
