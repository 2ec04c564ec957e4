package com.miribex.squarelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.miribex.instasquare.R;
import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.activity.MyMultiPhotoSelectorActivity;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: the Application, then the home screen with its tiles and drawer, and where the tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof InstaSquareApplication);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void homeShowsItsTilesAndDrawerAndTheTilesOpenThePickers() {
        HomeActivity home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.f_album_temp).getVisibility());
        NavigationView drawer = home.findViewById(R.id.navigation);
        assertEquals(4, drawer.getMenu().size());

        home.findViewById(R.id.f_album_temp).performClick();
        Intent square = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), square.getComponent().getClassName());
        assertEquals(1, square.getIntExtra("SelectType", 0));

        home.findViewById(R.id.f_collage_temp).performClick();
        Intent collage = shadowOf(home).getNextStartedActivity();
        assertEquals(MyMultiPhotoSelectorActivity.class.getName(), collage.getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        HomeActivity home = start();
        pressBack(home);
        assertTrue(!home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    private static void pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
