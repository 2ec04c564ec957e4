package com.miribex.insquarelite.material.sticker.online;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

import server.ServerTest;
import util.ServerAddress;

/**
 * The sticker library's list and the home waterfall, asked for at the code's own addresses that
 * the setting points at the stand-in server, come from the server's files in the forms their
 * parsers read; a group's zip comes whole (its length, which DownloadTask checks) and holds as
 * many files as the list says (the count that OnlineDownloadView's unzip checks).
 */
public class StickerServerTest extends ServerTest {
    private static final String WATERFALL = "https://s1.photomix.example/Material_library/public/V1/InstaSquareLite/getHomeWaterfall?statue=2";

    @Test
    public void stickerListGivesGroupsWhoseZipsDownloadWhole() throws Exception {
        JSONObject list = new JSONObject(new String(get(ServerAddress.resolve(OnlineConfigFetcher.URL)), "UTF-8"));
        assertEquals(1, list.getInt("status"));
        JSONArray conf = list.getJSONArray("data").getJSONObject(0).getJSONArray("conf");
        assertEquals(3, conf.length());
        JSONObject material = conf.getJSONObject(0).getJSONObject("material");
        assertEquals("hearts", material.getString("name"));

        byte[] zip = get(material.getString("data_zip"));
        assertEquals(Integer.parseInt(material.getString("data_size")), zip.length);
        int files = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            while (in.getNextEntry() != null) {
                files++;
            }
        }
        assertEquals(material.getInt("data_number"), files);
    }

    @Test
    public void waterfallListsTheStickerGroupsAsItems() throws Exception {
        JSONObject waterfall = new JSONObject(new String(get(ServerAddress.resolve(WATERFALL)), "UTF-8"));
        assertEquals(1, waterfall.getInt("status"));
        JSONObject group = waterfall.getJSONArray("data").getJSONObject(0);
        assertEquals("sticker", group.getString("type"));
        JSONArray items = group.getJSONArray("material");
        assertEquals(group.getInt("material_num"), items.length());
        assertEquals("stars", items.getJSONObject(1).getString("name"));
        assertEquals(200, ((HttpURLConnection) new URL(items.getJSONObject(1).getString("small_img")).openConnection()).getResponseCode());
    }

    /** The body, checked against the length the server sent. */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(connection.getContentLength(), out.size());
        return out.toByteArray();
    }
}
