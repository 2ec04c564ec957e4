/*
 * Registers PhotoSelectorActivityTest's MediaStore provider with no photos, opens the square's
 * picker with SelectType 1 and the collage add picker with add_size 1, and expects "No picture!"
 * from each. After two photos are added, the add picker is opened again, two photos are tapped,
 * the second tap must give the limit message for 1, and OK must return a single Uri under "uris".
 * start builds a picker and waits until either a toast has shown or its grid has filled.
 */
package org.obvivex.photoselector;

import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.bramerel.suit.collage.activity.CollageAddPhotoSelector;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.PhotoSelectorActivityTest;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The photo pickers at their edges: with no photo on the device the square's and the collage's
 * pickers say "No picture!", and the collage's add picker, started for the one photo a collage of
 * 19 still takes, refuses a second tap with the limit's message and hands back one photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorEdgesTest {

    /**
     * Waits with the bound 60 for either outcome, so one helper covers the empty and the filled
     * case.
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        Activity picker = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                || (picker.findViewById(R.id.gridViewId) != null && ((GridView) picker.findViewById(R.id.gridViewId)).getChildCount() >= 3), 60);
        return picker;
    }

    @Test
    public void noPhotoIsToldAndAPickPastTheLimitIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Every media query in the test then goes to this provider, which holds no photos until
        // addTwo is called.
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.Photos.class, MediaStore.AUTHORITY);
        start(PhotoSelectorActivity.class, new Intent(context, PhotoSelectorActivity.class).putExtra("SelectType", 1));
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check sees only a toast from the next picker.
        ShadowToast.reset();
        Intent intent = new Intent(context, CollageAddPhotoSelector.class).putExtra("add_size", 1);
        start(CollageAddPhotoSelector.class, intent);
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());

        PhotoSelectorActivityTest.Photos.addTwo("shot");
        // Cleared again, or the old "No picture!" toast would end the wait in start at once.
        ShadowToast.reset();
        Activity picker = start(CollageAddPhotoSelector.class, intent);
        GridView grid = picker.findViewById(R.id.gridViewId);
        grid.getChildAt(1).findViewById(R.id.photoImage).performClick();
        grid.getChildAt(2).findViewById(R.id.photoImage).performClick();
        // The format argument 1 matches add_size, the one photo this picker may take.
        assertEquals(context.getString(R.string.maxPhotosFormat, 1), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btOk1).performClick();
        ArrayList<Uri> uris = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("uris");
        // One Uri, as the refused second tap added nothing.
        assertEquals(1, uris.size());
    }
}
