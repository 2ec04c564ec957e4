/*
 * Checks the promotion page and the recommend list. openFromHome taps a home-screen tile and
 * builds RecDetailActivity from the intent that tap started, so each page test runs the real
 * hand-off from the home screen. The page's button opens either the store or the app depending on
 * what the package manager has installed, so the camera test installs the package before the page
 * opens. The list test first resolves RecommendActivity through the package manager to show it is
 * declared, then builds it directly.
 */
package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;
import com.miribex.squarelite.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recommendations: the home screen's video tile (rec_type 1) and camera tile (rec_type 2) open
 * the promotion page, whose button opens the app when it is installed and its store page when not;
 * RecommendActivity, which nothing starts, lists both apps.
 */
@RunWith(RobolectricTestRunner.class)
public class RecDetailActivityTest {

    private static RecDetailActivity openFromHome(int tile) {
        HomeActivity home = Screens.home();
        home.findViewById(tile).performClick();
        // The tile's intent is passed unchanged, so the rec_type extra the tile set is the one the
        // page reads.
        return Robolectric.buildActivity(RecDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void videoTileOpensTheStorePageOfTheAppNotInstalled() {
        RecDetailActivity page = openFromHome(R.id.f_video_temp);
        assertEquals(1, page.getIntent().getIntExtra("rec_type", 0));
        page.findViewById(R.id.rec_down).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No package with this name is installed in this test, so the button falls back to the
        // store page.
        assertEquals("market://details?id=beauty.musicvideo.videoeditor.videoshow", store.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cameraTileOpensTheInstalledApp() {
        PackageInfo camera = new PackageInfo();
        camera.packageName = "photo.beautycamera.selfie.prettycamera";
        // Installed before the page is even opened, so any check the page makes will see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(camera);
        RecDetailActivity page = openFromHome(R.id.f_mirror_temp);
        assertEquals(2, page.getIntent().getIntExtra("rec_type", 0));
        page.findViewById(R.id.rec_down).performClick();
        Intent app = shadowOf(page).getNextStartedActivity();
        assertEquals("com.miribex.prettycamera.activity.MainActivity", app.getComponent().getClassName());
        // The launch intent must carry FLAG_ACTIVITY_NEW_TASK, checked as a single bit of the
        // flags.
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void recommendListOpensTheStorePageOfARow() {
        Intent declared = new Intent().setClassName(RuntimeEnvironment.getApplication(), RecommendActivity.class.getName());
        assertEquals(RecommendActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(declared, 0).activityInfo.name);
        RecommendActivity list = Robolectric.buildActivity(RecommendActivity.class, declared).setup().get();
        ListView rows = list.findViewById(R.id.recommendListView);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1's view is built fresh through the adapter with no recycled view. Clicking it opens
        // the camera app's row, whose store uri is checked next.
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals("market://details?id=photo.beautycamera.selfie.prettycamera", store.getDataString());
        // The top bar's home button closes the list.
        list.findViewById(R.id.top_home).performClick();
        assertTrue(list.isFinishing());
    }
}
