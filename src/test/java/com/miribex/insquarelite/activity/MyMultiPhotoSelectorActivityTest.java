package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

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

/** Picking several photos for a collage: two taps put two photos on the choose bar, and next opens the collage screen with both. */
@RunWith(RobolectricTestRunner.class)
public class MyMultiPhotoSelectorActivityTest {

    @Test
    public void twoPickedPhotosGoToTheCollage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 2; i++) {
            File file = new File(context.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PhotoSelectorActivityTest.Photos.ROWS.addRow(new Object[]{i, file.getAbsolutePath(), "Camera"});
        }
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.Photos.class, MediaStore.AUTHORITY);

        MyMultiPhotoSelectorActivity picker = Robolectric.buildActivity(MyMultiPhotoSelectorActivity.class).setup().get();
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < 3); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            grid = picker.findViewById(R.id.gridViewId);
        }
        grid.getChildAt(1).findViewById(R.id.photoImage).performClick();
        grid.getChildAt(2).findViewById(R.id.photoImage).performClick();
        picker.findViewById(R.id.btOk1).performClick();

        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        ArrayList<Uri> uris = collage.getParcelableArrayListExtra("uris");
        assertEquals(2, uris.size());
    }
}
