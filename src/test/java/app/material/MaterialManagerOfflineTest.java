/*
 * Checks that MaterialManager refills its groups from the kept copy of the waterfall answer when
 * the server is down and the copy has expired. The class starts a server once and points every
 * .example host at it through ServerAddress. The test first lets the groups load with the server
 * up. It then stops the server, empties the groups, expires the copy and loads again.
 */
package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import util.ServerAddress;

/**
 * The home waterfall with its server gone: the copy kept from the last answer stands in for it,
 * so the home screen's sticker groups stay once the copy has expired and the server can't be
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialManagerOfflineTest {
    private static final String WATERFALL = "https://s1.photomix.example/Material_library/public/V1/InstaSquareLite/getHomeWaterfall?statue=2";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(StandInServer.DATA_DIR));
        server.start(0);
        // ServerAddress.resolve swaps the scheme and host of any .example URL for this base, so
        // WATERFALL is sent to the local server.
        System.setProperty(ServerAddress.SETTING, server.getBaseUrl());
    }

    @AfterClass
    public static void clearSetting() {
        // With the setting cleared, resolve returns every URL unchanged.
        System.clearProperty(ServerAddress.SETTING);
    }

    @Test
    public void anExpiredCopyStandsInForTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MaterialManager manager = MaterialManager.getInstance();
        waitFor(() -> !manager.getGroups().isEmpty());
        List<MaterialItem> items = manager.getGroups().values().iterator().next();

        server.stop();
        // The groups are emptied so that only the reload below can refill them, and expiry 0 makes
        // the kept copy count as expired.
        manager.getGroups().clear();
        new RemoteCache(context).setExpiry(context, WATERFALL, 0L);
        manager.loadMaterials(context);
        waitFor(() -> !manager.getGroups().isEmpty());
        List<MaterialItem> again = manager.getGroups().values().iterator().next();
        assertEquals(items.size(), again.size());
        assertEquals(items.get(0).getName(), again.get(0).getName());
    }

    /**
     * Runs up to 200 rounds of 50 ms, about ten seconds, letting the main looper's posted work run
     * each round, then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
