package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;

import com.evvemex.remove.view.RemoveView;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;
import com.miribex.squarelite.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Blur and remove from home: the blur tile's photo opens the editor on the shape blur, and the remove banner's photo
 * opens it on the remove screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFromHomeTest extends SquareEditorTestBase {

    @Test
    public void blurTileAndRemoveBannerOpenTheirTools() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        SquareActivity blur = editorFrom(home, R.id.f_blur);
        assertEquals(SquareShapeBlurActivity.class.getName(), shadowOf(blur).getNextStartedActivity().getComponent().getClassName());

        SquareActivity remove = editorFrom(home, R.id.home_banner_remove);
        assertNotNull(find(remove.rootLayout, RemoveView.class));
    }

    /** Taps the home entry, picks a photo in the picker it opens, and starts the editor the picker opens. */
    private static SquareActivity editorFrom(HomeActivity home, int entry) throws Exception {
        home.findViewById(entry).performClick();
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        picker.onSelectPictureFinish(photo(40, 40, Color.GRAY));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, editor).setup().get();
        waitFor(() -> square.oriBitmap != null, 100);
        return square;
    }
}
