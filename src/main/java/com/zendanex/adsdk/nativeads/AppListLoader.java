package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zendanex.adsdk.common.AdSdkInitializer;
import com.zendanex.adsdk.utils.AdLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a placement's ads from the SDK's ad server, {@code <server>/ads?oid=<oid>} answering
 * {@code {"ads": [{"oid", "title", "icon", "image", "url"}, ...]}}, then each ad's icon. It runs
 * on the calling thread, which must not be the main one; the loaded ads are kept by oid.
 */
public class AppListLoader {
    private static final Map<String, List<NativeAd>> sLoaded = new HashMap<>();
    private final Context context;

    public AppListLoader(Context context) {
        this.context = context;
    }

    /** The ads of the oid's last load whose icon loaded, or an empty list. */
    public static synchronized List<NativeAd> getLoadedAds(String oid) {
        List<NativeAd> ads = sLoaded.get(oid);
        return ads == null ? new ArrayList<NativeAd>() : ads;
    }

    private static synchronized void putLoadedAds(String oid, List<NativeAd> ads) {
        sLoaded.put(oid, ads);
    }

    public void load(ADFactory.ADRequestSetting setting, NativeAdListener.AppListListener listener) {
        List<NativeAd> ads;
        try {
            ads = requestAds(context, setting.getOid());
        } catch (Exception e) {
            AdLogger.log("no ads from the ad server: " + e);
            listener.appListLoadedFail();
            return;
        }
        if (ads.isEmpty()) {
            listener.appListLoadedFail();
            return;
        }
        listener.appListLoadedSuccessful();
        List<NativeAd> shown = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            Bitmap icon = loadBitmap(ads.get(i).getIconUrl());
            if (icon == null) {
                listener.appListIconLoadedFail(i);
            } else {
                ads.get(i).setIcon(icon);
                shown.add(ads.get(i));
            }
        }
        putLoadedAds(setting.getOid(), shown);
        if (shown.isEmpty()) {
            listener.appListLoadedFail();
        } else {
            listener.appListIconLoadedSuccessful(shown.size());
        }
    }

    /** The placement's ads in the server's order; throws when the server can't be reached. */
    static List<NativeAd> requestAds(Context context, String oid) throws Exception {
        AdSdkInitializer.initialize(context);
        String url = AdSdkInitializer.getServerUrl() + "/ads?oid=" + Uri.encode(oid);
        JSONArray list = new JSONObject(new String(fetch(url), "UTF-8")).optJSONArray("ads");
        List<NativeAd> ads = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            ads.add(new NativeAd(list.getJSONObject(i)));
        }
        return ads;
    }

    /** The image at the url, or null when it can't be had. */
    static Bitmap loadBitmap(String url) {
        try {
            byte[] data = fetch(url);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
