/*
 * Extends ServerTest, whose server the Application reads at start, and waits until MaterialManager
 * has groups before building home. It checks that the texts on home include three group names from
 * the server, waits for StickerManager to list a group with a count of 0, clicks the Hearts item,
 * and follows the started intent into OnlineDownloadView, whose download button must leave that
 * group marked downloaded.
 */
package com.miribex.squarelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.online.OnlineDownloadView;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.material.MaterialManager;
import server.ServerTest;

/**
 * Start with the stand-in server running: the Application loads the home waterfall from it, and
 * the home screen shows the sticker groups that the server lists; on this fresh start a tap on
 * one of them opens its download page, which downloads the group.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServerStickerGroupsTest extends ServerTest {

    @Test
    public void homeShowsTheServersStickerGroupsAndDownloadsOne() throws Exception {
        // Groups load in the background at start, so home is built only once they are there.
        waitFor(() -> !MaterialManager.getInstance().getGroups().isEmpty());
        HomeActivity home = home();
        // Collects the texts of the whole view tree; the list is the assertion message, so a
        // failure shows what was found.
        List<String> texts = texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hearts", "Stars", "Bubbles")));

        StickerManager manager = StickerManager.getInstance(RuntimeEnvironment.getApplication());
        // Waits until StickerManager lists its groups and at least one of them has a count of 0.
        waitFor(() -> manager.getAllGroups() != null && manager.getAllGroups().stream().anyMatch(g -> g.getCount() == 0));
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "Hearts", View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // The found view is the label; walking up its parents reaches the first view with a click
        // listener, the item itself.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineDownloadView.class.getName(), intent.getComponent().getClassName());
        // group_order indexes into getAllGroups; the default of -1 would throw if the extra were
        // missing.
        String uniqid = manager.getAllGroups().get(intent.getIntExtra("group_order", -1)).getUniqid();
        Robolectric.buildActivity(OnlineDownloadView.class, intent).setup().get().findViewById(R.id.download).performClick();
        // Polls until the group's uniqid counts as downloaded.
        waitFor(() -> manager.isDownloaded(uniqid));
    }
}
