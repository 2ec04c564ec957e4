package com.zendanex.adsdk.common;

import android.content.Context;

import com.miribex.instasquare.R;
import com.zendanex.adsdk.utils.AdLogger;

import util.ServerAddress;

/**
 * Starts the ad SDK once: it reads the address of the SDK's ad server from the setting
 * koala_ad_server.
 */
public class AdSdkInitializer {
    private static String serverUrl;

    public static synchronized void initialize(Context context) {
        if (serverUrl == null) {
            serverUrl = ServerAddress.resolve(context.getApplicationContext().getString(R.string.koala_ad_server));
            AdLogger.log("ad sdk initialized, server " + serverUrl);
        }
    }

    public static synchronized String getServerUrl() {
        return serverUrl;
    }
}
