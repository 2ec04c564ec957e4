/*
 * Feeds BorderManager.parse two server-style JSON answers built by answer. It checks that only the
 * status-200 answer shapes getBorderGroups: one group named after its material, holding one online
 * BorderRes with its key, download url and icon url.
 */
package com.bramerel.suit.square.widget.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.util.List;

import org.junit.Test;

public class BorderManagerTest {

    /**
     * Builds the envelope that parse reads: the status as a number, and the groups JSON encoded in
     * Base64 without line wraps, with five characters in front of it, as the data string.
     */
    private static String answer(int status, String groups) {
        String data = "abcde" + Base64.encodeToString(groups.getBytes(), Base64.NO_WRAP);
        return "{\"status\":" + status + ",\"data\":\"" + data + "\"}";
    }

    /**
     * Each online entry becomes a tab holding one downloadable border; an answer with another
     * status leaves the tabs as they were.
     */
    @Test
    public void onlineEntriesBecomeDownloadableBorders() {
        BorderManager manager = new BorderManager();
        manager.parse(answer(200, "[{\"conf\":[{\"uniqid\":\"b07\",\"material\":{\"name\":\"Lace\","
                + "\"icon\":\"http://127.0.0.1/b07.png\",\"data_zip\":\"http://127.0.0.1/b07.zip\"}}]}]"));
        // This second answer has status 500 and an empty list, and it must leave the group parsed
        // from the first answer unchanged.
        manager.parse(answer(500, "[]"));

        List<BorderGroup> groups = manager.getBorderGroups();
        assertEquals(1, groups.size());
        assertEquals("Lace", groups.get(0).getType());
        BorderRes res = groups.get(0).getBorders().get(0);
        assertEquals("b07", res.key);
        assertTrue(res.online);
        assertEquals("http://127.0.0.1/b07.zip", res.downloadUrl);
        assertEquals("http://127.0.0.1/b07.png", res.iconUrl);
    }
}
