/*
 * Checks how chooseConfig picks between a remote and a local ad config string for a requested app
 * ad version, and that the asset file under src/main/assets parses with ids for each placement
 * listed. Both tests call the static method directly and need no Android runtime.
 */
package com.miribex.levelad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;

public class LevelAdLocalJsonManagerTest {
    /**
     * Local config at version 75 with SaveIn_Rate 50, so a result of 50 shows the local copy won
     * and 10 shows the remote one did.
     */
    private static final String LOCAL = "{\"app_ad_version\": 75, \"config\": {\"SaveIn_Rate\": 50}}";

    /** A remote config replaces the local one only when it is written for this app ad version. */
    @Test
    public void remoteConfigCountsOnlyForTheSameVersion() throws Exception {
        String remote = "{\"app_ad_version\": 75, \"config\": {\"SaveIn_Rate\": 10}}";
        // Remote config and requested version are both 75, so the remote rate of 10 is taken.
        assertEquals(10, LevelAdLocalJsonManager.chooseConfig(remote, LOCAL, 75)
                .getJSONObject("config").getInt("SaveIn_Rate"));
        // Asking for version 76 while the remote says 75 falls back to the local rate of 50.
        assertEquals(50, LevelAdLocalJsonManager.chooseConfig(remote, LOCAL, 76)
                .getJSONObject("config").getInt("SaveIn_Rate"));
        // An empty remote string also falls back to the local config.
        assertEquals(50, LevelAdLocalJsonManager.chooseConfig("", LOCAL, 75)
                .getJSONObject("config").getInt("SaveIn_Rate"));
        // When neither string parses, the result is an empty object of length 0 rather than an
        // exception.
        assertEquals(0, LevelAdLocalJsonManager.chooseConfig("", "not json", 75).length());
    }

    /** The shipped config parses and names ad ids for every placement the program asks for. */
    @Test
    public void shippedConfigHasIdsForEachPlacement() throws Exception {
        // The path is relative to the working directory, so the test must run from the module root
        // to find the asset.
        String local = new String(Files.readAllBytes(Paths.get("src/main/assets/ad_json_local.json")), StandardCharsets.UTF_8);
        JSONObject ids = LevelAdLocalJsonManager.chooseConfig("", local, 75).getJSONObject("ids");
        for (String placement : new String[]{"share_native", "editor_banner", "base_intad", "ai_reward", "square_tool_remove_reward"}) {
            // The placement name is the assertion message, so a failure names the placement
            // without ids; getJSONArray throws if the key is absent.
            assertTrue(placement, ids.getJSONArray(placement).length() > 0);
        }
    }
}
