/*
 * Starts a local test server only to learn a free port, stops it so that port refuses connections,
 * and points the program at it through a system property; the wall activity must then end with
 * only its slide and the loading layout showing. The server is restarted on the same port, a tap
 * on the empty layout reloads, and the content must grow to four children with the lists' titles.
 * findWall digs the KoalaAppWall out of the view tree and waitForContent polls its content count.
 */
package com.zendanex.adsdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.IntPredicate;

import server.StandInServer;
import util.ServerAddress;

@RunWith(RobolectricTestRunner.class)
public class KoalaAppWallActivityTest {

    /**
     * With the ad server down, each app list fails and leaves the wall, which keeps waiting on its
     * slide; with the server back, a tap on the wall loads the three lists again.
     */
    @Test
    public void wallDropsListsTheServerCannotGiveAndTapLoadsThemAgain() throws Exception {
        StandInServer server = new StandInServer(new File(StandInServer.DATA_DIR));
        // Port 0 lets the system choose a free port; start returns the one it got.
        int port = server.start(0);
        server.stop();
        // Set before the activity is built, so the first loads already go to the dead port.
        System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:" + port);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KoalaAppWallActivity.class);
        KoalaAppWallActivity activity = Robolectric.buildActivity(KoalaAppWallActivity.class, intent).setup().get();
        KoalaAppWall wall = findWall(activity.getWindow().getDecorView());
        // One child means every list was dropped and only the slide is left.
        waitForContent(wall, count -> count == 1);
        ViewGroup content = (ViewGroup) wall.scrollView.getChildAt(0);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof KoalaSlide);
        assertEquals(View.VISIBLE, wall.loadingLayout.getVisibility());
        assertEquals(View.GONE, wall.scrollView.getVisibility());

        // The same port keeps the address set above valid.
        server.start(port);
        try {
            wall.emptyLayout.performClick();
            // Four is the slide plus the three lists, and the visibility check waits for the
            // scroll view to be shown again.
            waitForContent(wall, count -> count == 4 && wall.scrollView.getVisibility() == View.VISIBLE);
            content = (ViewGroup) wall.scrollView.getChildAt(0);
            assertEquals(4, content.getChildCount());
            // Children 1 and 3 are list blocks whose first child is the title TextView.
            assertEquals("Hot Apps", ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).getText().toString());
            assertEquals("More Apps", ((TextView) ((ViewGroup) content.getChildAt(3)).getChildAt(0)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 300 times, 50 ms apart, about 15 seconds; on time-out it returns quietly and the
     * caller's asserts report the failure.
     */
    private static void waitForContent(KoalaAppWall wall, IntPredicate done) throws InterruptedException {
        // Re-reads the scroll view's first child on each pass, so that child must exist from the
        // start.
        for (int i = 0; i < 300 && !done.test(((ViewGroup) wall.scrollView.getChildAt(0)).getChildCount()); i++) {
            Thread.sleep(50);
            // Runs the UI work that the network threads posted to the main looper meanwhile.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search that returns the first KoalaAppWall in child order, or null when the tree
     * has none.
     */
    private static KoalaAppWall findWall(View view) {
        if (view instanceof KoalaAppWall) return (KoalaAppWall) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KoalaAppWall wall = findWall(((ViewGroup) view).getChildAt(i));
                if (wall != null) return wall;
            }
        }
        return null;
    }
}
