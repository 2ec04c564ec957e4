package app.material;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import executor.AppExecutors;
import util.ServerAddress;

/**
 * A downloaded text (the home waterfall JSON) kept per URL with how long it stays fresh, in
 * shared preferences. The callback runs on the main thread: jsonDown with the text, then onFinish.
 */
public class RemoteCache {

    private static final String PREFS = "material_remote_cache";

    public interface Callback {
        void onFinish();

        void jsonDown(String json);
    }

    private final SharedPreferences prefs;
    private Callback callback;

    public RemoteCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** True while nothing is stored for the URL or it was stored longer ago than its expiry. */
    public boolean isExpired(Context context, String url) {
        if (!hasCache(context, url)) {
            return true;
        }
        long age = System.currentTimeMillis() - prefs.getLong("time_" + url, 0);
        return age >= prefs.getLong("expiry_" + url, 0);
    }

    public boolean hasCache(Context context, String url) {
        return prefs.contains("json_" + url);
    }

    public void setExpiry(Context context, String url, long expiryMs) {
        prefs.edit().putLong("expiry_" + url, expiryMs).apply();
    }

    public String readCache(String url) {
        return prefs.getString("json_" + url, null);
    }

    /**
     * Downloads the URL off the main thread and stores the answer. When the download fails and
     * cacheFlag is 1 (a copy is stored), the stored copy goes to jsonDown instead.
     */
    public void download(final String url, final int cacheFlag) {
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.resolve(url)).openConnection();
                    try {
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        json = out.toString("UTF-8");
                        prefs.edit().putString("json_" + url, json).putLong("time_" + url, System.currentTimeMillis()).apply();
                    }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json == null && cacheFlag == 1) {
                    json = readCache(url);
                }
                final String result = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.jsonDown(result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
