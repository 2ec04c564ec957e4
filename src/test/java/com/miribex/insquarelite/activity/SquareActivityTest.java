/*
 * Opens SquareActivity on an 80 by 40 photo passed under PhotoSelectorActivity.URIPATH, presses
 * share and checks that ShareActivity starts with a string uri whose decoded picture has equal
 * width and height.
 */
package com.miribex.insquarelite.activity;

import static com.miribex.instasquare.Screens.photo;
import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Square a photo: the editor opens on the picked photo, and its share saves a square picture for the share screen. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    @Test
    public void photoIsSquaredSavedAndShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SquareActivity.class).putExtra(PhotoSelectorActivity.URIPATH, photo("wide.png", 80, 40));
        final SquareActivity square = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        // The condition never holds, so this waits the full 40 before checking that the editor
        // stayed open.
        waitFor(() -> false, 40);
        assertTrue(!square.isFinishing());

        // Top item 3 is share. Its intent appears only after saving, so up to 300 is allowed for
        // it.
        square.onTopItemClick(3);
        waitFor(() -> shadowOf(square).peekNextStartedActivity() != null, 300);
        Intent share = shadowOf(square).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String uri = share.getStringExtra("uri");
        assertNotNull(uri);
        // Only equal sides are checked here, not a particular size.
        Bitmap saved = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(uri)));
        assertEquals(saved.getWidth(), saved.getHeight());
    }
}
