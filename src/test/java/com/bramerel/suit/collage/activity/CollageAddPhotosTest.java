/*
 * Walks the collage editor's add flow end to end. The add button starts a photo picker for a
 * result, and the picker is built from that intent over a media store that the test fills itself.
 * Two photos are picked and the picker's result is handed back to the collage. A second collage
 * that already holds twenty photos checks that the add button then starts nothing.
 */
package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.collage.activity.CollageEditor.drawn;
import static com.bramerel.suit.collage.activity.CollageEditor.photos;
import static com.bramerel.suit.collage.activity.CollageEditor.photosShown;
import static com.bramerel.suit.collage.activity.CollageEditor.start;
import static com.bramerel.suit.collage.activity.CollageEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.miribex.insquarelite.activity.CollageActivity;
import com.miribex.insquarelite.activity.PhotoSelectorActivityTest;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Adding photos: the add item opens the picker for the photos still allowed (none past 20), and the picked ones get cells of their own. */
@RunWith(RobolectricTestRunner.class)
public class CollageAddPhotosTest {

    @Test
    public void twoPickedPhotosJoinTheCollage() throws Exception {
        CollageActivity collage = start(3);
        long id = 1;
        // Photos 3 and 4 get colours distinct from those of the collage's photos 0 to 2, so each
        // photo can be found in the drawing.
        for (Uri photo : photos(3, 2)) {
            PhotoSelectorActivityTest.Photos.ROWS.addRow(new Object[]{id++, photo.getPath(), "Camera"});
        }
        // Registers the picker's content provider under the media store's authority, so the
        // picker's queries reach the rows just added.
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.Photos.class, MediaStore.AUTHORITY);

        collage.findViewById(R.id.bottomAdd).performClick();
        ShadowActivity.IntentForResult add = shadowOf(collage).getNextStartedActivityForResult();
        // 17 is the limit of 20 less the 3 photos already in the collage.
        assertEquals(17, add.intent.getIntExtra("add_size", 0));
        Activity picker = Robolectric.buildActivity(Class.forName(add.intent.getComponent().getClassName())
                .asSubclass(Activity.class), add.intent).setup().get();
        waitFor(() -> picker.<GridView>findViewById(R.id.gridViewId).getChildCount() >= 3, 100);
        GridView grid = picker.findViewById(R.id.gridViewId);
        grid.getChildAt(1).findViewById(R.id.photoImage).performClick();
        grid.getChildAt(2).findViewById(R.id.photoImage).performClick();
        picker.findViewById(R.id.btOk1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is handed to the collage as the answer to its request.
        shadowOf(collage).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> collage.mSrcBitmaps.size() == 5, 100);
        // photosShown looks for the colours of photos 0 to 4 among the sampled pixels, so 5 means
        // every old and new photo has a visible cell.
        assertEquals(5, photosShown(drawn(collage), 5));

        CollageActivity full = start(20);
        full.findViewById(R.id.bottomAdd).performClick();
        // With 20 photos no more are allowed, so no picker is started.
        assertNull(shadowOf(full).getNextStartedActivityForResult());
    }
}
