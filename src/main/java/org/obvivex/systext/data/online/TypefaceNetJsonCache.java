package org.obvivex.systext.data.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import util.ServerAddress;

/**
 * Fetches the font list JSON by POST and keeps the last answer per URL, with the time it was
 * stored and how long it stays fresh, in shared preferences. The callback runs on the UI thread.
 */
public class TypefaceNetJsonCache {
    private static final String PREFS = "systext_typeface_json_cache";

    public interface NetCacheCallback {
        void jsonDown(String json);

        void dataError();
    }

    private final SharedPreferences prefs;
    private NetCacheCallback callback;

    public TypefaceNetJsonCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setNetCacheCallback(NetCacheCallback callback) {
        this.callback = callback;
    }

    public boolean isMaxSet(Context context, String url) {
        return prefs.contains("max_" + url);
    }

    public void setNetApiMaxAge(Context context, String url, long maxAgeMs) {
        prefs.edit().putLong("max_" + url, maxAgeMs).apply();
    }

    /**
     * True while nothing is stored for the URL or the stored answer is older than its max age.
     */
    public boolean isExpires(Context context, String url) {
        if (!prefs.contains("json_" + url)) {
            return true;
        }
        long age = System.currentTimeMillis() - prefs.getLong("time_" + url, 0);
        return age > prefs.getLong("max_" + url, 0);
    }

    public String get(String url) {
        return prefs.getString("json_" + url, null);
    }

    /**
     * Posts the body off the UI thread; a 200 answer is stored and handed to jsonDown.
     *
     * @param cacheFlag 0x01 when a max age is already stored for the URL, else 0x00
     */
    public void getJsonFromNet(Context context, String url, String body, int cacheFlag) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String json = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(ServerAddress.resolve(url)).openConnection();
                try {
                c.setConnectTimeout(10000);
                c.setReadTimeout(15000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
                if (c.getResponseCode() == 200) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try (InputStream is = c.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = is.read(buf)) != -1; ) {
                            bos.write(buf, 0, n);
                        }
                    }
                    json = bos.toString("UTF-8");
                    prefs.edit().putString("json_" + url, json).putLong("time_" + url, System.currentTimeMillis()).apply();
                }
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String result = json;
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.jsonDown(result);
                } else {
                    callback.dataError();
                }
            });
        }).start();
    }
}
