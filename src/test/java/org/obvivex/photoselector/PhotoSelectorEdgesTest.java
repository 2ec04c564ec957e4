package org.obvivex.photoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The photo pickers at their edges: with no photo on the device the square's and the collage's
 * pickers say "No picture!", and the collage's add picker, started for the one photo a collage of
 * 19 still takes, refuses a second tap with the limit's message and hands back one photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorEdgesTest {

    private static Activity start(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        Activity picker = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null
                && (picker.findViewById(R.id.gridViewId) == null || ((GridView) picker.findViewById(R.id.gridViewId)).getChildCount() < 3); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return picker;
    }

    @Test
    public void noPhotoIsToldAndAPickPastTheLimitIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.Photos.class, MediaStore.AUTHORITY);
        start(PhotoSelectorActivity.class, new Intent(context, PhotoSelectorActivity.class).putExtra("SelectType", 1));
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Intent intent = new Intent(context, CollageAddPhotoSelector.class).putExtra("add_size", 1);
        start(CollageAddPhotoSelector.class, intent);
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i <= 2; i++) {
            File file = new File(context.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PhotoSelectorActivityTest.Photos.ROWS.addRow(new Object[]{i, file.getAbsolutePath(), "Camera"});
        }
        ShadowToast.reset();
        Activity picker = start(CollageAddPhotoSelector.class, intent);
        GridView grid = picker.findViewById(R.id.gridViewId);
        grid.getChildAt(1).findViewById(R.id.photoImage).performClick();
        grid.getChildAt(2).findViewById(R.id.photoImage).performClick();
        assertEquals(context.getString(R.string.maxPhotosFormat, 1), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btOk1).performClick();
        ArrayList<Uri> uris = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("uris");
        assertEquals(1, uris.size());
    }
}
