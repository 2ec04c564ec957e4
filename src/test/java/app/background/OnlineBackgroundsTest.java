/*
 * Drives the square editor's fit tool against the test server's background list, checking both the
 * whole path from list to painted square and how ConfigManager parses a list on its own. The first
 * test waits on ConfigManager's shared instance, then on the group list, taps the mint group so
 * its zip is downloaded and paints with the group's first background. The second test feeds a
 * hand-made response straight to a fresh ConfigManager.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;
import com.sg.jalbelio.adapter.SquareBgAdapter;
import com.sg.jalbelio.view.SquareBgFragment;
import com.sg.quatevel.view.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ServerTest;

/**
 * The square editor's fit tool, on its Background tab, lists the stand-in server's backgrounds
 * (ConfigManager, given the list's address and key as the application's tab config gives them);
 * a tap on one downloads its zip, and a tap on its image fills the square round a wide photo
 * with it (drawn for real, in the native graphics mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBackgroundsTest extends ServerTest {

    @Test
    public void downloadedBackgroundFillsTheSquare() throws Exception {
        // An 80 by 40 photo is wider than tall, so in the square its corners lie outside the photo
        // and show the background.
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        square.findViewById(R.id.iv_bottom_bar).findViewWithTag(32).performClick();
        ActionBar bar = find(square.getWindow().getDecorView(), ActionBar.class);
        TabLayout tabs = find(bar, TabLayout.class);
        // Tab 1 is the Background tab.
        tabs.getTabAt(1).select();
        waitFor(() -> !ConfigManager.getInstance().getItems().isEmpty());
        assertEquals("mint", ConfigManager.getInstance().getItems().get(0).name);

        RecyclerView groups = bar.findViewById(R.id.ry_group);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 4);
        SquareBgAdapter adapter = (SquareBgAdapter) groups.getAdapter();
        // The search starts at position 4, which the wait above guarantees exists, and walks on
        // until it reaches the group named mint.
        int mint = 4;
        while (!"mint".equals(adapter.getItem(mint).name)) {
            mint++;
        }
        clickItem(groups, mint, R.id.squareBgIcon);
        RecyclerView items = bar.findViewById(R.id.ry_content);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        // The corner is read before the tap so that a change can be shown, and it must also differ
        // from the photo's blue so that it is the background, not the photo, that shows there.
        int before = corner(square);
        clickItem(items, 0, R.id.squareBgIcon);
        assertNotEquals(before, corner(square));
        assertNotEquals(Color.BLUE, corner(square));
    }

    @Test
    public void aGroupWithoutConfLeavesTheNextGroupsBackgrounds() {
        String list = "[{\"id\":\"1\",\"name\":\"Patterns\"},"
                + "{\"id\":\"2\",\"name\":\"Backgrounds\",\"conf\":[{\"uniqid\":\"bg_rose\",\"name\":\"rose\","
                + "\"sort_num\":1,\"material\":{\"icon\":\"/files/bg/rose/icon.png\","
                + "\"data_zip\":\"/files/bg/rose/rose.zip\"}}]}]";
        // The list reaches parseResponse Base64-encoded behind five leading characters, inside a
        // status-200 envelope, which is the form this test gives it.
        String data = "abcde" + Base64.encodeToString(list.getBytes(), Base64.NO_WRAP);
        ConfigManager config = new ConfigManager();
        config.parseResponse("{\"status\":200,\"data\":\"" + data + "\"}", RuntimeEnvironment.getApplication());
        // Patterns has no conf, yet the rose entry of the group after it still loads, so the
        // result is exactly one item.
        assertEquals(1, config.getItems().size());
        assertEquals("rose", config.getItems().get(0).name);
    }
}
