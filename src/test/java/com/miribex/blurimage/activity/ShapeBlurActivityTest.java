/*
 * Writes a 300x200 red PNG to the cache directory, starts ShapeBlurActivity with the file's uri as
 * the "uri" extra, and lets the main looper run. It reaches the loading view and the save button
 * by their child positions in the content view's tree, then clicks save. It checks that the
 * activity finishes with RESULT_OK and that SwapBitmap holds a picture the size of the photo.
 */
package com.miribex.blurimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miribex.lib.stylefx.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Shape blur started as SizeActivity starts it: the photo's uri in, the picture back through SwapBitmap. */
@RunWith(RobolectricTestRunner.class)
public class ShapeBlurActivityTest {

    @Test
    public void blursThePhotoAndHandsBackThePicture() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeBlurActivity.class);
        intent.putExtra("uri", Uri.fromFile(file));
        ActivityController<ShapeBlurActivity> controller = Robolectric.buildActivity(ShapeBlurActivity.class, intent).setup();
        ShapeBlurActivity activity = controller.get();
        // Fifty rounds of a 20 ms sleep followed by an idle give work off the main thread about a
        // second to post its results back.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The views below are reached by child index, so any change to the order of children in
        // the layout breaks these lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The render came back (unblurred here, where there is no GL): the loading view is gone.
        View loading = ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        assertEquals(View.GONE, loading.getVisibility());
        Button save = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        save.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The picture is read from SwapBitmap's static getter, not from the result intent.
        Bitmap result = SwapBitmap.getBitmap();
        assertNotNull(result);
        // The result is 300x200, the same as the photo, so the picture comes back at full size.
        assertEquals(300, result.getWidth());
        assertEquals(200, result.getHeight());
    }
}
