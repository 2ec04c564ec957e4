package app.background;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyPairGenerator;
import java.util.Base64;

import server.StandInServer;
import util.ServerAddress;

/**
 * The square's online backgrounds: ConfigManager, given the list's address and an RSA key as the
 * background plugin gives them, posts its encrypted request to the stand-in server and lists the
 * server's backgrounds, each with a zip that downloads. The server reads no request body, so a
 * key made here serves.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineBackgroundsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(StandInServer.DATA_DIR));
        server.start(0);
        System.setProperty(ServerAddress.SETTING, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void backgroundsListFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        ConfigManager manager = ConfigManager.getInstance();
        manager.setAppKey("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupBackgrounds");
        manager.setEncryptKey(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
        manager.refresh(context);
        for (int i = 0; i < 200 && manager.getItems().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(3, manager.getItems().size());
        assertEquals("mint", manager.getItems().get(0).name);
        HttpURLConnection zip = (HttpURLConnection) new URL(manager.getItems().get(0).dataZipUrl).openConnection();
        assertEquals(200, zip.getResponseCode());
    }
}
