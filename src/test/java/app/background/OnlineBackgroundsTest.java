package app.background;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import server.ServerTest;

/**
 * The square's online backgrounds: ConfigManager, given the list's address and an RSA key as the
 * background plugin gives them, posts its encrypted request to the stand-in server and lists the
 * server's backgrounds, each with a zip that downloads. The server reads no request body, so a
 * key made here serves.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineBackgroundsTest extends ServerTest {

    @Test
    public void backgroundsListFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.getInstance();
        manager.setAppKey("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupBackgrounds");
        manager.setEncryptKey(madeKey());
        manager.refresh(context);
        waitFor(() -> !manager.getItems().isEmpty());
        assertEquals(3, manager.getItems().size());
        assertEquals("mint", manager.getItems().get(0).name);
        HttpURLConnection zip = (HttpURLConnection) new URL(manager.getItems().get(0).dataZipUrl).openConnection();
        assertEquals(200, zip.getResponseCode());
    }
}
