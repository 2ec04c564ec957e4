package com.miribex.squarelite;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import app.material.MaterialManager;
import server.ServerTest;

/**
 * Start with the stand-in server running: the Application loads the home waterfall from it, and
 * the home screen shows the sticker groups that the server lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServerStickerGroupsTest extends ServerTest {

    @Test
    public void homeShowsTheServersStickerGroups() throws Exception {
        waitFor(() -> !MaterialManager.getInstance().getGroups().isEmpty());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hearts", "Stars", "Bubbles")));
    }
}
