package com.miribex.levelad;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The ad configuration: a JSON file in the app's assets, set up by the Application, which the
 * remote config's "ad_level_info" replaces when that is written for the same app ad version. It
 * holds the ad ids of each placement ("ids"), the interstitial rules ("config") and the settings
 * of each ad part ("parts").
 */
public class LevelAdLocalJsonManager {
    private static final String REMOTE_KEY = "ad_level_info";
    private static LevelAdLocalJsonManager instance;

    private String localJson = "";
    private int app_ad_version;
    private JSONObject config;

    public static synchronized LevelAdLocalJsonManager getInstance() {
        if (instance == null) {
            instance = new LevelAdLocalJsonManager();
        }
        return instance;
    }

    /**
     * Reads the file from the assets; a missing file leaves the local config empty.
     */
    public synchronized void setLocalJsonFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            localJson = out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            localJson = "";
        }
        config = null;
    }

    public synchronized void setApp_ad_version(int version) {
        app_ad_version = version;
        config = null;
    }

    public int getApp_ad_version() {
        return app_ad_version;
    }

    /**
     * The config in use, chosen once and kept until the file or the version changes.
     */
    public synchronized JSONObject getConfig() {
        if (config == null) {
            config = chooseConfig(FirebaseRemoteConfig.getInstance().getString(REMOTE_KEY), localJson, app_ad_version);
        }
        return config;
    }

    /**
     * The remote JSON when it parses and names this app ad version, else the local JSON, else an
     * empty config.
     */
    static JSONObject chooseConfig(String remoteJson, String localJson, int appAdVersion) {
        try {
            JSONObject remote = new JSONObject(remoteJson);
            if (remote.optInt("app_ad_version", -1) == appAdVersion) {
                return remote;
            }
        } catch (Exception e) {
        }
        try {
            return new JSONObject(localJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
