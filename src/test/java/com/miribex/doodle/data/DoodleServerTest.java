package com.miribex.doodle.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerTest;

/**
 * The paint tool's pens: the square editor, as it opens, loads the bundled paint groups and the
 * stand-in server's. The program's key for this list is left blank, so the request is encrypted
 * with a key made here.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleServerTest extends ServerTest {

    @Test
    public void editorLoadsTheBundledAndTheServersPaintGroups() throws Exception {
        DoodleDataManager manager = DoodleDataManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setPublicKey(requestKey());
        openEditor(40, 40, Color.GRAY);
        waitFor(() -> !manager.getOnlineGroupData().isEmpty());
        assertEquals("Pens", manager.getOnlineGroupData().get(0).getName());
        assertEquals("pen_round", manager.getOnlineGroupData().get(0).getPaintItemResList().get(0).getUniqid());
        assertFalse(manager.getLocalGroupData().isEmpty());
    }
}
