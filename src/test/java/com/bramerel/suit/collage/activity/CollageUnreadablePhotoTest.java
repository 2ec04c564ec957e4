/*
 * Robolectric tests that feed CollageActivity URIs of files that were never written. At start, the
 * unreadable photos are dropped with a toast and the collage is built from the rest. A missing
 * file returned from the background image picker, or from the add-photos picker, leaves both the
 * photo list and the drawing unchanged. Activities are started directly with a "uris" extra, and
 * picker results are injected through the activity shadow.
 */
package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.collage.activity.CollageEditor.color;
import static com.bramerel.suit.collage.activity.CollageEditor.drawn;
import static com.bramerel.suit.collage.activity.CollageEditor.find;
import static com.bramerel.suit.collage.activity.CollageEditor.idle;
import static com.bramerel.suit.collage.activity.CollageEditor.item;
import static com.bramerel.suit.collage.activity.CollageEditor.photos;
import static com.bramerel.suit.collage.activity.CollageEditor.photosShown;
import static com.bramerel.suit.collage.activity.CollageEditor.start;
import static com.bramerel.suit.collage.activity.CollageEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupView;
import com.miribex.insquarelite.activity.CollageActivity;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Photos that can't be read (their files gone): the collage tells so and goes on with what it has.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageUnreadablePhotoTest {

    /**
     * A file URI under the app's cache directory that is never created, so reading it fails.
     */
    private static Uri missing(String name) {
        return Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    /**
     * Starts the activity with the given URIs and takes it through setup. It then waits, with a
     * limit of 100, until mSrcBitmaps is set, which marks the end of loading.
     */
    private static CollageActivity startWith(ArrayList<Uri> uris) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class).putParcelableArrayListExtra("uris", uris);
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        waitFor(() -> collage.mSrcBitmaps != null, 100);
        idle();
        return collage;
    }

    @Test
    public void noReadablePhotoMakesNoCollageAndOneUnreadableIsLeftOut() throws Exception {
        ArrayList<Uri> none = new ArrayList<>();
        none.add(missing("gone1.png"));
        none.add(missing("gone2.png"));
        CollageActivity empty = startWith(none);
        // With no readable photo, the bitmap list is empty and the toast names the missing image.
        assertEquals(0, empty.mSrcBitmaps.size());
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());

        ArrayList<Uri> some = photos(0, 2);
        // Inserts a missing file between the two readable photos, so the unreadable entry is not
        // at either end of the list.
        some.add(1, missing("gone3.png"));
        CollageActivity collage = startWith(some);
        // Only the unreadable entry is dropped; both readable photos are kept and drawn.
        assertEquals(2, collage.mSrcBitmaps.size());
        assertEquals(2, photosShown(drawn(collage), 2));
    }

    @Test
    public void anUnreadableBackgroundOrAddedPhotoChangesNothing() throws Exception {
        CollageActivity collage = start(2);
        Bitmap before = drawn(collage);
        collage.findViewById(R.id.bottomBackground).performClick();
        idle();
        View panel = find(collage.getWindow().getDecorView(), CollageBgGroupView.class);
        item(panel, R.id.ry_group, 1).findViewById(R.id.fourBgIcon).performClick(); // a photo from the gallery
        // The intent the activity started for its result, so the injected reply matches that
        // request.
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        // The picker answers OK with a URI whose file does not exist.
        shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(missing("gone.png")));
        // Waits for the toast, since the picked image is read before the failure is reported.
        waitFor(() -> "The image does not exist!".equals(ShadowToast.getTextOfLatestToast()), 100);
        assertEquals("The image does not exist!", ShadowToast.getTextOfLatestToast());
        // The rendered collage is identical to the one drawn before the pick.
        assertTrue(before.sameAs(drawn(collage)));

        ArrayList<Uri> added = new ArrayList<>();
        added.add(missing("gone4.png"));
        collage.findViewById(R.id.bottomAdd).performClick();
        Intent add = shadowOf(collage).getNextStartedActivityForResult().intent;
        // The add-photos picker answers in the same "uris" extra the activity is started with,
        // here holding only a missing file.
        shadowOf(collage).receiveResult(add, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("uris", added));
        idle();
        // Still two photos, and both are still shown.
        assertEquals(2, collage.mSrcBitmaps.size());
        assertEquals(2, photosShown(drawn(collage), 2));
    }
}
