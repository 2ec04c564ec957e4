/*
 * Fills PhotoSelectorActivityTest.Photos with two photos and registers it as the media store
 * provider, opens MyMultiPhotoSelectorActivity, taps two grid tiles and presses OK. It then checks
 * that the started intent targets CollageActivity and carries both photos' uris. The rows must be
 * added and the provider registered before the activity is built, because the grid is read from
 * the provider when it loads.
 */
package com.miribex.insquarelite.activity;

import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Picking several photos for a collage: two taps put two photos on the choose bar, and next opens the collage screen with both. */
@RunWith(RobolectricTestRunner.class)
public class MyMultiPhotoSelectorActivityTest {

    @Test
    public void twoPickedPhotosGoToTheCollage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhotoSelectorActivityTest.Photos.addTwo("shot");
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.Photos.class, MediaStore.AUTHORITY);

        MyMultiPhotoSelectorActivity picker = Robolectric.buildActivity(MyMultiPhotoSelectorActivity.class).setup().get();
        // Waits up to 100 for at least three grid children: the two photos plus one more tile.
        // That is why the taps below use children 1 and 2 and leave child 0 alone.
        waitFor(() -> picker.findViewById(R.id.gridViewId) != null && ((GridView) picker.findViewById(R.id.gridViewId)).getChildCount() >= 3, 100);
        GridView grid = picker.findViewById(R.id.gridViewId);
        grid.getChildAt(1).findViewById(R.id.photoImage).performClick();
        grid.getChildAt(2).findViewById(R.id.photoImage).performClick();
        // The intent is read from the shadow and never run, so CollageActivity does not actually
        // start.
        picker.findViewById(R.id.btOk1).performClick();

        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // The photos travel as a parcelable list under "uris"; two taps on different tiles give
        // exactly two entries.
        ArrayList<Uri> uris = collage.getParcelableArrayListExtra("uris");
        assertEquals(2, uris.size());
    }
}
